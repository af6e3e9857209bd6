package app.account;

import androidx.lifecycle.ViewModel;

import java.util.regex.Pattern;

/**
 * Base of the account view models: the email and password checks their forms run. The constructor
 * argument is the minimum password length (the factories pass 6).
 */
public abstract class BaseViewModel extends ViewModel {
    private final int minPasswordLength;
    private final Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9_!#$%&’*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+$");

    public BaseViewModel(int minPasswordLength) {
        this.minPasswordLength = minPasswordLength;
    }

    protected final boolean isValidEmail(String email) {
        return emailPattern.matcher(email).matches();
    }

    /**
     * A null password counts as length 0.
     */
    protected final boolean isValidPassword(String password) {
        return (password != null ? password.length() : 0) >= minPasswordLength;
    }
}
