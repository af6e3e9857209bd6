/*
 * Binds a view that is itself a ShimmerFrameLayout, with no child lookups; the same instance is
 * stored as both root and shimmerView.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * View binding for a layout whose root is a single {@link ShimmerFrameLayout}.
 */
public final class ShimmerLoadingBinding implements ViewBinding {

    @NonNull
    private final ShimmerFrameLayout root;
    @NonNull
    public final ShimmerFrameLayout shimmerView;

    private ShimmerLoadingBinding(@NonNull ShimmerFrameLayout root, @NonNull ShimmerFrameLayout shimmerView) {
        this.root = root;
        this.shimmerView = shimmerView;
    }

    @NonNull
    public ShimmerFrameLayout getRoot() {
        return root;
    }

    /**
     * Throws NullPointerException with the message rootView on null input and ClassCastException
     * if the view is not a ShimmerFrameLayout.
     */
    @NonNull
    public static ShimmerLoadingBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ShimmerFrameLayout shimmerView = (ShimmerFrameLayout) rootView;

        return new ShimmerLoadingBinding(
                shimmerView,
                shimmerView
        );
    }
}
