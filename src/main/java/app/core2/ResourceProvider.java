/*
 * A contract for looking up strings by resource id. The default variadic getString only forwards
 * to getFormattedString.
 */
package app.core2;

public interface ResourceProvider {
    String[] getStringArray(int res);

    String getFormattedString(int res, Object... arg);

    String getString(int res);

    /**
     * The Kotlin callers' form of getFormattedString.
     */
    default String getString(int res, Object... args) {
        return getFormattedString(res, args);
    }
}
