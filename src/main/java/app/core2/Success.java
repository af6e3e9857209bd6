package app.core2;

import h7.g_2;
import h7.k_2;

/**
 * Equality and hashing depend only on data. Two Success(null) values are equal with hash 0, and a
 * Success never equals a Failure holding the same data.
 */
public final class Success extends Result2 {
    private final Object data;

    public Object getData() {
        return this.data;
    }

    public String toString() {
        return "Success(data=" + this.getData() + ")";
    }

    public int hashCode() {
        return this.getData() == null ? 0 : this.getData().hashCode();
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Success) {
                Success that = (Success)other;
                if (k_2.a(this.getData(), that.getData())) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public Success(Object data) {
        super((g_2)null);
        this.data = data;
    }
}
