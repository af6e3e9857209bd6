/*
 * Coroutine whose body is created at construction and launched in a cancellable way only when
 * onStart runs.
 */
package app.coroutines2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import app.coroutines2.intrinsics.CancellableKt;

final class StartedCoroutine extends AbstractCoroutine {

    private final Continuation completion;

    public StartedCoroutine(CoroutineContext coroutineContext, Function2 function2) {
        super(coroutineContext, false);
        // This object is passed as both the receiver and the completion of the body, so the body's
        // outcome is reported back to this coroutine.
        this.completion = IntrinsicsKt.createCoroutineUnintercepted(function2, this, this);
    }

    protected void onStart() {
        CancellableKt.startCoroutineCancellable(this.completion, this);
    }
}
