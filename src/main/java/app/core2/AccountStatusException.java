/*
 * An IOException with only a default constructor, whose getMessage always returns the same fixed
 * account-status prompt.
 */
package app.core2;

import java.io.IOException;

public class AccountStatusException extends IOException {
    @Override
    public String getMessage() {
        return "Please check your account status within Settings.";
    }
}
