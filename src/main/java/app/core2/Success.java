/*
 * The Resource variant for a successful result, holding one possibly null payload. Equality,
 * hashing and toString are based on that payload alone.
 */
package app.core2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Success<T> extends Resource<T> {
    private final T data;

    public T getData() {
        return this.data;
    }

    public String toString() {
        return "Success(data=" + this.getData() + ")";
    }

    public int hashCode() {
        // Null data hashes to 0, and two Success(null) instances are equal.
        return this.getData() == null ? 0 : this.getData().hashCode();
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Success) {
                Success that = (Success)other;
                if (Intrinsics.areEqual(this.getData(), that.getData())) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public Success(T data) {
        super((DefaultConstructorMarker)null);
        this.data = data;
    }
}
