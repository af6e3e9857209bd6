/*
 * Shows or hides a trailer button and a share button for one ButtonBarItem, and forwards taps to
 * an optional SeriesItemListener. The click handlers are registered once in the constructor and
 * read the item field only when a tap happens. So bind must run before any tap, and rebinding the
 * holder to another item needs no new listeners.
 */
package app.detail;

import android.view.View;
import android.widget.Button;

import com.peltador.tv.R;

import app.base.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonBarViewHolder extends BaseViewHolder {
    private ButtonBarItem item;
    private final SeriesItemListener listener;
    private final Button trailerButton;
    private final Button shareButton;

    public ButtonBarViewHolder(View view, SeriesItemListener seriesItemListener) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        // May be null, in which case taps are dropped after the item has been read.
        this.listener = seriesItemListener;
        this.trailerButton = (Button) view.findViewById(R.id.trailerButton);
        this.shareButton = (Button) view.findViewById(R.id.shareButton);
        this.trailerButton.setOnClickListener(clicked -> onTrailerClick(this, clicked));
        this.shareButton.setOnClickListener(clicked -> onShareClick(this, clicked));
    }

    private static final void onTrailerClick(ButtonBarViewHolder buttonBarViewHolder, View view) {
        Intrinsics.checkNotNullParameter(buttonBarViewHolder, "this$0");
        ButtonBarItem buttonBarItem = buttonBarViewHolder.item;
        // Before the first bind the item is unset, so this throws
        // UninitializedPropertyAccessException.
        if (buttonBarItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("item");
            buttonBarItem = null;
        }
        TrailerItem trailerItem = buttonBarItem.getTrailerItem();
        // No trailer or no listener makes the tap a no-op, and bind already hides the button when
        // there is no trailer.
        if (trailerItem != null) {
            SeriesItemListener seriesItemListener = buttonBarViewHolder.listener;
            if (seriesItemListener != null) {
                seriesItemListener.onSeriesSelected(trailerItem);
            }
        }
    }

    private static final void onShareClick(ButtonBarViewHolder buttonBarViewHolder, View view) {
        Intrinsics.checkNotNullParameter(buttonBarViewHolder, "this$0");
        ButtonBarItem buttonBarItem = buttonBarViewHolder.item;
        if (buttonBarItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("item");
            buttonBarItem = null;
        }
        ShareData shareData = buttonBarItem.getShareData();
        if (shareData != null) {
            SeriesItemListener seriesItemListener = buttonBarViewHolder.listener;
            if (seriesItemListener != null) {
                // The share payload goes to onSeriesAction, while the trailer goes to
                // onSeriesSelected.
                seriesItemListener.onSeriesAction(shareData);
            }
        }
    }

    public void bind(ButtonBarItem buttonBarItem) {
        Intrinsics.checkNotNullParameter(buttonBarItem, "item");
        this.item = buttonBarItem;
        // 8 is View.GONE and 0 is View.VISIBLE, so a missing payload takes its button out of the
        // layout instead of leaving an empty gap.
        this.trailerButton.setVisibility(buttonBarItem.getTrailerItem() == null ? 8 : 0);
        this.shareButton.setVisibility(buttonBarItem.getShareData() == null ? 8 : 0);
    }
}
