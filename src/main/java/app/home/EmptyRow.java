/*
 * Immutable row model holding an id, title, text and an icon resource id. It reports view type 1,
 * which differs from ListRow's 2, so an adapter can pick a layout for it. Equality and hashing
 * cover all four fields. A second constructor takes a bit mask, and when the icon's bit is set it
 * substitutes 0 for the icon.
 */
package app.home;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * An empty row with a title, a text and an icon.
 */
public final class EmptyRow extends RowItem {
    private final String id;
    private final String title;
    private final String text;
    private final int iconResId;

    /**
     * @param id unique id used to differentiate items,
     * @param title to display.
     * @param text  text to display.
     * @param iconResId resource id of the icon.
     */
    public EmptyRow(String id, String title, String text, int iconResId) {
        // RowItem's no-argument constructor is private, so subclasses must go through its marker
        // constructor with null.
        super(null);
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(text, "text");
        this.id = id;
        this.title = title;
        this.text = text;
        this.iconResId = iconResId;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmptyRow)) {
            return false;
        }
        EmptyRow emptyRow = (EmptyRow) obj;
        if (!Intrinsics.areEqual(getId(), emptyRow.getId())) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, emptyRow.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, emptyRow.text)) {
            return false;
        }
        return this.iconResId == emptyRow.iconResId;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field, with iconResId
        // added last without a multiplier. The int arithmetic wraps on overflow.
        return (((((getId().hashCode() * 31) + this.title.hashCode()) * 31) + this.text.hashCode()) * 31) + this.iconResId;
    }

    @Override
    public String toString() {
        return "EmptyRow(id=" + getId() + ", title=" + this.title + ", text=" + this.text + ", iconResId=" + this.iconResId + ")";
    }

    /**
     * Bit 8 of the mask marks the fourth parameter as defaulted. For example, mask 8 with
     * iconResId 5 gives 0, while mask 0 keeps 5. The marker argument is unused.
     */
    public EmptyRow(String id, String title, String text, int iconResId, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(id, title, text, (mask & 8) != 0 ? 0 : iconResId);
    }
}
