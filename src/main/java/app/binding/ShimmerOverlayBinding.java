/*
 * Binds a ShimmerFrameLayout root that holds one child with id shimmerOverlay, storing the root as
 * both root and shimmerView. bind looks up the child first, then casts the root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.peltador.tv.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a {@link ShimmerFrameLayout} root that holds one overlay view.
 */
public final class ShimmerOverlayBinding implements ViewBinding {

    @NonNull
    private final ShimmerFrameLayout root;
    /**
     * Typed as plain View, so any view class with the shimmerOverlay id is accepted.
     */
    @NonNull
    public final View overlay;
    @NonNull
    public final ShimmerFrameLayout shimmerView;

    private ShimmerOverlayBinding(
            @NonNull ShimmerFrameLayout root,
            @NonNull View overlay,
            @NonNull ShimmerFrameLayout shimmerView) {
        this.root = root;
        this.overlay = overlay;
        this.shimmerView = shimmerView;
    }

    @NonNull
    public ShimmerFrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ShimmerOverlayBinding bind(@NonNull View rootView) {
        View overlay = ViewBindings.findChildViewById(rootView, R.id.shimmerOverlay);
        if (overlay == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.shimmerOverlay));
        }

        // Cast after the child lookup, so a missing overlay is reported before a wrong root type.
        ShimmerFrameLayout shimmerView = (ShimmerFrameLayout) rootView;

        return new ShimmerOverlayBinding(
                shimmerView,
                overlay,
                shimmerView
        );
    }
}
