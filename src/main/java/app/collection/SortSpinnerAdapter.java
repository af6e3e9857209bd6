package app.collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Only the drop-down list hides an option; the closed spinner still shows the selected one.
 */
public final class SortSpinnerAdapter extends ArrayAdapter {

    /**
     * A value outside the option positions, such as -1, hides nothing.
     */
    private int hiddenPosition;

    /**
     * Adapter for the sort menu that hides one option in its drop-down list.
     *
     * @param context Context for the views
     * @param resource Layout resource for each item
     * @param objects Sort options
     * @param hiddenPosition Position of the option hidden from the drop-down list
     */
    public SortSpinnerAdapter(
            @NonNull Context context,
            int resource,
            @NonNull List objects,
            int hiddenPosition
    ) {
        super(context, resource, objects);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(objects, "objects");
        this.hiddenPosition = hiddenPosition;
    }

    public void setHiddenPosition(int hiddenPosition) {
        this.hiddenPosition = hiddenPosition;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;
        if (position == this.hiddenPosition) {
            TextView textView = new TextView(this.getContext());
            view = textView;
            view.setVisibility(8);
            // The row is both hidden and one pixel high, so it takes no visible space in the list.
            textView.setHeight(1);
        } else {
            // convertView is not reused, it may be the hidden placeholder view
            view = super.getDropDownView(position, (View) null, parent);
        }

        return view;
    }
}
