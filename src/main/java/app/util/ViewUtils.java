/*
 * View helpers: sizing by dp or by a fraction of a view's width, and a styled full-width Snackbar
 * with centered text and a close icon. Tapping the icon dismisses the bar and turns a feature flag
 * on.
 */
package app.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.FeatureFlag;

import com.google.android.material.snackbar.Snackbar;
import com.peltador.tv.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewUtils {
    public static final int dpToPx(Context context, float dp) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel; for example,
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static final int percentOfWidth(View view, float percentage) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // percentage is a fraction, not 0 to 100: a width of 1080 with 0.25 gives 270, and
        // fractional results are truncated.
        return (int) (view.getWidth() * percentage);
    }

    public static final Snackbar makeSnackbar(View view, int resId, int duration) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Snackbar snackbar = Snackbar.make(view, resId, duration).setBackgroundTint(view.getResources().getColor(R.color.colorAccent));
        Intrinsics.checkNotNullExpressionValue(snackbar, "make(this, resId, durati\u2026lor(R.color.colorAccent))");
        // Makes the bar fill its parent's width.
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The close icon is only added on Lollipop and later, where the Drawable.setTintMode call
        // in setCloseIcon exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = view.getResources().getDrawable(R.drawable.ic_close_snackbar);
            Intrinsics.checkNotNullExpressionValue(drawable, "resources.getDrawable(R.\u2026awable.ic_close_snackbar)");
            setCloseIcon(snackbar, drawable);
        }
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // The 46 dp left padding goes through dpToPx so it scales with screen density.
        textView.setPadding(dpToPx(context, 46.0f), 0, 0, 0);
        return snackbar;
    }

    public static Snackbar makeSnackbar$default(View view, int resId, int duration, int mask, Object unused) {
        // Bit 2 marks duration as omitted. It then defaults to Snackbar.LENGTH_INDEFINITE.
        if ((mask & 2) != 0) {
            duration = Snackbar.LENGTH_INDEFINITE;
        }
        return makeSnackbar(view, resId, duration);
    }

    public static final Snackbar setCloseIcon(Snackbar snackbar, Drawable drawable) {
        Intrinsics.checkNotNullParameter(snackbar, "<this>");
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        // The label is a single space because Snackbar hides its action view when the action text
        // is empty; the text is cleared right after, leaving only the icon.
        snackbar.setAction(" ", clickedView -> dismissOnClick(snackbar, clickedView));
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_action);
        textView.setText("");
        // SRC_ATOP applies any tint over the icon's own pixels and keeps its shape.
        drawable.setTintMode(PorterDuff.Mode.SRC_ATOP);
        // Places the icon at the start of the action view, at the icon's own size.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
        return snackbar;
    }

    private static final void dismissOnClick(Snackbar thisApply, View view) {
        Intrinsics.checkNotNullParameter(thisApply, "$this_apply");
        thisApply.dismiss();
        // Besides closing the bar, a tap turns the shared FeatureFlag on.
        FeatureFlag.INSTANCE.setEnabled(true);
    }
}
