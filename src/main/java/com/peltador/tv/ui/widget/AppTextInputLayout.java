/*
 * Text input layout with an outlined box that is left transparent, which draws a drawable as a
 * strip along the bottom of its EditText while error text is shown. The constructor loads the
 * drawable and sets the strip height. draw() first lets TextInputLayout paint, then calls
 * positionErrorBitmap() to fit the strip to the EditText's current place and paints it on top.
 * setError() also turns error display on or off.
 */
package com.peltador.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;

public final class AppTextInputLayout extends TextInputLayout {

    public AppTextInputLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, "context");

        errorBitmap = ResourcesCompat.getDrawable(context.getResources(), 2131230822, null);
        // Six density-independent pixels turned into pixels and truncated; for example, density
        // 2.0 gives 12 px and density 1.5 gives 9 px.
        errorHeight = (int) ((float) 6 * context.getResources().getDisplayMetrics().density);

        setBoxBackgroundMode(BOX_BACKGROUND_OUTLINE);
        // Box background and stroke color 0 are fully transparent, so the outline mode draws
        // nothing visible.
        setBoxBackgroundColor(0);
        setBoxStrokeColor(0);
    }

    private Drawable errorBitmap;

    private int errorHeight;

    /**
     * Bounds span the child's full width and the bottom errorHeight pixels of its height. For
     * example, a child at x=10, y=20, 200 wide and 50 high with errorHeight 12 gets bounds (10,
     * 58, 210, 70).
     */
    public final void positionErrorBitmap(View child) {

        Intrinsics.checkNotNullParameter(child, "child");

        int xTranslation = (int) child.getX();
        int yTranslation = (int) child.getY();
        int yBottom = yTranslation + child.getHeight();

        if (errorBitmap != null) {
            errorBitmap.setBounds(xTranslation, yBottom - errorHeight,xTranslation + child.getWidth(), yBottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {

        Intrinsics.checkNotNullParameter(canvas, "canvas");

        // The strip is drawn after super.draw so it lies on top of the field.
        super.draw(canvas);

        EditText et = getEditText();
        CharSequence errorText = getError();

        // A null or empty error, or no EditText, leaves only the standard drawing.
        if (TextUtils.isEmpty(errorText) || et == null) {
            return;
        }

        positionErrorBitmap(et);

        if (errorBitmap != null) {
            errorBitmap.draw(canvas);
        }
    }

    public final Drawable getErrorBitmap() {
        return this.errorBitmap;
    }

    public final int getErrorHeight() {
        return this.errorHeight;
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        // A null error turns error display off; any non-null text, even an empty one, turns it on.
        setErrorEnabled(error != null);
    }

    public final void setErrorBitmap(Drawable errorBitmap) {
        this.errorBitmap = errorBitmap;
    }

    public final void setErrorHeight(int errorHeight) {
        this.errorHeight = errorHeight;
    }
}
