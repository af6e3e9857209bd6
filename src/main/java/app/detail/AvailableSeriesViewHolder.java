/*
 * Shows an AvailableSeriesItem's text in the row. The text view is looked up once in the
 * constructor and reused on every bind.
 */
package app.detail;

import android.view.View;
import android.widget.TextView;
import com.peltador.tv.R;
import app.base.BaseViewHolder;
import kotlin.jvm.internal.Intrinsics;

public final class AvailableSeriesViewHolder extends BaseViewHolder {

    public void bind(AvailableSeriesItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.titleView.setText(item.getText());
    }

    public AvailableSeriesViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        // The view with id R.id.text must exist in the row's layout, or this field stays null and
        // bind cannot set text.
        this.titleView = (TextView)view.findViewById(R.id.text);
    }

    private final TextView titleView;
}
