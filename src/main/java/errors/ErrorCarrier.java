/*
 * Wraps an optional Throwable as the common base for application errors; the masked constructor
 * with bit 1 set produces a null cause.
 */
package errors;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ErrorCarrier {
    private final Throwable cause;

    public ErrorCarrier(Throwable th) {
        this.cause = th;
    }

    public final Throwable getCause() {
        return this.cause;
    }

    public ErrorCarrier(Throwable th, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : th);
    }
}
