/*
 * Wraps the view model's private onActionSuccess as a one-argument function, so performAction's
 * subscriber can reach it through the static accessor.
 */
package app.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class ActionSuccessReference extends FunctionReferenceImpl implements Function1 {
        ActionSuccessReference(Object viewModel) {
            super(1, viewModel, FranchiseDetailViewModel.class, "onActionSuccess", "onActionSuccess(Lcom/peltador/tv/ui/detail/FranchiseAction;)V", 0);
        }

        @Override
        public final Object invoke(Object action) {
            // Returns Unit because Function1 must yield a value.
            invokeActionSuccess((FranchiseAction) action);
            return Unit.INSTANCE;
        }

        public final void invokeActionSuccess(FranchiseAction action) {
            // A null action fails here before reaching the view model.
            Intrinsics.checkNotNullParameter(action, "p0");
            FranchiseDetailViewModel.access$onActionSuccess((FranchiseDetailViewModel) super.receiver, action);
        }
    }
