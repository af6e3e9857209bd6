/*
 * An expandable floating-action-button menu in which the button, a background view and a set of
 * child views animate together between collapsed and expanded. The button and the background both
 * call toggle on click, so tapping the background also closes an open menu. toggle picks the open
 * or close animations from the expanded flag, switches the clickability of the children and the
 * background to match, then flips the flag. All six animations are loaded once in the constructor
 * and reused on every toggle.
 */
package app.core2;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FloatingMenu {
    private final int animFabOpenResId;
    private final FloatingActionButton fab;
    private final View backgroundView;
    private final View[] children;
    /**
     * This is false at construction, so the first toggle runs the open animations.
     */
    private boolean expanded;
    private Animation fabOpenAnim;
    private Animation fabCloseAnim;
    private Animation expandOpenAnim;
    private Animation expandCloseAnim;
    private Animation backgroundFadeInAnim;
    private Animation backgroundFadeOutAnim;

    public final boolean getExpanded() {
        return this.expanded;
    }

    /**
     * These are the click-listener bodies for the button and the background; both only toggle, so
     * either one can open or close the menu.
     */
    private static final void onFabClick(FloatingMenu menu, View view) {
        Intrinsics.checkNotNullParameter(menu, "this$0");
        menu.toggle();
    }

    private static final void onBackgroundClick(FloatingMenu menu, View view) {
        Intrinsics.checkNotNullParameter(menu, "this$0");
        menu.toggle();
    }

    public final void toggle() {
        if (this.expanded) {
            this.fab.startAnimation(this.fabCloseAnim);
            for (View child : this.children) {
                child.startAnimation(this.expandCloseAnim);
                // Collapsed children stop taking clicks, so items that have animated away cannot
                // be tapped.
                child.setClickable(false);
            }

            this.backgroundView.startAnimation(this.backgroundFadeOutAnim);
            // Once the menu is closed, the background no longer intercepts taps meant for views
            // behind it.
            this.backgroundView.setClickable(false);
            this.expanded = false;
        } else {
            this.fab.startAnimation(this.fabOpenAnim);
            View[] menuChildren = this.children;
            int count = menuChildren.length;
            for (int index = 0; index < count; ++index) {
                View child = menuChildren[index];
                child.startAnimation(this.expandOpenAnim);
                child.setClickable(true);
            }

            this.backgroundView.startAnimation(this.backgroundFadeInAnim);
            // While the menu is open, the background takes clicks, so a tap outside the items
            // closes the menu.
            this.backgroundView.setClickable(true);
            this.expanded = true;
        }
    }

    /**
     * children is varargs; an empty array gives a menu that animates only the button and the
     * background.
     */
    public FloatingMenu(Context context, int animFabOpenResId, int animFabCloseResId, int animExpandOpenResId, int animExpandCloseResId, int animBgFadeInResId, int animBgFadeOutResId, FloatingActionButton btnFab, View backgroundView, View... children) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(btnFab, "btnFab");
        Intrinsics.checkNotNullParameter(backgroundView, "backgroundView");
        Intrinsics.checkNotNullParameter(children, "children");
        this.animFabOpenResId = animFabOpenResId;
        this.fab = btnFab;
        this.backgroundView = backgroundView;
        this.children = children;
        // Each loadAnimation result is asserted non-null, so construction fails instead of storing
        // a null animation that toggle would later use.
        Animation anim = AnimationUtils.loadAnimation(context, animFabOpenResId);
        Intrinsics.checkNotNullExpressionValue(anim, "loadAnimation(context, animFabOpenResId)");
        this.fabOpenAnim = anim;
        Animation anim2 = AnimationUtils.loadAnimation(context, animFabCloseResId);
        Intrinsics.checkNotNullExpressionValue(anim2, "loadAnimation(context, animFabCloseResId)");
        this.fabCloseAnim = anim2;
        Animation anim3 = AnimationUtils.loadAnimation(context, animExpandOpenResId);
        Intrinsics.checkNotNullExpressionValue(anim3, "loadAnimation(context, animExpandOpenResId)");
        this.expandOpenAnim = anim3;
        Animation anim4 = AnimationUtils.loadAnimation(context, animExpandCloseResId);
        Intrinsics.checkNotNullExpressionValue(anim4, "loadAnimation(context, animExpandCloseResId)");
        this.expandCloseAnim = anim4;
        Animation anim5 = AnimationUtils.loadAnimation(context, animBgFadeInResId);
        Intrinsics.checkNotNullExpressionValue(anim5, "loadAnimation(context, animBgFadeInResId)");
        this.backgroundFadeInAnim = anim5;
        Animation anim6 = AnimationUtils.loadAnimation(context, animBgFadeOutResId);
        Intrinsics.checkNotNullExpressionValue(anim6, "loadAnimation(context, animBgFadeOutResId)");
        this.backgroundFadeOutAnim = anim6;
        // The listeners capture this, so the views keep the menu reachable for as long as they
        // hold these listeners.
        btnFab.setOnClickListener((view) -> onFabClick(this, view));
        backgroundView.setOnClickListener((view) -> onBackgroundClick(this, view));
    }

    // each set bit in mask selects the default animation resource for that argument
    public FloatingMenu(Context context, int animFabOpenResId, int animFabCloseResId, int animExpandOpenResId, int animExpandCloseResId, int animBgFadeInResId, int animBgFadeOutResId, FloatingActionButton btnFab, View backgroundView, View[] children, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is never tested, so context always comes from the argument. Bits 2 through 0x40
        // map in order to the six animation arguments; for example, mask 6 replaces only the two
        // button animations.
        this(context, (mask & 2) != 0 ? 2130772006 : animFabOpenResId, (mask & 4) != 0 ? 2130772005 : animFabCloseResId,
                (mask & 8) != 0 ? 2130771999 : animExpandOpenResId, (mask & 0x10) != 0 ? 2130771998 : animExpandCloseResId,
                (mask & 0x20) != 0 ? 2130771996 : animBgFadeInResId, (mask & 0x40) != 0 ? 2130771997 : animBgFadeOutResId,
                btnFab, backgroundView, children);
    }
}
