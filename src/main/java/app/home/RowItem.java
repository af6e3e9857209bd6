/*
 * Abstract base for home rows that implements DiffableItem by handing both comparisons to
 * DiffableItem.DefaultImpls. Its only non-private constructor takes a marker, which EmptyRow and
 * ListRow reach through super(null).
 */
package app.home;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.adapter.DiffableItem;

public abstract class RowItem implements DiffableItem {
    public static final Companion Companion = new Companion(null);

    private RowItem() {
    }

    @Override
    public boolean areItemsTheSame(DiffableItem other) {
        return DiffableItem.DefaultImpls.areItemsTheSame(this, other);
    }

    @Override
    public boolean areContentsTheSame(DiffableItem other) {
        return DiffableItem.DefaultImpls.areContentsTheSame(this, other);
    }

    public RowItem(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
