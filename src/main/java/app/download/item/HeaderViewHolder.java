/*
 * Binds a HeaderItem to a view by writing its header text into the headerTitle TextView.
 */
package app.download.item;

import android.view.View;
import android.widget.TextView;

import com.peltador.tv.R;

import kotlin.jvm.internal.Intrinsics;

import app.base.BaseViewHolder;

public final class HeaderViewHolder extends BaseViewHolder {

    private final TextView titleView;

    public HeaderViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");

        // Looked up once per holder, so bind only sets text; the inflated layout must contain
        // headerTitle.
        this.titleView = (TextView) view.findViewById(R.id.headerTitle);
    }

    public void bind(HeaderItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.titleView.setText(item.getHeaderText());
    }
}
