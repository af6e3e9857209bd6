package app.adapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * A list item that DiffUtil can compare: items are the same when their ids match, contents are
 * the same when the items are equal. getViewType picks the row layout in BaseAdapter.
 */
public interface DiffableItem {
    String getId();

    default int getViewType() {
        return DefaultImpls.getViewType(this);
    }

    default boolean areItemsTheSame(DiffableItem other) {
        return DefaultImpls.areItemsTheSame(this, other);
    }

    default boolean areContentsTheSame(DiffableItem other) {
        return DefaultImpls.areContentsTheSame(this, other);
    }

    /**
     * The default bodies, for implementers that override a check and still want the default.
     */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static int getViewType(DiffableItem self) {
            return 0;
        }

        public static boolean areItemsTheSame(DiffableItem self, DiffableItem other) {
            Intrinsics.checkNotNullParameter(other, "other");
            return Intrinsics.areEqual(self.getId(), other.getId());
        }

        public static boolean areContentsTheSame(DiffableItem self, DiffableItem other) {
            Intrinsics.checkNotNullParameter(other, "other");
            return Intrinsics.areEqual(self, other);
        }
    }
}
