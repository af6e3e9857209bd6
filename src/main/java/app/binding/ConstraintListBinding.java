/*
 * Wraps an inflated list layout whose root is a ConstraintLayout, exposing a nested header
 * binding, a nested section binding and a RecyclerView. Callers either inflate the layout through
 * inflate, which then binds it, or pass an already inflated root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ConstraintListBinding implements ViewBinding {

    public final ShimmerPosterBinding header;
    public final RecyclerView recyclerView;
    private final ConstraintLayout root;
    public final ItemOverlayBinding section;

    /**
     * Private, so bind is the only way to build an instance, and that happens only after every
     * required child has been found.
     */
    private ConstraintListBinding(ConstraintLayout root, ShimmerPosterBinding header, ItemOverlayBinding section, RecyclerView recyclerView) {
        this.root = root;
        this.header = header;
        this.section = section;
        this.recyclerView = recyclerView;
    }

    public static ConstraintListBinding bind(View view) {
        // id always holds the ID of the lookup that just failed. For example, if the header is
        // found but the section is not, id is set to the section ID and the message names the
        // section.
        int id = R.id.header;
        View headerView = ViewBindings.findChildViewById(view, R.id.header);
        if (headerView != null) {
            ShimmerPosterBinding headerBinding = ShimmerPosterBinding.bind(headerView);
            int sectionId = R.id.section;
            View sectionView = ViewBindings.findChildViewById(view, R.id.section);
            if (sectionView != null) {
                ItemOverlayBinding sectionBinding = ItemOverlayBinding.bind(sectionView);
                int recyclerViewId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    // The root passed in must itself be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    return new ConstraintListBinding((ConstraintLayout) view, headerBinding, sectionBinding, recyclerView);
                }
                id = recyclerViewId;
            } else {
                id = sectionId;
            }
        }
        // This is reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ConstraintListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout is inflated without attaching, because inflate with attach set to true
        // returns the parent rather than the new root. Adding it by hand keeps bind working on the
        // layout's own root. A null parent with attachToParent set to true fails at addView.
        View view = layoutInflater.inflate(R.layout.constraint_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}
