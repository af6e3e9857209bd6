/*
 * Base type for series list rows. It passes both diff checks to DiffableItem's default
 * implementations. Its no-argument constructor is private, so a subclass must call the marker
 * constructor, as AvailableSeriesItem does with null.
 */
package app.detail;

import app.adapter.DiffableItem;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SeriesListItem implements DiffableItem {

    public static final SeriesListItem.Companion Companion = new SeriesListItem.Companion((DefaultConstructorMarker)null);

    private SeriesListItem() {
    }

    @Override
    public boolean areItemsTheSame(DiffableItem other) {
        return DiffableItem.DefaultImpls.areItemsTheSame(this, other);
    }

    @Override
    public boolean areContentsTheSame(DiffableItem other) {
        return DiffableItem.DefaultImpls.areContentsTheSame(this, other);
    }

    public SeriesListItem(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
