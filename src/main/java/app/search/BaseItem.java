package app.search;

import app.adapter.DiffableItem;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Common base for search list items. areContentsTheSame and areItemsTheSame delegate to
 * DiffableItem.DefaultImpls, so subclasses supply only getId and getViewType.
 */
public abstract class BaseItem implements DiffableItem {
    public static final Companion INSTANCE = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private BaseItem() {
    }

    public /* synthetic */ BaseItem(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    @Override
    public boolean areContentsTheSame(DiffableItem other) {
        return DiffableItem.DefaultImpls.areContentsTheSame(this, other);
    }

    @Override
    public boolean areItemsTheSame(DiffableItem other) {
        return DiffableItem.DefaultImpls.areItemsTheSame(this, other);
    }
}
