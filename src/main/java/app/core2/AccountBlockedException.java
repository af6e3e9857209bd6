/*
 * An IOException whose getMessage ignores any stored detail and always returns a fixed prompt
 * about account status.
 */
package app.core2;

import java.io.IOException;

public class AccountBlockedException extends IOException {

    @Override
    public String getMessage() {
        return "Please check your account status within Settings.";
    }
}
