/*
 * Tracks one gesture at a time in downX and swiping. ACTION_DOWN records the start; ACTION_MOVE
 * turns into a swipe once the finger passes the touch slop, then drags the view; ACTION_UP or
 * ACTION_CANCEL sends it out or back. Until a swipe starts, every event returns false.
 */
package com.belmenia.sdk.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user swipe a view sideways to dismiss it. Set on the view that receives the touches; it moves
 * {@code view}. A swipe over half the view's width (and allowed by the callback) slides it out and calls
 * {@link DismissCallback#onDismiss}; a shorter one slides it back. Touches that are not a swipe pass through,
 * so clicks still work.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    public interface DismissCallback {

        /**
         * Asked only when a swipe is released past half the width; false sends the view back.
         */
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);
    }

    private final View view;
    private final Object token;
    private final DismissCallback callback;
    /**
     * Pixels the finger must travel before a move counts as a swipe.
     */
    private final int slop;
    private final long animationTime;
    private float downX;
    private boolean swiping;

    public SwipeDismissTouchListener(View view, Object token, DismissCallback callback) {
        this.view = view;
        this.token = token;
        this.callback = callback;
        this.slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.animationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                swiping = false;
                // Not consuming the down event keeps the view clickable, and the reset keeps an
                // earlier gesture from carrying over.
                return false;

            case MotionEvent.ACTION_MOVE: {
                float deltaX = event.getRawX() - downX;
                if (!swiping && Math.abs(deltaX) > slop) {
                    swiping = true;
                    // Stops a scrolling parent from taking over the gesture once it is a swipe.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    view.setTranslationX(deltaX);
                    // Dragging 150 px on a 300 px view gives alpha 0.5, never below 0; max(1,
                    // width) avoids dividing by zero before layout.
                    view.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / Math.max(1, view.getWidth())));
                    return true;
                }
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (!swiping) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                swiping = false;
                // On a 300 px view, the release must be more than 150 px from the down point,
                // either way.
                if (Math.abs(deltaX) > view.getWidth() / 2f && callback.canDismiss(token)) {
                    view.animate()
                            .translationX(deltaX > 0 ? view.getWidth() : -view.getWidth())
                            .alpha(0f)
                            .setDuration(animationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    callback.onDismiss(view, token);
                                }
                            });
                } else {
                    view.animate().translationX(0f).alpha(1f).setDuration(animationTime).setListener(null);
                }
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
                // Only a view that moved needs animating back.
                if (swiping) {
                    view.animate().translationX(0f).alpha(1f).setDuration(animationTime).setListener(null);
                }
                swiping = false;
                return false;

            default:
                return false;
        }
    }
}
