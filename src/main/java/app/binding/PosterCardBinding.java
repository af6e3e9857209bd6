/*
 * Inflates or binds a CardView card whose one child of interest is a RatioImageView with id
 * poster. inflate loads layout_poster_card, adds it to parent only when attachToParent is true,
 * and hands the view to bind, which finds the poster, throws if it is absent, and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.peltador.tv.R;
import com.peltador.tv.ui.widget.RatioImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.layout_poster_card}.
 */
public final class PosterCardBinding implements ViewBinding {

    @NonNull
    private final CardView root;
    @NonNull
    public final RatioImageView poster;

    private PosterCardBinding(@NonNull CardView root, @NonNull RatioImageView poster) {
        this.root = root;
        this.poster = poster;
    }

    @NonNull
    public CardView getRoot() {
        return root;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it directly;
     * otherwise parent only lends layout parameters to the inflater.
     */
    @NonNull
    public static PosterCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_poster_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PosterCardBinding bind(@NonNull View rootView) {
        // A view with this id but another class causes ClassCastException here rather than
        // reaching the null check.
        RatioImageView poster = (RatioImageView) ViewBindings.findChildViewById(rootView, R.id.poster);
        if (poster == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.poster));
        }

        CardView root = (CardView) rootView;

        return new PosterCardBinding(
                root,
                poster
        );
    }
}
