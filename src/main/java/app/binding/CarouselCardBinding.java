/*
 * Inflates or binds a CardView card that holds a header row, a RecyclerView, a title TextView and
 * an image, exposing the children as final fields. inflate loads layout_carousel_card, optionally
 * attaches it to the parent, and delegates to bind, which looks up each child, fails on the first
 * missing one, and only then casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.layout_carousel_card}.
 */
public final class CarouselCardBinding implements ViewBinding {

    @NonNull
    private final CardView root;
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final RecyclerView list;
    /**
     * Filled from the view with id headerTitle, not from an id named label.
     */
    @NonNull
    public final TextView label;
    @NonNull
    public final ImageView thumbnail;

    private CarouselCardBinding(@NonNull CardView root, @NonNull LinearLayout header, @NonNull RecyclerView list, @NonNull TextView label, @NonNull ImageView thumbnail) {
        this.root = root;
        this.header = header;
        this.list = list;
        this.label = label;
        this.thumbnail = thumbnail;
    }

    @NonNull
    public CardView getRoot() {
        return root;
    }

    /**
     * If attachToParent is true, parent must be non-null because addView is called on it; the
     * inflater itself is always told not to attach, so parent only supplies layout parameters
     * during inflation.
     */
    @NonNull
    public static CarouselCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_carousel_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Child lookups run before the root cast, so a missing child is reported even when the root is
     * not a CardView.
     */
    @NonNull
    public static CarouselCardBinding bind(@NonNull View rootView) {
        LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.header);
        if (header == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.header));
        }

        RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.list);
        if (list == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.list));
        }

        TextView label = (TextView) ViewBindings.findChildViewById(rootView, R.id.headerTitle);
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.headerTitle));
        }

        ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, R.id.thumbnail);
        if (thumbnail == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.thumbnail));
        }

        // A root that is not a CardView throws ClassCastException here, only after all four
        // children were found.
        CardView root = (CardView) rootView;

        return new CarouselCardBinding(
                root,
                header,
                list,
                label,
                thumbnail
        );
    }
}
