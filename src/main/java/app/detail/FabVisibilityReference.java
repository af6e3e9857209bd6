/*
 * Exposes the view model's private isFabVisible as a two-argument function. The view model's
 * constructor passes it to the LiveData combiner that derives FAB visibility from the favorite and
 * watchlist flags.
 */
package app.detail;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class FabVisibilityReference extends FunctionReferenceImpl implements Function2 {
        FabVisibilityReference(Object viewModel) {
            super(2, viewModel, FranchiseDetailViewModel.class, "isFabVisible", "isFabVisible(ZZ)Z", 0);
        }

        @Override
        public final Object invoke(Object first, Object second) {
            // Unboxing requires both inputs to be non-null Booleans.
            return this.invokeFabVisible((Boolean) first, (Boolean) second);
        }

        public final Boolean invokeFabVisible(boolean first, boolean second) {
            return FranchiseDetailViewModel.access$isFabVisible((FranchiseDetailViewModel) super.receiver, first, second);
        }
    }
