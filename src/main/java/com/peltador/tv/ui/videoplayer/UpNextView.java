/*
 * A ConstraintLayout that inflates an image-and-text binding into itself and shows or hides itself
 * with a 200 ms fade combined with a vertical scale. hide and show share the isAnimating flag:
 * hide ignores calls while its own fade-out runs, and show treats a running fade-out as a reason
 * to animate back in even though the view is still VISIBLE. When the view is not yet laid out or
 * is in the layout editor, both methods skip the animation and set the end state directly.
 * setTitle sets the title text and sizes the subtitle, and setSubtitle sets the subtitle text
 * separately.
 */
package com.peltador.tv.ui.videoplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import app.anim.EaseInterpolator;
import app.binding.ImageTextBinding;

public final class UpNextView extends androidx.constraintlayout.widget.ConstraintLayout {
    private final ImageTextBinding binding;
    /**
     * Only hide sets this flag; show reads it to tell whether a fade-out is still running.
     */
    private boolean isAnimating = false;
    
    public final void hide() {
        // Repeated hide calls do not restart a running fade-out, and a view that is INVISIBLE or
        // GONE counts as already hidden.
        if (!isAnimating && getVisibility() == View.VISIBLE) {
            if (ViewCompat.isLaidOut(this) && !isInEditMode()) {
                animate().scaleY(0.0F).alpha(0.0F).setDuration(200L).setInterpolator(new EaseInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                        setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimating = true;
                        setVisibility(View.VISIBLE);
                    }
                });
            } else {
                setVisibility(View.GONE);
            }
        }
    }
    
    public final void show() {
        if (getVisibility() != View.VISIBLE || isAnimating) {
            if (ViewCompat.isLaidOut(this) && !isInEditMode()) {
                // Resetting to zero alpha and scale first means an interrupted fade-out restarts
                // from fully hidden rather than from its current point.
                setAlpha(0.0F);
                setScaleY(0.0F);
                animate().scaleY(1.0F).alpha(1.0F).setDuration(200L).setInterpolator(new EaseInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setVisibility(View.VISIBLE);
                    }
                });
            } else {
                setVisibility(View.VISIBLE);
                setAlpha(1.0F);
                setScaleY(1.0F);
            }
        }
    }
    
    public final void setTitle(java.lang.String titleText, java.lang.String subTitleText) {
        binding.title.setText(titleText);
        // The subtitle view is sized to the given text as measured with the title's paint.
        if (subTitleText != null) {
            // For example, with subtitle "Longer text" the subtitle width becomes the pixel width
            // of that string in the title's paint; with a null subtitle it matches the title's
            // width, and the text itself still needs setSubtitle.
            binding.subtitle.setWidth((int) binding.title.getPaint().measureText(subTitleText));
        } else {
            binding.subtitle.setWidth((int) binding.title.getPaint().measureText(titleText));
        }
    }
    
    public final void setSubtitle(java.lang.String subTitleText) {
        binding.subtitle.setText(subTitleText);
    }
    
    public UpNextView(android.content.Context context, android.util.AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public UpNextView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = ImageTextBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
