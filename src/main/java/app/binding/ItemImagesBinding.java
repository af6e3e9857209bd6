/*
 * Wraps an inflated LinearLayout row holding two ImageViews and a FrameLayout. bind resolves each
 * child in turn and fails fast on the first one missing, and inflate builds the row and then
 * delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ItemImagesBinding implements ViewBinding {

    public final FrameLayout frame;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    private final LinearLayout root;

    private ItemImagesBinding(LinearLayout root, ImageView imageFirst, ImageView imageSecond, FrameLayout frame) {
        this.root = root;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.frame = frame;
    }

    public static ItemImagesBinding bind(View view) {
        // Each lookup first stores its own ID in id, so the exception names the first child that
        // was absent. For example, if the second image is missing, the message names image_second.
        int id = R.id.image_first;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image_first);
        if (imageView != null) {
            id = R.id.image_second;
            ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image_second);
            if (secondImageView != null) {
                id = R.id.purchase_status_frame;
                // The public field frame is filled from the purchase_status_frame ID.
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.purchase_status_frame);
                if (frameLayout != null) {
                    // The root view must be a LinearLayout, or this cast throws
                    // ClassCastException.
                    return new ItemImagesBinding((LinearLayout) view, imageView, secondImageView, frameLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemImagesBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is done by hand after inflating with attach set to false, so bind receives the
        // row itself and not the parent.
        View view = layoutInflater.inflate(R.layout.item_images, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRoot() {
        return this.root;
    }
}
