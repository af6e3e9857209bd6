/*
 * Binds an already inflated item view whose root is a CheckableLinearLayout, exposing five
 * TextViews and a divider view as final fields. bind looks up each child by id in field order,
 * throws a NullPointerException naming the first missing id, then casts the root and builds the
 * binding. There is no inflate method here, so the caller inflates the layout and passes its root
 * in.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.peltador.tv.R;
import com.peltador.tv.ui.widget.CheckableLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout whose root is a {@link CheckableLinearLayout}.
 */
public final class CheckableItemBinding implements ViewBinding {

    @NonNull
    private final CheckableLinearLayout root;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView ratingText;
    @NonNull
    public final TextView statusText;
    /**
     * Typed as plain View, so a view of any class carrying the divider id is accepted.
     */
    @NonNull
    public final View divider;

    /**
     * Private so that only bind creates instances, after every child has been found.
     */
    private CheckableItemBinding(
            @NonNull CheckableLinearLayout root,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView durationText,
            @NonNull TextView ratingText,
            @NonNull TextView statusText,
            @NonNull View divider) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.ratingText = ratingText;
        this.statusText = statusText;
        this.divider = divider;
    }

    @NonNull
    public CheckableLinearLayout getRoot() {
        return root;
    }

    /**
     * Requires a CheckableLinearLayout root; a root of another type surfaces as ClassCastException
     * only after all six children have been found.
     */
    @NonNull
    public static CheckableItemBinding bind(@NonNull View rootView) {
        // Title and subtitle come from ids itemTitleText and itemSubtitleText, which differ from
        // the field names; each lookup returns the first match in traversal order, so a duplicated
        // id resolves to whichever view comes first.
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.itemTitleText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.itemTitleText));
        }

        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.itemSubtitleText);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.itemSubtitleText));
        }

        TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, R.id.durationText);
        if (durationText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.durationText));
        }

        TextView ratingText = (TextView) ViewBindings.findChildViewById(rootView, R.id.ratingText);
        if (ratingText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.ratingText));
        }

        TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, R.id.statusText);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.statusText));
        }

        // No cast is applied here, so the only way the divider lookup fails is a missing id.
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.divider));
        }

        CheckableLinearLayout root = (CheckableLinearLayout) rootView;

        return new CheckableItemBinding(
                root,
                titleText,
                subtitleText,
                durationText,
                ratingText,
                statusText,
                divider
        );
    }
}
