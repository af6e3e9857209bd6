/*
 * The Resource variant for a failed result, carrying optional data and an integer code that
 * defaults to -1. Equality and hashing compare both the data and the code.
 */
package app.core2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Failure<T> extends Resource<T> {
    private final T data;
    private final int code;

    public T getData() {
        return this.data;
    }

    public String toString() {
        Object currentData = this.getData();
        int currentCode = this.code;
        return "Failure(data=" + currentData + ", code=" + currentCode + ")";
    }

    public int hashCode() {
        int dataHash = this.getData() == null ? 0 : this.getData().hashCode();
        // For example, data with hash 5 and code 2 gives 5*31+2 = 157, and null data gives just
        // the code.
        return dataHash * 31 + this.code;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Failure) {
                Failure that = (Failure)other;
                // areEqual treats two null data values as equal, so Failure() equals another
                // Failure().
                if (Intrinsics.areEqual(this.getData(), that.getData()) && this.code == that.code) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public Failure(T data, int code) {
        super((DefaultConstructorMarker)null);
        this.data = data;
        this.code = code;
    }

    /**
     * This is the defaults constructor: mask bit 1 replaces data with null and bit 2 replaces code
     * with -1. For example, mask 3 yields Failure(null, -1) whatever was passed.
     */
    public Failure(T data, int code, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : data, (mask & 2) != 0 ? -1 : code);
    }

    public Failure(T data) {
        this(data, -1);
    }

    public Failure() {
        this(null, -1);
    }
}
