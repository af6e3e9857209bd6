/*
 * Wraps an already inflated view tree whose root is a FrameLayout and exposes three floating
 * action buttons, an icon, two text views and two LinearLayout rows as final fields. The static
 * bind method is the only way to build an instance: it casts the root, looks up each child by id,
 * and either returns a fully populated binding or throws before constructing anything. No inflate
 * method exists here, so callers inflate the layout themselves and pass its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.peltador.tv.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout whose root is a {@link FrameLayout} holding the action buttons.
 */
public final class ActionMenuBinding implements ViewBinding {

    /**
     * Same object as container; kept private and returned through getRoot to satisfy ViewBinding.
     */
    @NonNull
    private final FrameLayout root;
    /**
     * The root FrameLayout itself rather than a child, so changes made through it affect the whole
     * layout.
     */
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final FloatingActionButton primaryAction;
    @NonNull
    public final FloatingActionButton secondaryAction;
    @NonNull
    public final FloatingActionButton tertiaryAction;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    public final TextView caption;
    @NonNull
    public final LinearLayout topRow;
    @NonNull
    public final LinearLayout bottomRow;

    /**
     * Private so that instances come only from bind, which has already confirmed that every
     * argument was found.
     */
    private ActionMenuBinding(
            @NonNull FrameLayout root,
            @NonNull FrameLayout container,
            @NonNull FloatingActionButton primaryAction,
            @NonNull FloatingActionButton secondaryAction,
            @NonNull FloatingActionButton tertiaryAction,
            @NonNull ImageView icon,
            @NonNull TextView label,
            @NonNull TextView caption,
            @NonNull LinearLayout topRow,
            @NonNull LinearLayout bottomRow) {
        this.root = root;
        this.container = container;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
        this.icon = icon;
        this.label = label;
        this.caption = caption;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
    }

    /**
     * Returns the root FrameLayout, the same instance held in container.
     */
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Throws ClassCastException if rootView is not a FrameLayout or a found child has another
     * type, and NullPointerException naming the resource if a child id is missing; lookups run in
     * field order, so the first missing id is the one reported.
     */
    @NonNull
    public static ActionMenuBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of the wrong type fails with
        // ClassCastException even if children are also missing.
        FrameLayout container = (FrameLayout) rootView;

        // findChildViewById searches the views beneath rootView, not rootView itself, and returns
        // null when nothing matches, which the check below turns into an exception.
        FloatingActionButton primaryAction = (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.primaryAction);
        if (primaryAction == null) {
            // getResourceName turns the integer id into its full resource name, in the form
            // package:id/name, so the message says which view is absent.
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.primaryAction));
        }

        FloatingActionButton secondaryAction = (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.secondaryAction);
        if (secondaryAction == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.secondaryAction));
        }

        FloatingActionButton tertiaryAction = (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.tertiaryAction);
        if (tertiaryAction == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tertiaryAction));
        }

        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
        if (icon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.icon));
        }

        TextView label = (TextView) ViewBindings.findChildViewById(rootView, R.id.label);
        if (label == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.label));
        }

        TextView caption = (TextView) ViewBindings.findChildViewById(rootView, R.id.caption);
        if (caption == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.caption));
        }

        LinearLayout topRow = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.topRow);
        if (topRow == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.topRow));
        }

        LinearLayout bottomRow = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bottomRow);
        if (bottomRow == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottomRow));
        }

        // container is passed twice, filling both the private root and the public container with
        // the same FrameLayout.
        return new ActionMenuBinding(
                container,
                container,
                primaryAction,
                secondaryAction,
                tertiaryAction,
                icon,
                label,
                caption,
                topRow,
                bottomRow
        );
    }
}
