package app.detail;

import java.io.Serializable;

/**
 * An add or remove of one franchise in the user's watchlist or favorites. FranchiseDetailViewModel
 * runs it at once when logged in, or keeps it as the pending action until login. DetailActivity
 * passes the pending action to the sign-in screen and back as an intent extra, so it is Serializable.
 */
public abstract class FranchiseAction implements Serializable {
    private final String franchiseId;

    private FranchiseAction(String franchiseId) {
        this.franchiseId = franchiseId;
    }

    public final String getFranchiseId() {
        return this.franchiseId;
    }

    public static final class AddToWatchlist extends FranchiseAction {
        public AddToWatchlist(String franchiseId) {
            super(franchiseId);
        }
    }

    public static final class RemoveFromWatchlist extends FranchiseAction {
        public RemoveFromWatchlist(String franchiseId) {
            super(franchiseId);
        }
    }

    public static final class AddToFavorites extends FranchiseAction {
        public AddToFavorites(String franchiseId) {
            super(franchiseId);
        }
    }

    public static final class RemoveFromFavorites extends FranchiseAction {
        public RemoveFromFavorites(String franchiseId) {
            super(franchiseId);
        }
    }
}
