/*
 * Immutable record of a continuation's outcome: the result plus an optional cancel handler, an
 * onCancellation callback, an idempotentResume value and a cancel cause. The masked constructor
 * and copyDefault follow Kotlin's default-argument convention, where each set bit in i picks a
 * default. invokeHandlers passes a cause through BaseRow to whichever of the two handlers is
 * present. equals and hashCode cover all five fields.
 */
package app.coroutines2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class CompletedContinuation {

    public final CancelHandler cancelHandler;
    public final Object idempotentResume;
    public final Throwable cancelCause;
    public final Function1 onCancellation;
    public final Object result;

    public CompletedContinuation(Object obj, CancelHandler cancelHandler, Function1 function1, Object obj2, Throwable th) {
        this.result = obj;
        this.cancelHandler = cancelHandler;
        this.onCancellation = function1;
        this.idempotentResume = obj2;
        this.cancelCause = th;
    }

    /**
     * Bits 2, 4, 8 and 16 replace cancelHandler, onCancellation, idempotentResume and cancelCause
     * with null, and bit 1 is not checked, so result always comes from obj. For example, i = 6
     * keeps obj, obj2 and th but passes null for both handlers.
     */
    public CompletedContinuation(Object obj, CancelHandler cancelHandler, Function1 function1, Object obj2, Throwable th, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(obj, (i & 2) != 0 ? null : cancelHandler, (i & 4) != 0 ? null : function1, (i & 8) != 0 ? null : obj2, (i & 16) != 0 ? null : th);
    }

    /**
     * Each set bit in i keeps the existing field instead of the argument: 1 result, 2
     * cancelHandler, 4 onCancellation, 8 idempotentResume, 16 cancelCause. For example, i = 15
     * keeps the first four fields and takes only th as the new cause.
     */
    public static CompletedContinuation copyDefault(CompletedContinuation completedContinuation, Object obj, CancelHandler cancelHandler, Function1 function1, Object obj2, Throwable th, int i, Object obj3) {
        return completedContinuation.copy((i & 1) != 0 ? completedContinuation.result : obj, (i & 2) != 0 ? completedContinuation.cancelHandler : cancelHandler, (i & 4) != 0 ? completedContinuation.onCancellation : function1, (i & 8) != 0 ? completedContinuation.idempotentResume : obj2, (i & 16) != 0 ? completedContinuation.cancelCause : th);
    }

    public final CompletedContinuation copy(Object obj, CancelHandler cancelHandler, Function1 function1, Object obj2, Throwable th) {
        return new CompletedContinuation(obj, cancelHandler, function1, obj2, th);
    }

    public final boolean hasCancelCause() {
        return this.cancelCause != null;
    }

    /**
     * Calls cancelHandler first and onCancellation second, each with the same cause. Absent
     * handlers are skipped, so a record with neither does nothing.
     */
    public final void invokeHandlers(BaseRow baseRow, Throwable th) {
        CancelHandler cancelHandler = this.cancelHandler;
        if (cancelHandler != null) {
            baseRow.callCancelHandler(cancelHandler, th);
        }
        Function1 function1 = this.onCancellation;
        if (function1 != null) {
            baseRow.callOnCancellation(function1, th);
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation completedContinuation = (CompletedContinuation) obj;
        return Intrinsics.areEqual(this.result, completedContinuation.result) && Intrinsics.areEqual(this.cancelHandler, completedContinuation.cancelHandler) && Intrinsics.areEqual(this.onCancellation, completedContinuation.onCancellation) && Intrinsics.areEqual(this.idempotentResume, completedContinuation.idempotentResume) && Intrinsics.areEqual(this.cancelCause, completedContinuation.cancelCause);
    }

    /**
     * Uses the 31-multiplier chain over the five fields in constructor order, with each null field
     * counting as 0, which keeps it consistent with equals.
     */
    public int hashCode() {
        Object result = this.result;
        int hashCode = (result == null ? 0 : result.hashCode()) * 31;
        CancelHandler cancelHandler = this.cancelHandler;
        int hashCode2 = (hashCode + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
        Function1 function1 = this.onCancellation;
        int hashCode3 = (hashCode2 + (function1 == null ? 0 : function1.hashCode())) * 31;
        Object obj = this.idempotentResume;
        int hashCode4 = (hashCode3 + (obj == null ? 0 : obj.hashCode())) * 31;
        Throwable th = this.cancelCause;
        return hashCode4 + (th != null ? th.hashCode() : 0);
    }

    public String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }
}
