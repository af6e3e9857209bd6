/*
 * ImageView that forces its measured size to a height-to-width ratio taken from the layout
 * attributes, with a default of 1 when the attribute is missing. onMeasure() uses the same rule as
 * RatioFrameLayout: an exact, non-zero height decides the width, and otherwise the width decides
 * the height. OverlayRatioImageView builds on it to draw an overlay over the image.
 */
package com.peltador.tv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.peltador.tv.R;

public class RatioImageView extends AppCompatImageView {

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0,0);
    }

    /**
     * Height divided by width; 1.0 gives a square image.
     */
    private float aspectRatio = 1.0F;

    private void loadAttributes(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {

        if (!isInEditMode() && set != null) {

            TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.RatioImageView, defStyleAttr, defStyleRes);

            try {
                // If reading throws, the error is printed and the ratio stays at 1.0.
                aspectRatio = typedArray.getFloat(0, 1.0F);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Under wrap_content or unspecified height the width decides; for example, width 300 with
        // ratio 1.5 gives height round(450.0) = 450.
        if (heightMode == MeasureSpec.EXACTLY && height > 0) {
            // height is provided
            width = Math.round(height / aspectRatio);
        } else {
            // height not yet known;  calculate based on width
            height = Math.round(width * aspectRatio);
        }

        // The ImageView measures itself with both exact specs, so the image's own size does not
        // change the ratio box.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
