package app.core2;

import h7.g_2;
import h7.k_2;

public final class Failure extends Result2 {
    private final Object data;
    private final int code;

    public Object getData() {
        return this.data;
    }

    public String toString() {
        Object currentData = this.getData();
        int currentCode = this.code;
        return "Failure(data=" + currentData + ", code=" + currentCode + ")";
    }

    /**
     * Example: null data with code 5 hashes to 0 * 31 + 5 = 5.
     */
    public int hashCode() {
        int dataHash = this.getData() == null ? 0 : this.getData().hashCode();
        return dataHash * 31 + this.code;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Failure) {
                Failure that = (Failure)other;
                if (k_2.a(this.getData(), that.getData()) && this.code == that.code) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public Failure(Object data, int code) {
        super((g_2)null);
        this.data = data;
        this.code = code;
    }

    /**
     * Bit 1 of mask stores null data and bit 2 stores code -1. For example, mask 3 yields data
     * null and code -1 whatever values were passed.
     */
    public Failure(Object data, int code, int mask, g_2 marker) {
        this((mask & 1) != 0 ? null : data, (mask & 2) != 0 ? -1 : code);
    }
}
