/*
 * Shows a HeaderItem's text in the header_text view, which the constructor finds once; headers get
 * no click handling.
 */
package app.search;

import android.view.View;
import android.widget.TextView;
import app.base.BaseViewHolder;
import com.peltador.tv.R;
import logging.Logger2;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderViewHolder extends BaseViewHolder {
    private final TextView headerView;

    public HeaderViewHolder(View view) {

        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        TextView it = (TextView) view.findViewById(R.id.header_text);
        this.headerView = it;
    }

    public void bind(HeaderItem headerItem) {

        Intrinsics.checkNotNullParameter(headerItem, "item");
        // Logs every bind, including the item's full toString with its id and text.
        Logger2.log("performBind: " + headerItem);
        TextView headerView = this.headerView;

        headerView.setText(headerItem.getHeaderText());
    }

}
