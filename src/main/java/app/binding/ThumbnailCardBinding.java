/*
 * Inflates or binds layout_thumbnail_card, a CardView holding a RatioImageView. inflate loads the
 * layout, optionally adds it to parent, and delegates to bind, which finds the image, throws if it
 * is absent, and casts the root.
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
 * View binding for {@code R.layout.layout_thumbnail_card}.
 */
public final class ThumbnailCardBinding implements ViewBinding {

    @NonNull
    private final CardView root;
    @NonNull
    public final RatioImageView thumbnail;

    private ThumbnailCardBinding(@NonNull CardView root, @NonNull RatioImageView thumbnail) {
        this.root = root;
        this.thumbnail = thumbnail;
    }

    @NonNull
    public CardView getRoot() {
        return root;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it;
     * otherwise it only lends layout parameters to the inflater.
     */
    @NonNull
    public static ThumbnailCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_thumbnail_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ThumbnailCardBinding bind(@NonNull View rootView) {
        // The thumbnail field is filled from id poster, the same id PosterCardBinding uses, not
        // from an id named thumbnail.
        RatioImageView thumbnail = (RatioImageView) ViewBindings.findChildViewById(rootView, R.id.poster);
        if (thumbnail == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.poster));
        }

        CardView root = (CardView) rootView;

        return new ThumbnailCardBinding(
                root,
                thumbnail
        );
    }
}
