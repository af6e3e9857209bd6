/*
 * Inflates or binds a CardView card holding a RecyclerView and a title TextView. inflate loads
 * layout_row_card, optionally adds it to parent, and passes the view to bind, which looks up both
 * children, throws on a missing one, and then casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.layout_row_card}.
 */
public final class RowCardBinding implements ViewBinding {

    @NonNull
    private final CardView root;
    /**
     * Found under id list, the same id CarouselCardBinding uses for its RecyclerView.
     */
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Filled from id headerTitle rather than an id named titleText.
     */
    @NonNull
    public final TextView titleText;

    private RowCardBinding(
            @NonNull CardView root,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView titleText) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    @NonNull
    public CardView getRoot() {
        return root;
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static RowCardBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_row_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RowCardBinding bind(@NonNull View rootView) {
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.list);
        if (recyclerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.list));
        }

        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.headerTitle);
        if (titleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.headerTitle));
        }

        // Cast after the lookups, so a missing child is reported before a wrong root type.
        CardView root = (CardView) rootView;

        return new RowCardBinding(
                root,
                recyclerView,
                titleText
        );
    }
}
