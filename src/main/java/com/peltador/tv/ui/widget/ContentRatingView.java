/*
 * Compound view that shows a content rating code and its reason, and on click opens a dialog with
 * the reason. setData() turns blank values into null and hides each text view whose value is
 * missing, and hides the whole view when both are missing. The click listener is set when the view
 * is attached to a window and removed when it is detached. The dialog reads its text back from the
 * child text views, not from the last ContentRating passed in.
 */
package com.peltador.tv.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltador.tv.R;

import kotlin.jvm.internal.Intrinsics;

import app.detail.ContentRating;

public final class ContentRatingView extends LinearLayout {

    public ContentRatingView(Context context, AttributeSet attrs) {

        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, "context");
        // The layout is inflated straight into this LinearLayout, which supplies the text views
        // looked up later.
        LayoutInflater.from(context).inflate(2131558710, this, true);

        // Starts hidden until data with a code or a reason is set.
        setData(null);
    }

    /**
     * The view passed in is this ContentRatingView, since the listener is set on itself. The
     * rating code becomes the dialog title.
     */
    private static void showRatingDialog(View view) {

        TextView tvContentRating = (TextView)view.findViewById(R.id.tvContentRating);
        TextView tvRatingDescription = (TextView)view.findViewById(R.id.tvContentRatingDescription);

        CharSequence title = tvContentRating.getText();
        CharSequence ratingDescription = tvRatingDescription.getText();

        Intrinsics.checkNotNullExpressionValue(ratingDescription, "ratingDescription");

        // No dialog is shown when the description is empty, for example when setData was given no
        // reason.
        if (ratingDescription.length() != 0) {
            (new AlertDialog.Builder(view.getContext(), 2131951616)).setTitle(title).setMessage(ratingDescription).setPositiveButton("OK", (dialog, which) -> {
                dismissDialog(dialog, which);
            }).show();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private TextView getTvContentRating() {
        View findViewById = findViewById(R.id.tvContentRating);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvContentRating)");
        return (TextView)findViewById;
    }

    private TextView getTvContentRatingDescription() {
        View findViewById = findViewById(R.id.tvContentRatingDescription);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvContentRatingDescription)");
        return (TextView)findViewById;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnClickListener(view -> {
            showRatingDialog(view);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared on detach so the listener set in onAttachedToWindow is not left on a view that
        // is no longer shown.
        setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    public final void setData(ContentRating data) {

        CharSequence ratingsCode = null;
        CharSequence ratingsReason = null;

        if (data != null) {
            CharSequence code = data.getRatingsCode();
            // Null and empty values are treated alike; for example, code "" with reason "Violence"
            // shows only the reason row.
            ratingsCode = code != null && code.length() > 0 ? code : null;
        }

        if (data != null) {
            CharSequence reason = data.getRatingsReason();
            ratingsReason = reason != null && reason.length() > 0 ? reason : null;
        }

        // The whole view is GONE only when both the code and the reason are missing.
        setVisibility((ratingsCode != null || ratingsReason != null) ? VISIBLE : GONE);

        getTvContentRating().setText(ratingsCode);
        getTvContentRating().setVisibility(ratingsCode != null ? VISIBLE : GONE);

        getTvContentRatingDescription().setText(ratingsReason);
        getTvContentRatingDescription().setVisibility(ratingsReason != null ? VISIBLE : GONE);
    }

    /**
     * Bit 1 of mask replaces data with null before setData runs; for example, mask 1 gives
     * setData(null) and mask 0 passes data through. handler is ignored.
     */
    public static void setData$default(ContentRatingView view, ContentRating data, int mask, Object handler) {
        if ((mask & 1) != 0) {
            data = null;
        }
        view.setData(data);
    }
}
