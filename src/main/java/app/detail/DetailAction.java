/*
 * Defines a Serializable family of four franchise actions: adding to and removing from favorites,
 * and adding to and removing from the watchlist. Each action carries one non-null franchise id.
 * The no-argument base constructor is private, so the nested classes reach it through the public
 * constructor that takes a DefaultConstructorMarker, passing null. Each subclass is equal only to
 * an instance of the same class with the same id. So an add and a remove for one franchise never
 * compare equal, even though their hashes match.
 */
package app.detail;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class DetailAction implements Serializable {

    public static final class AddToFavorites extends DetailAction {
        private final String franchiseId;

        public AddToFavorites(String franchiseId) {
            super(null);
            // A null franchise id throws here, so getFranchiseId never returns null.
            Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
            this.franchiseId = franchiseId;
        }

        public final String getFranchiseId() {
            return this.franchiseId;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // AddToFavorites is final, so this instanceof test admits only the same class, and an
            // AddToWatchlist with the same id is not equal.
            if (!(obj instanceof AddToFavorites)) {
                return false;
            }
            return Intrinsics.areEqual(this.franchiseId, ((AddToFavorites) obj).franchiseId);
        }

        public int hashCode() {
            // The hash comes from the id alone, so it matches RemoveFromFavorites for the same id;
            // equals still returns false because the classes differ.
            return this.franchiseId.hashCode();
        }

        @Override
        public String toString() {
            return "AddToFavorites(franchiseId=" + this.franchiseId + ")";
        }
    }

    public static final class AddToWatchlist extends DetailAction {
        private final String franchiseId;

        public AddToWatchlist(String franchiseId) {
            super(null);
            Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
            this.franchiseId = franchiseId;
        }

        public final String getFranchiseId() {
            return this.franchiseId;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AddToWatchlist)) {
                return false;
            }
            return Intrinsics.areEqual(this.franchiseId, ((AddToWatchlist) obj).franchiseId);
        }

        public int hashCode() {
            return this.franchiseId.hashCode();
        }

        @Override
        public String toString() {
            return "AddToWatchlist(franchiseId=" + this.franchiseId + ")";
        }
    }

    public static final class RemoveFromFavorites extends DetailAction {
        private final String franchiseId;

        public RemoveFromFavorites(String franchiseId) {
            super(null);
            Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
            this.franchiseId = franchiseId;
        }

        public final String getFranchiseId() {
            return this.franchiseId;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RemoveFromFavorites)) {
                return false;
            }
            return Intrinsics.areEqual(this.franchiseId, ((RemoveFromFavorites) obj).franchiseId);
        }

        public int hashCode() {
            return this.franchiseId.hashCode();
        }

        @Override
        public String toString() {
            return "RemoveFromFavorites(franchiseId=" + this.franchiseId + ")";
        }
    }

    public static final class RemoveFromWatchlist extends DetailAction {
        private final String franchiseId;

        public RemoveFromWatchlist(String franchiseId) {
            super(null);
            Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
            this.franchiseId = franchiseId;
        }

        public final String getFranchiseId() {
            return this.franchiseId;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RemoveFromWatchlist)) {
                return false;
            }
            return Intrinsics.areEqual(this.franchiseId, ((RemoveFromWatchlist) obj).franchiseId);
        }

        public int hashCode() {
            return this.franchiseId.hashCode();
        }

        @Override
        public String toString() {
            return "RemoveFromWatchlist(franchiseId=" + this.franchiseId + ")";
        }
    }

    private DetailAction() {
    }

    /**
     * The marker argument is ignored; it only gives this constructor a signature distinct from the
     * private one.
     */
    public DetailAction(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
