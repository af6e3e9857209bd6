/*
 * Turns a user's session id into the repository call that carries out one franchise action. The
 * action and view model are captured at construction, and invoke picks the add or remove call for
 * the watchlist or favorites by the action's subtype. FranchiseDetailViewModel.performAction
 * flat-maps the session id through this mapper, so the returned Observable is the request that
 * chain waits on.
 */
package app.detail;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ActionSessionMapper extends Lambda  implements Function1 {

    /**
     * Returns the chosen call's Observable without subscribing to it; the caller's chain does the
     * subscribing.
     */
    public final ObservableSource invoke(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");

        Observable call;

        if (action instanceof FranchiseAction.AddToWatchlist) {
            call = FranchiseDetailViewModel.access$getDataRepository(viewModel).addToWatchlist(((FranchiseAction.AddToWatchlist) ActionSessionMapper.this.action).getFranchiseId(), sessionId);
        } else if (action instanceof FranchiseAction.RemoveFromWatchlist) {
            // The argument order differs by call: the add calls take the franchise id first, while
            // the remove calls take the session id first.
            call = FranchiseDetailViewModel.access$getDataRepository(viewModel).removeFromWatchlist(sessionId, ((FranchiseAction.RemoveFromWatchlist) ActionSessionMapper.this.action).getFranchiseId());
        } else if (action instanceof FranchiseAction.AddToFavorites) {
            call = FranchiseDetailViewModel.access$getDataRepository(viewModel).addToFavorites(((FranchiseAction.AddToFavorites) ActionSessionMapper.this.action).getFranchiseId(), sessionId);
        } else if (action instanceof FranchiseAction.RemoveFromFavorites) {
            call = FranchiseDetailViewModel.access$getDataRepository(viewModel).removeFromFavorites(sessionId, ((FranchiseAction.RemoveFromFavorites) ActionSessionMapper.this.action).getFranchiseId());
        } else {
            // Reached only for a FranchiseAction subtype not listed above, and the exception is
            // raised inside the caller's flatMap.
            throw new NoWhenBranchMatchedException();
        }
        return call;
    }

    @Override
    public Object invoke(Object o) {
        return invoke((String) o);
    }

    ActionSessionMapper(FranchiseAction action, FranchiseDetailViewModel viewModel) {
        super(1);
        this.action = action;
        this.viewModel = viewModel;
    }

    final FranchiseAction action;
    final FranchiseDetailViewModel viewModel;
}
