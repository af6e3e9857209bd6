/*
 * Holds a failure cause and a handled flag stored as a volatile int, 0 or 1. An atomic field
 * updater reads and changes the flag, so concurrent callers see a single transition.
 */
package app.coroutines2;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class CompletedExceptionally {
    public final Throwable cause;
    private volatile int _handled$volatile;
    private static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "_handled$volatile");

    public CompletedExceptionally(Throwable th, boolean z) {
        this.cause = th;
        this._handled$volatile = z ? 1 : 0;
    }

    /**
     * A set bit 2 in i forces handled to false.
     */
    public CompletedExceptionally(Throwable th, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(th, (i & 2) != 0 ? false : z);
    }

    private static final AtomicIntegerFieldUpdater handledUpdater() {
        return handledUpdater;
    }

    public final boolean isHandled() {
        return handledUpdater().get(this) != 0;
    }

    /**
     * Returns true only for the caller that moves the flag from 0 to 1. Later calls, and calls on
     * an instance built as handled, return false.
     */
    public final boolean markHandled() {
        return handledUpdater().compareAndSet(this, 0, 1);
    }

    public String toString() {
        return ActionBinding.classSimpleName(this) + '[' + this.cause + ']';
    }
}
