/*
 * Binds the Rx error callback to one EntitlementViewModel. The constructor stores the view model
 * as the reference receiver, and each invoke casts it back and routes the error through
 * handleEntitlementError into the private onEntitlementError.
 */
package com.peltador.tv.ui.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class EntitlementErrorFunction extends FunctionReferenceImpl implements Function1 {
    EntitlementErrorFunction(Object viewModel) {
        super(1, viewModel, EntitlementViewModel.class, "onEntitlementError", "onEntitlementError(Ljava/lang/Throwable;)V", 0);
    }

    @Override
    public Object invoke(Object o) {
        notifyError((Throwable) o);
        return Unit.INSTANCE;
    }

    public final void notifyError(Throwable p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        EntitlementViewModel.handleEntitlementError((EntitlementViewModel) this.receiver, p0);
    }
}
