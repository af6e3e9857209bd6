/*
 * Binds one EpisodeItem into an episode row. The row shows the title, a metadata line, an
 * expandable description with the rating appended, artwork, a playback progress bar, and a
 * download button whose look follows the item's download state. bind stores the item first, and
 * every helper and tap handler reads that stored item. So a helper, or a tap that reaches a
 * listener, throws if it runs before the first bind. Row and description taps are wired once in
 * the constructor and go to the optional EpisodeListener and DescriptionClickListener; the
 * download tap handler is set again on each bind.
 */
package app.detail;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.peltador.tv.R;
import com.peltador.tv.ui.downloads.DownloadButton;
import com.peltador.tv.ui.downloads.DownloadButtonState;
import com.peltador.tv.ui.widget.ExpandableTextView;

import app.base.BaseViewHolder;
import app.download.model.DownloadState;
import app.factory.ComponentLookupKt;
import app.factory.ImageLoader;
import logging.Logger2;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class EpisodeViewHolder extends BaseViewHolder {
    /**
     * Kept so bind can reach the context it needs to load artwork.
     */
    private final View view;
    /**
     * Either listener may be null, in which case the tap is dropped.
     */
    private final EpisodeListener listener;
    private final DescriptionClickListener descriptionClickListener;
    private final TextView titleView;
    private final TextView metadataView;
    private final ImageView imageView;
    private final ExpandableTextView descriptionView;
    private final ProgressBar progressBar;
    private final DownloadButton downloadButton;
    /**
     * Unset until bind, and every reader throws UninitializedPropertyAccessException while it is
     * null.
     */
    private EpisodeItem episodeItem;

    public EpisodeViewHolder(View view, EpisodeListener episodeListener, DescriptionClickListener descriptionClickListener) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.listener = episodeListener;
        this.descriptionClickListener = descriptionClickListener;
        this.titleView = (TextView) view.findViewById(R.id.episodeTitle);
        this.metadataView = (TextView) view.findViewById(R.id.episodeMetadata);
        this.imageView = (ImageView) view.findViewById(R.id.episodeImage);
        ExpandableTextView expandableTextView = (ExpandableTextView) view.findViewById(R.id.episodeDescription);
        this.descriptionView = expandableTextView;
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Only this lookup is checked for null, so a layout without downloadButton fails here
        // rather than at first use; the other views are cast without a check.
        View downloadButtonView = view.findViewById(R.id.downloadButton);
        Intrinsics.checkNotNullExpressionValue(downloadButtonView, "view.findViewById(R.id.downloadButton)");
        this.downloadButton = (DownloadButton) downloadButtonView;
        // These handlers read episodeItem when tapped, not when registered, so one registration
        // serves every item the recycled holder is bound to.
        view.setOnClickListener(clicked -> onItemClick(this, clicked));
        expandableTextView.setOnClickListener(clicked -> onDescriptionTextClick(this, clicked));
        // The description font is set once per holder, not on each bind.
        expandableTextView.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.open_sans_regular));
    }

    private static final void onItemClick(EpisodeViewHolder episodeViewHolder, View view) {
        Intrinsics.checkNotNullParameter(episodeViewHolder, "this$0");
        EpisodeListener episodeListener = episodeViewHolder.listener;
        // Nothing happens without a listener; with one, a tap before bind throws.
        if (episodeListener != null) {
            EpisodeItem episodeItem = episodeViewHolder.episodeItem;
            if (episodeItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("episodeItem");
                episodeItem = null;
            }
            episodeListener.onEpisodeClick(episodeItem);
        }
    }

    private static final void onDescriptionTextClick(EpisodeViewHolder episodeViewHolder, View view) {
        Intrinsics.checkNotNullParameter(episodeViewHolder, "this$0");
        DescriptionClickListener descriptionClickListener = episodeViewHolder.descriptionClickListener;
        if (descriptionClickListener != null) {
            EpisodeItem episodeItem = episodeViewHolder.episodeItem;
            if (episodeItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("episodeItem");
                episodeItem = null;
            }
            // Only the item's id is passed, not the whole item.
            descriptionClickListener.onDescriptionClick(episodeItem.getId());
        }
    }

    // Long description followed by the rating code and reason in bold white.
    private final SpannableStringBuilder buildDescription() {
        EpisodeItem item = this.episodeItem;
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("episodeItem");
            item = null;
        }
        ContentRating contentRating = item.getContentRating();
        String ratingsCode = contentRating != null ? contentRating.getRatingsCode() : null;
        item = this.episodeItem;
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("episodeItem");
            item = null;
        }
        ContentRating ratingForReason = item.getContentRating();
        String ratingsReason = ratingForReason != null ? ratingForReason.getRatingsReason() : null;
        // listOfNotNull drops a missing code or reason, and blank strings are then filtered out.
        // So a code "PG" with a blank reason gives just "PG", while both present give "PG |
        // Violence".
        Iterable ratingParts = (Iterable) kotlin.collections.CollectionsKt.listOfNotNull(new String[]{ratingsCode, ratingsReason});
        Collection nonBlankParts = new ArrayList<>();
        for (Object part : ratingParts) {
            if (StringUtils.isNotBlank((String) part)) {
                nonBlankParts.add(part);
            }
        }
        // A negative limit joins every part without truncation; with no parts the result is empty
        // and hasRating below is false.
        String ratingText = kotlin.collections.CollectionsKt.joinToString(nonBlankParts, " | ", "", "", -1, "...", null);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        item = this.episodeItem;
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("episodeItem");
            item = null;
        }
        // A blank description is skipped entirely, so a row with only a rating shows just the bold
        // rating.
        boolean isNotBlank = StringUtils.isNotBlank(item.getLongDescription());
        boolean hasRating = !kotlin.text.StringsKt.isBlank(ratingText);
        if (isNotBlank) {
            item = this.episodeItem;
            if (item == null) {
                Intrinsics.throwUninitializedPropertyAccessException("episodeItem");
                item = null;
            }
            spannableStringBuilder.append((CharSequence) item.getLongDescription());
        }
        // The blank-line separator goes in only when both a description and a rating are present,
        // so a description with no rating ends without trailing newlines.
        if (isNotBlank && hasRating) {
            spannableStringBuilder.append((CharSequence) "\n\n");
        }
        if (hasRating) {
            StyleSpan styleSpan = new StyleSpan(1);
            // Nothing is appended between these two reads, so both spans start at the same offset
            // and cover only the rating text. For example, description "Pilot." plus "\n\n" puts
            // the rating at offset 8.
            int length = spannableStringBuilder.length();
            // StyleSpan(1) is bold, and -1 is the ARGB value of opaque white.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(-1);
            int colorStart = spannableStringBuilder.length();
            spannableStringBuilder.append((CharSequence) ratingText);
            spannableStringBuilder.setSpan(colorSpan, colorStart, spannableStringBuilder.length(), 17);
            spannableStringBuilder.setSpan(styleSpan, length, spannableStringBuilder.length(), 17);
        }
        return spannableStringBuilder;
    }

    private static final void onDownloadButtonClick(EpisodeViewHolder episodeViewHolder, View view) {
        Intrinsics.checkNotNullParameter(episodeViewHolder, "this$0");
        EpisodeListener episodeListener = episodeViewHolder.listener;
        if (episodeListener != null) {
            EpisodeItem episodeItem = episodeViewHolder.episodeItem;
            if (episodeItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("episodeItem");
                episodeItem = null;
            }
            episodeListener.onDownloadClick(episodeItem);
        }
        // The button is set to Queued at once, whether or not a listener exists; the next bind
        // replaces that with the state mapped from the item's downloadStatus.
        DownloadButton.setButtonState$default(episodeViewHolder.downloadButton, DownloadButtonState.Queued.INSTANCE, 0, 2, null);
    }

    // Maps the download state onto the button; the button is hidden while unavailable or ready.
    private final void updateDownloadStatus(DownloadState downloadState) {
        EpisodeItem episodeItem = this.episodeItem;
        EpisodeItem episodeItem2 = null;
        if (episodeItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("episodeItem");
            episodeItem = null;
        }
        // Logs on every bind, since bind always calls this method.
        Logger2.info("updateDownloadStatus for " + episodeItem.getEpisodeName() + " - " + downloadState + " ");
        DownloadButton downloadButton = this.downloadButton;
        // Unavailable and Ready match no branch below, so the button stays hidden
        // and keeps its previous state. On a recycled holder that can be another episode's state.
        downloadButton.setVisibility((downloadState instanceof DownloadState.Unavailable) || (downloadState instanceof DownloadState.Ready) ? View.GONE : View.VISIBLE);
        // The branches are checked in order and at most one runs. A state that matches none of
        // them leaves the button's state as it was, and only its visibility changes.
        if (downloadState instanceof DownloadState.Stopped) {
            DownloadButton.setButtonState$default(this.downloadButton, DownloadButtonState.Queued.INSTANCE, 0, 2, null);
            EpisodeListener episodeListener = this.listener;
            if (episodeListener != null) {
                EpisodeItem currentItem = this.episodeItem;
                if (currentItem == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("episodeItem");
                } else {
                    episodeItem2 = currentItem;
                }
                // onDownloadComplete fires each time a Stopped state is applied, including on
                // every rebind of an item whose stored state is Stopped.
                episodeListener.onDownloadComplete(episodeItem2);
            }
        } else if (downloadState instanceof DownloadState.NotDownloaded) {
            DownloadButton.setButtonState$default(this.downloadButton, DownloadButtonState.Ready.INSTANCE, 0, 2, null);
        } else if ((downloadState instanceof DownloadState.Started) || Intrinsics.areEqual(downloadState, DownloadState.NotStarted.INSTANCE)) {
            DownloadButton.setButtonState$default(this.downloadButton, DownloadButtonState.Queued.INSTANCE, 0, 2, null);
        } else if (downloadState instanceof DownloadState.Downloading) {
            // Downloading and Error are the only states whose own progress reaches the button; the
            // other branches use the button's default progress.
            this.downloadButton.setButtonState(DownloadButtonState.Downloading.INSTANCE, ((DownloadState.Downloading) downloadState).getProgress());
        } else if ((downloadState instanceof DownloadState.Paused) || Intrinsics.areEqual(downloadState, DownloadState.Retrying.INSTANCE) || Intrinsics.areEqual(downloadState, DownloadState.Queued.INSTANCE)) {
            DownloadButton.setButtonState$default(this.downloadButton, DownloadButtonState.Completed.INSTANCE, 0, 2, null);
        } else if (downloadState instanceof DownloadState.Error) {
            this.downloadButton.setButtonState(DownloadButtonState.Paused.INSTANCE, ((DownloadState.Error) downloadState).getProgress());
        } else if ((downloadState instanceof DownloadState.Pending) || Intrinsics.areEqual(downloadState, DownloadState.Idle.INSTANCE)) {
            DownloadButton.setButtonState$default(this.downloadButton, DownloadButtonState.Ready.INSTANCE, 0, 2, null);
        } else if (downloadState instanceof DownloadState.Finished) {
            DownloadButton.setButtonState$default(this.downloadButton, DownloadButtonState.Unavailable.INSTANCE, 0, 2, null);
        } else if ((downloadState instanceof DownloadState.Waiting) || Intrinsics.areEqual(downloadState, DownloadState.Expired.INSTANCE)) {
            DownloadButton.setButtonState$default(this.downloadButton, DownloadButtonState.Expired.INSTANCE, 0, 2, null);
        }
    }

    public final DownloadButton getDownloadButton() {
        // Exposes the button; any state set on it directly lasts only until the next bind
        // reapplies the item's downloadStatus.
        return this.downloadButton;
    }

    public void bind(EpisodeItem episodeItem) {
        Intrinsics.checkNotNullParameter(episodeItem, "item");
        // imageView.getId() is the view's resource id and has nothing to do with the item.
        Logger2.debug("performBind: item = " + episodeItem.getId() + " imageView = " + this.imageView.getId() + ")");
        // This must come before buildDescription and updateDownloadStatus, which read the field.
        // Without it they would throw on the first bind, or see the previous item on a rebind.
        this.episodeItem = episodeItem;
        this.titleView.setText(episodeItem.getEpisodeName());
        this.metadataView.setText(episodeItem.getMetadata());
        this.descriptionView.setText(buildDescription());
        Logger2.debug("episodeItem.expanded = " + episodeItem.isExpanded());
        if (episodeItem.isExpanded()) {
            this.descriptionView.collapse();
        } else {
            this.descriptionView.expand();
        }
        // A fresh listener replaces the previous one on each bind, and like the others it reads
        // episodeItem at tap time.
        this.downloadButton.setOnClickListener(clicked -> onDownloadButtonClick(this, clicked));
        updateDownloadStatus(episodeItem.getDownloadStatus());
        // ComponentLookupKt.getComponent returns the ImageLoader for this view's context, and the
        // placeholder drawable shows until the image at the url loads.
        ImageLoader imageLoader = ComponentLookupKt.getComponent(this.view.getContext());
        EpisodeItem boundItem = this.episodeItem;
        if (boundItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("episodeItem");
            boundItem = null;
        }
        imageLoader.load(boundItem.getEpisodeImageUrl()).placeholder(R.drawable.fish_mocha_beam).into(this.imageView);
        // setMax comes first because ProgressBar clamps progress to the current max. With an old
        // max of 600, setting progress 1200 before raising the max to 1800 would store 600.
        this.progressBar.setMax(episodeItem.getMaxSeconds());
        this.progressBar.setProgress(episodeItem.getProgressSeconds());
    }
}
