/*
 * Immutable value pairing a billing ResultCode with optional data and a Throwable, compared and
 * hashed across all three fields.
 */
package billing.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BillingResult {
    public static final Companion Companion = new Companion(null);
    private final Object data;
    private final ResultCode resultCode;
    private final Throwable throwable;

    public enum ResultCode {
        SERVICE_TIMEOUT,
        FEATURE_NOT_SUPPORTED,
        SERVICE_DISCONNECTED,
        SERVICE_UNAVAILABLE,
        BILLING_UNAVAILABLE,
        ITEM_UNAVAILABLE,
        DEVELOPER_ERROR,
        ERROR,
        USER_CANCELED,
        ITEM_ALREADY_OWNED,
        ITEM_NOT_OWNED,
        OK
    }

    public BillingResult(ResultCode resultCode, Object obj, Throwable th) {
        Intrinsics.checkNotNullParameter(resultCode, "resultCode");
        this.resultCode = resultCode;
        this.data = obj;
        this.throwable = th;
    }

    public BillingResult(ResultCode resultCode, Object obj, Throwable th, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask bits 2 and 4 replace data and throwable with null; bit 1 is ignored because
        // resultCode has no default. Example: i = 6 gives a result with the given code and both
        // other fields null.
        this(resultCode, (i & 2) != 0 ? null : obj, (i & 4) != 0 ? null : th);
    }

    public final Object getData() {
        return this.data;
    }

    public final ResultCode getResultCode() {
        return this.resultCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BillingResult)) {
            return false;
        }
        BillingResult billingResult = (BillingResult) other;
        // The enum is compared by identity and the other fields with Intrinsics.areEqual, which
        // treats two nulls as equal.
        if (this.resultCode != billingResult.resultCode || !Intrinsics.areEqual(this.data, billingResult.data) || !Intrinsics.areEqual(this.throwable, billingResult.throwable)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.resultCode.hashCode() * 31;
        Object obj = this.data;
        int i = 0;
        // Computed as (codeHash * 31 + dataHash) * 31 + throwableHash, with null counting as 0,
        // matching equals; an enum's hash is identity-based, so the value can differ between
        // processes.
        int hashCode2 = (hashCode + (obj == null ? 0 : obj.hashCode())) * 31;
        Throwable th = this.throwable;
        if (th != null) {
            i = th.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        return "BillingResult(resultCode=" + this.resultCode + ", data=" + this.data + ", throwable=" + this.throwable + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
