/*
 * Inflates or binds the activity_item_shelf layout, whose FrameLayout root holds two nested
 * sections that are bound by their own binding classes. bind finds the gridSection view and hands
 * it to ShimmerGridBinding.bind, then finds the overlay view and hands it to
 * ItemOverlayBinding.bind, and only then casts the root; an exception from either nested bind
 * propagates out unchanged.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltador.tv.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.activity_item_shelf}.
 */
public final class ShelfBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;
    /**
     * Nested binding, so its grid is reached as gridSection.grid rather than through a field on
     * this class.
     */
    @NonNull
    public final ShimmerGridBinding gridSection;
    @NonNull
    public final ItemOverlayBinding overlay;

    private ShelfBinding(
            @NonNull FrameLayout root,
            @NonNull ShimmerGridBinding gridSection,
            @NonNull ItemOverlayBinding overlay) {
        this.root = root;
        this.gridSection = gridSection;
        this.overlay = overlay;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ShelfBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_item_shelf, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ShelfBinding bind(@NonNull View rootView) {
        // Checked here before delegating so a missing section is reported by its own id; a found
        // section must be a ShimmerFrameLayout containing a grid, or ShimmerGridBinding.bind
        // throws.
        View gridSectionView = ViewBindings.findChildViewById(rootView, R.id.gridSection);
        if (gridSectionView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.gridSection));
        }
        ShimmerGridBinding gridSection = ShimmerGridBinding.bind(gridSectionView);

        View overlayView = ViewBindings.findChildViewById(rootView, R.id.overlay);
        if (overlayView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.overlay));
        }
        // The overlay view must be a ConstraintLayout with image and title children, or
        // ItemOverlayBinding.bind throws.
        ItemOverlayBinding overlay = ItemOverlayBinding.bind(overlayView);

        FrameLayout root = (FrameLayout) rootView;

        return new ShelfBinding(
                root,
                gridSection,
                overlay
        );
    }
}
