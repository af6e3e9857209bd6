/*
 * Loads an optional overlay drawable from the layout attributes and keeps its bounds equal to the
 * view's size. Bounds are set right away if the view already has a size, and otherwise in
 * onSizeChanged().
 */
package com.peltador.tv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.peltador.tv.R;

/**
 * Ratio image view that draws an overlay drawable, sized to the whole
 * view, over its image whenever an image is set.
 */
public class OverlayRatioImageView extends RatioImageView {

    /**
     * Resource id from the first attribute of the styleable; 0 means no overlay.
     */
    private int overlayResId = 0;

    private Drawable overlayDrawable;

    public OverlayRatioImageView(Context context, AttributeSet set) {
        super(context, set);
        // Runs after RatioImageView's constructor has already read its own aspect ratio
        // attributes.
        loadAttributes(context, set, 0, 0);
    }

    private void loadAttributes(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {

        // In the layout editor or without attributes no overlay is loaded, so the preview shows
        // only the image.
        if (!isInEditMode() && set != null) {

            TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.OverlayRatioImageView, defStyleAttr, defStyleRes);

            try {
                // If reading the attribute throws, the id stays 0 and the overlay is set to null
                // below.
                overlayResId = typedArray.getResourceId(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }

            if (overlayResId != 0) {

                overlayDrawable = ResourcesCompat.getDrawable(getResources(), overlayResId, getContext().getTheme());

                // A view still being built usually has size 0, so bounds normally come later from
                // onSizeChanged.
                if (getWidth() > 0 && getHeight() > 0) {
                    updateBounds(getWidth(), getHeight());
                }

            } else {
                overlayDrawable = null;
            }

        }
    }

    private void updateBounds(int width, int height) {
        if (overlayDrawable != null) {
            overlayDrawable.setBounds(0, 0, width, height);
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The overlay is painted only over an image; with no drawable set, nothing extra is drawn.
        if (getDrawable() != null && overlayDrawable != null) {
            overlayDrawable.draw(canvas);
        }
    }


    @Override
    protected final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        updateBounds(w, h);
    }
}
