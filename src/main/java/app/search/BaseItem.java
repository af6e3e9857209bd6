package app.search;

import app.list.DiffableItem;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Common base for search list items. isContentSame and isItemSame delegate to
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
    public boolean isContentSame(DiffableItem other) {
        return DiffableItem.DefaultImpls.isContentSame(this, other);
    }

    @Override
    public boolean isItemSame(DiffableItem other) {
        return DiffableItem.DefaultImpls.isItemSame(this, other);
    }
}
