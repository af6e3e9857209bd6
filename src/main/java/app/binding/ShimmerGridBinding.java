/*
 * Binds a ShimmerFrameLayout that contains a GridLayout with id grid, exposing the root through
 * two references and the grid through one. ShelfBinding calls bind with its gridSection view.
 */
package app.binding;

import android.view.View;
import android.widget.GridLayout;

import androidx.annotation.NonNull;

import com.peltador.tv.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a {@link ShimmerFrameLayout} root that holds a {@link GridLayout}.
 */
public final class ShimmerGridBinding implements ViewBinding {

    @NonNull
    private final ShimmerFrameLayout root;
    @NonNull
    public final ShimmerFrameLayout shimmerView;
    @NonNull
    public final GridLayout grid;

    private ShimmerGridBinding(@NonNull ShimmerFrameLayout root, @NonNull ShimmerFrameLayout shimmerView, @NonNull GridLayout grid) {
        this.root = root;
        this.shimmerView = shimmerView;
        this.grid = grid;
    }

    @NonNull
    public ShimmerFrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ShimmerGridBinding bind(@NonNull View rootView) {
        // Cast first, so a root of another type fails with ClassCastException before the grid
        // lookup runs.
        ShimmerFrameLayout shimmerView = (ShimmerFrameLayout) rootView;

        GridLayout grid = (GridLayout) ViewBindings.findChildViewById(rootView, R.id.grid);
        if (grid == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.grid));
        }

        // shimmerView is passed twice, so root and shimmerView always refer to the same instance.
        return new ShimmerGridBinding(
                shimmerView,
                shimmerView,
                grid
        );
    }
}
