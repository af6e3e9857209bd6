/*
 * Binds a ShimmerFrameLayout root that holds a placeholder row made of a header, a
 * RatioFrameLayout, a ConstraintLayout and a footer. bind looks up the header, casts the root,
 * then looks up the remaining three children, throwing on the first missing id; the root instance
 * fills both root and shimmerView.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.peltador.tv.R;
import com.peltador.tv.ui.widget.RatioFrameLayout;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a {@link ShimmerFrameLayout} root that holds a placeholder row.
 */
public final class ShimmerRowBinding implements ViewBinding {

    @NonNull
    private final ShimmerFrameLayout root;
    @NonNull
    public final LinearLayout header;
    /**
     * Same instance as root.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerView;
    @NonNull
    public final RatioFrameLayout ratioFrame;
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final LinearLayout footer;

    private ShimmerRowBinding(
            @NonNull ShimmerFrameLayout root,
            @NonNull LinearLayout header,
            @NonNull ShimmerFrameLayout shimmerView,
            @NonNull RatioFrameLayout ratioFrame,
            @NonNull ConstraintLayout content,
            @NonNull LinearLayout footer) {
        this.root = root;
        this.header = header;
        this.shimmerView = shimmerView;
        this.ratioFrame = ratioFrame;
        this.content = content;
        this.footer = footer;
    }

    @NonNull
    public ShimmerFrameLayout getRoot() {
        return root;
    }

    /**
     * The root cast sits between the header lookup and the others, so a missing header is reported
     * before a wrong root type, while a wrong root type is reported before a missing ratioFrame,
     * content or footer.
     */
    @NonNull
    public static ShimmerRowBinding bind(@NonNull View rootView) {
        // The header comes from id shimmerHeader; a view with that id that is not a LinearLayout
        // raises ClassCastException.
        LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.shimmerHeader);
        if (header == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.shimmerHeader));
        }

        ShimmerFrameLayout shimmerView = (ShimmerFrameLayout) rootView;

        RatioFrameLayout ratioFrame = (RatioFrameLayout) ViewBindings.findChildViewById(rootView, R.id.ratioFrame);
        if (ratioFrame == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.ratioFrame));
        }

        ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.content);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.content));
        }

        LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.footer);
        if (footer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.footer));
        }

        // Arguments follow the constructor order: shimmerView appears first as root and third as
        // the shimmerView field.
        return new ShimmerRowBinding(
                shimmerView,
                header,
                shimmerView,
                ratioFrame,
                content,
                footer
        );
    }
}
