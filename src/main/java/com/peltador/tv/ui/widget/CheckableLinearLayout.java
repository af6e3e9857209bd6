/*
 * LinearLayout that keeps a checked flag and reports it through the view's drawable state, so a
 * background with a checked state follows it. setChecked() and toggle() store the flag and call
 * refreshDrawableState(). That rebuilds the state in onCreateDrawableState(), which adds the
 * checked state, and then drawableStateChanged() pushes the result onto the background.
 */
package com.peltador.tv.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link LinearLayout} that implements {@link android.widget.Checkable} for use in views that support that mechanism.
 */

public final class CheckableLinearLayout extends LinearLayout implements Checkable{

    public static final Companion Companion = new Companion(null);

    /**
     * Single-entry state set merged into the drawable state while checked.
     */
    private final static int[] CHECKED_STATE_SET; static {
        CHECKED_STATE_SET = new int[] { android.R.attr.state_checked };
    }

    public CheckableLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Clickable by default, so the layout takes part in pressed and click handling without
        // setting it in XML.
        setClickable(true);
    }



    /**
     * Copies the current drawable state onto the background and redraws, so the checked look
     * appears as soon as the state changes.
     */
    @Override
    protected void drawableStateChanged() {

        super.drawableStateChanged();

        Drawable background = getBackground();

        if (background != null) {
            background.setState(getDrawableState());
            invalidate();
        }
    }

    private boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // One extra slot is reserved so that mergeDrawableStates has room for the checked state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        Intrinsics.checkNotNullExpressionValue(drawableState, "drawableState");

        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Needed for the new flag to reach the drawable state; without it the background would
        // keep the old look until some other state change.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        this.setChecked(!checked);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
