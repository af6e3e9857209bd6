/*
 * Finds the ContentRatingView with id R.id.rating_view inside a row's view once, then passes each
 * bound ContentRatingItem's rating to it.
 */
package app.detail;

import android.view.View;

import app.base.BaseViewHolder;

import com.peltador.tv.R;
import com.peltador.tv.ui.widget.ContentRatingView;

import org.jetbrains.annotations.NotNull;

public final class ContentRatingViewHolder extends BaseViewHolder {
    private final ContentRatingView ratingView;

    public ContentRatingViewHolder(@NotNull View view) {
        super(view);

        this.ratingView = (ContentRatingView)view.findViewById(R.id.rating_view);
    }

    public void bind(@NotNull ContentRatingItem item) {
        // The rating goes to setData as it is, including when it is null.
        this.ratingView.setData(item.getContentRating());
    }
}
