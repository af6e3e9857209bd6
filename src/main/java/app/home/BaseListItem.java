/*
 * Supplies an abstract list-item base whose identity and content comparisons go straight to the
 * default implementations that DiffableItem provides.
 */
package app.home;

import app.adapter.DiffableItem;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseListItem implements DiffableItem {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    private BaseListItem() {
    }

    /**
     * The only accessible constructor takes a marker argument, and subclasses pass null to reach
     * the private no-argument one.
     */
    public BaseListItem(DefaultConstructorMarker marker) {
        this();
    }

    @Override
    public boolean areItemsTheSame(DiffableItem other) {
        return DiffableItem.DefaultImpls.areItemsTheSame(this, other);
    }

    @Override
    public boolean areContentsTheSame(DiffableItem other) {
        return DiffableItem.DefaultImpls.areContentsTheSame(this, other);
    }

    /**
     * Holds no state or members.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
