/*
 * Provides shared email and password checks for account view models, using a regex for the email
 * and a minimum length for the password.
 */
package app.account

import androidx.lifecycle.ViewModel
import java.util.regex.Pattern

abstract class BaseViewModel(
    private val minPasswordLength: Int
) : ViewModel() {

    private val emailPattern =
        Pattern.compile("^[a-zA-Z0-9_!#$%&’*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+$")

    protected fun isValidEmail(email: String?): Boolean {
        return email != null && emailPattern.matcher(email).matches()
    }

    protected fun isValidPassword(password: String?): Boolean {
        // The elvis binds tighter than >=, so a null password counts as length 0; with a minimum
        // of 6, "abc" gives 3 >= 6 and fails.
        return password?.length ?: 0 >= minPasswordLength
    }
}
