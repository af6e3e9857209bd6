/*
 * Binds a ConstraintLayout view holding an image and a title, exposing both children plus the root
 * as final fields. bind casts the root first, then looks up each child and throws if either is
 * missing; ShelfBinding calls it to bind the overlay section of its layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.peltador.tv.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout whose root is a {@link ConstraintLayout} with an image and a title.
 */
public final class ItemOverlayBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;
    /**
     * Same instance as the private root field, exposed publicly.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;

    private ItemOverlayBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container, @NonNull ImageView image, @NonNull TextView title) {
        this.root = root;
        this.container = container;
        this.image = image;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemOverlayBinding bind(@NonNull View rootView) {
        // The root cast runs before the child lookups, so a wrong root type fails first with
        // ClassCastException.
        ConstraintLayout root = (ConstraintLayout) rootView;

        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.image));
        }

        TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.title));
        }

        // root is passed twice, filling both the private root and the public container.
        return new ItemOverlayBinding(
                root,
                root,
                image,
                title
        );
    }
}
