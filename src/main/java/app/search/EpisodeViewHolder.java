/*
 * Binds an EpisodeItem into a card: the title shows the franchise name, the metadata line hides
 * when blank, a progress bar appears for positive progress, and the poster loads through the
 * ImageLoader found from the view's context. The constructor finds the four child views once and
 * installs a click listener that hands the bound item to the caller's callback. bind must run
 * before a click, because the listener reads the item that bind stores.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import app.factory.ComponentLookupKt;
import app.factory.ImageLoader;
import app.base.BaseViewHolder;
import com.peltador.tv.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EpisodeViewHolder extends BaseViewHolder {
    private final View itemView;
    /**
     * Written by bind and read by the click listener; it is null until the first bind.
     */
    private EpisodeItem resultItem;
    private final TextView titleView;
    private final TextView metadataView;
    private final ImageView posterImage;
    private final ProgressBar videoProgressBar;

    public EpisodeViewHolder(View view,
                             final Function1 onEpisodeItemClicked) {

        super(view);

        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(onEpisodeItemClicked, "onEpisodeItemClicked");

        this.itemView = view;
        this.titleView = (TextView) view.findViewById(R.id.video_card_title_field);
        this.metadataView = (TextView) view.findViewById(R.id.video_card_text_field);
        this.posterImage = (ImageView) view.findViewById(R.id.poster_image);
        this.videoProgressBar = (ProgressBar) view.findViewById(R.id.seek_bar_progress);

        // The listener reads resultItem at click time, so after a rebind it reports the newest
        // item.
        view.setOnClickListener(
                v -> handleClick(onEpisodeItemClicked, this, v)
        );
    }

    private static final void handleClick(Function1 onEpisodeItemClicked, EpisodeViewHolder viewHolder,
                                    View view) {
        Intrinsics.checkNotNullParameter(onEpisodeItemClicked, "$onEpisodeItemClicked");
        Intrinsics.checkNotNullParameter(viewHolder, "this$0");
        EpisodeItem clickedItem = null;
        // A click before any bind throws the uninitialized-property exception here, so the
        // callback is not invoked with null.
        if (viewHolder.resultItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultItem");
        } else {
            clickedItem = viewHolder.resultItem;
        }
        onEpisodeItemClicked.invoke(clickedItem);
    }

    public void bind(EpisodeItem episodeItem) {
        Intrinsics.checkNotNullParameter(episodeItem, "item");

        this.resultItem = episodeItem;

        TextView textView = this.titleView;

        EpisodeItem boundItem = null;

        if (episodeItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultItem");
            boundItem = null;
        } else {
            boundItem = episodeItem;
        }
        // The title uses the franchise name, not the episode's own name.
        textView.setText(boundItem.getFranchiseName());
        TextView metadataView = this.metadataView;
        EpisodeItem resultItem = this.resultItem;
        if (resultItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultItem");
            resultItem = null;
        }
        metadataView.setText(resultItem.getMetadata());

        // Visibility depends on the text the view holds after setText. It is GONE when that
        // text is null or StringsKt.isBlank reports it, and VISIBLE otherwise.
        CharSequence metadata = metadataView.getText();
        metadataView.setVisibility(((metadata == null || StringsKt.isBlank(metadata)) ^ true) ? View.VISIBLE : View.GONE);
        // For example, progressSeconds 90 and duration 1800 fill one twentieth of the bar. With 0
        // the bar is hidden, and its max and progress keep whatever an earlier bind set.
        boolean showProgress = episodeItem.getProgressSeconds() > 0;

        ProgressBar progressBar = this.videoProgressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "videoProgressBar");
        // 0 and 8 are View.VISIBLE and View.GONE.
        progressBar.setVisibility(showProgress ? 0 : 8);
        if (showProgress) {
            // Max is set first because ProgressBar clamps progress to the current max, so the
            // reverse order could cut 90 down to an older max of 60.
            this.videoProgressBar.setMax(episodeItem.getDuration());
            this.videoProgressBar.setProgress(episodeItem.getProgressSeconds());
        }
        // The loader is looked up on each bind from the item view's context.
        ImageLoader imageLoader = ComponentLookupKt.getComponent(this.itemView.getContext());
        EpisodeItem currentItem = this.resultItem;
        EpisodeItem imageItem;
        if (currentItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultItem");
            imageItem = null;
        } else {
            imageItem = currentItem;
        }

        imageLoader.load(imageItem.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(this.posterImage);
    }
}
