/*
 * A checked Exception, not an IOException, whose message is always the fixed session-expired text.
 */
package app.core2;

public class SessionExpiredException extends Exception {
    @Override
    public String getMessage() {
        return "Looks like the session has expired";
    }
}
