package util;

/**
 * One step of a field-by-field hash: adds the value's hash (0 for null) to the running hash and
 * multiplies by the given factor.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static int combine(Object value, int hash, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
