/*
 * Base holder for one row in a downloads list. The constructor looks up every child view by id
 * once and fails at once if any is missing. Those views are exposed to subclasses through
 * protected getters. updateStatus turns a DownloadState into two things: whether the download
 * button or the options button is shown, and which DownloadButtonState the button displays. The
 * bound item must be stored with setItem before getItem is read.
 */
package com.peltador.tv.ui.downloads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import app.base.BaseViewHolder;
import app.download.model.DownloadState;
import logging.Logger2;
import app.download.item.Item;

public abstract class DownloadViewHolder extends BaseViewHolder {
   private final View view;
   private final TextView titleView;
   private final TextView subtitleView;
   private final TextView captionView;
   private final TextView subcaptionView;
   private final ImageView thumbnailView;
   private final ImageView playView;
   private final ImageView optionsButton;
   private final DownloadButton downloadButton;
   private final ProgressBar progressBar;
   private final ViewGroup foregroundLayout;
   /**
    * Public and nullable at the field level; getItem treats null as not yet set.
    */
   public Item item;

   public DownloadViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "view");
      this.view = view;
      View found = view.findViewById(2131362705);
      // Each lookup is checked for null before the cast, so a layout lacking one of these ids
      // fails here with a message naming the id rather than later in binding.
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.titleTextView)");
      this.titleView = (TextView)found;
      found = view.findViewById(2131362644);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.subtitleTextView)");
      this.subtitleView = (TextView)found;
      found = view.findViewById(2131361945);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.captionTextView)");
      this.captionView = (TextView)found;
      found = view.findViewById(2131362640);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.subcaptionTextView)");
      this.subcaptionView = (TextView)found;
      found = view.findViewById(2131362691);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.thumbnailImageView)");
      this.thumbnailView = (ImageView)found;
      found = view.findViewById(2131362515);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.playImageView)");
      this.playView = (ImageView)found;
      found = view.findViewById(2131362492);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.optionsButton)");
      this.optionsButton = (ImageView)found;
      found = view.findViewById(2131362144);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.downloadButton)");
      // The cast requires the layout to use the custom DownloadButton class for this id, not a
      // plain view.
      this.downloadButton = (DownloadButton)found;
      found = view.findViewById(2131362769);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.videoProgress)");
      this.progressBar = (ProgressBar)found;
      found = view.findViewById(2131362253);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.foregroundLayout)");
      this.foregroundLayout = (ViewGroup)found;
   }

   /**
    * The max argument is in milliseconds and is turned into whole seconds, while progress is taken
    * as seconds. For example, max 120000 and progress 30 give 120 s, a ratio of 0.25, and a result
    * of 25. When max is under 1000 ms, the second count is 0: progress 0 then gives NaN, which
    * casts to 0, and a positive progress gives infinity, which casts to Integer.MAX_VALUE.
    */
   protected final int calculatePercent(long max, int progress) {
      long maxSeconds = TimeUnit.MILLISECONDS.toSeconds(max);
      double progressValue = (double)progress;
      double maxValue = (double)maxSeconds;
      Double.isNaN(progressValue);
      Double.isNaN(maxValue);
      double ratio = progressValue / maxValue;
      double hundred = (double)100;
      Double.isNaN(hundred);
      // The cast truncates toward zero, so 33.9 becomes 33.
      return (int)(hundred * ratio);
   }

   protected final TextView getCaptionView() {
      return this.captionView;
   }

   protected final DownloadButton getDownloadButton() {
      return this.downloadButton;
   }

   protected final ViewGroup getForegroundLayout() {
      return this.foregroundLayout;
   }

   /**
    * Returns the value stored by setItem. Before one is set, the empty case goes to Intrinsics.throwUninitializedPropertyAccessException.
    */
   public final Item getItem() {
      Item current = this.item;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("item");
         return null;
      }
   }

   protected final ImageView getOptionsButton() {
      return this.optionsButton;
   }

   protected final TextView getTitle() {
      return this.titleView;
   }

   protected final ImageView getPlayView() {
      return this.playView;
   }

   protected final TextView getSubcaptionView() {
      return this.subcaptionView;
   }

   protected final TextView getSubtitleView() {
      return this.subtitleView;
   }

   protected final ImageView getThumbnailView() {
      return this.thumbnailView;
   }

   protected final ProgressBar getProgressBar() {
      return this.progressBar;
   }

   protected final View getContainerView() {
      return this.view;
   }

   /**
    * Overwrites any earlier item; null is rejected.
    */
   public final void setItem(Item item) {
      Intrinsics.checkNotNullParameter(item, "<set-?>");
      this.item = item;
   }

   public final void updateStatus(DownloadState status) {
      Intrinsics.checkNotNullParameter(status, "status");
      // The status code is logged before any branch runs, so every update leaves a log line
      // whatever the status.
      Logger2.log("offlineDownload status updated - " + status.getCode());
      boolean showOptions;
      // Any Paused, Queued or Retrying status (by type) swaps the download button for the options
      // button; every other status shows the download button and hides options.
      if (!(status instanceof DownloadState.Paused) && !(status instanceof DownloadState.Queued) && !(status instanceof DownloadState.Retrying)) {
         showOptions = false;
      } else {
         showOptions = true;
      }

      DownloadButton button = this.downloadButton;
      byte buttonVisibility;
      if (showOptions) {
         // 8 is GONE and 0 is VISIBLE, so the two controls always take opposite visibility.
         buttonVisibility = 8;
      } else {
         buttonVisibility = 0;
      }

      button.setVisibility(buttonVisibility);
      ImageView options = this.optionsButton;
      byte optionsVisibility;
      if (showOptions) {
         optionsVisibility = 0;
      } else {
         optionsVisibility = 8;
      }

      options.setVisibility(optionsVisibility);
      // The second test is stricter than the first: any Paused counts, but Queued and Retrying
      // count only when equal to their INSTANCE.
      if (!(status instanceof DownloadState.Paused)) {
         showOptions = Intrinsics.areEqual(status, DownloadState.Queued.INSTANCE);
      } else {
         showOptions = true;
      }

      boolean matches;
      if (!showOptions) {
         matches = Intrinsics.areEqual(status, DownloadState.Retrying.INSTANCE);
      } else {
         matches = true;
      }

      if (matches) {
         // In those states only the options icon changes; the download button is hidden and keeps
         // whatever state it had.
         this.optionsButton.setImageResource(2131231249);
      } else if (status instanceof DownloadState.Error) {
         // An error keeps the reached progress visible by drawing the button as Paused with the
         // error's progress.
         this.downloadButton.setButtonState(DownloadButtonState.Paused.INSTANCE, ((DownloadState.Error)status).getProgress());
      } else if (status instanceof DownloadState.Started) {
         // Mask 2 makes the helper use progress 0, so a started download shows the Queued look
         // with an empty bar.
         DownloadButton.setButtonState$default(this.downloadButton, DownloadButtonState.Queued.INSTANCE, 0, 2, null);
      } else if (status instanceof DownloadState.Downloading) {
         this.downloadButton.setButtonState(DownloadButtonState.Downloading.INSTANCE, ((DownloadState.Downloading)status).getProgress());
      } else {
         if (status instanceof DownloadState.Waiting) {
            matches = true;
         } else {
            matches = Intrinsics.areEqual(status, DownloadState.Expired.INSTANCE);
         }

         if (matches) {
            // Waiting and Expired both show the Expired look; Finished shows Unavailable. A status
            // matching none of the branches leaves the download button unchanged.
            DownloadButton.setButtonState$default(this.downloadButton, DownloadButtonState.Expired.INSTANCE, 0, 2, null);
         } else if (status instanceof DownloadState.Finished) {
            DownloadButton.setButtonState$default(this.downloadButton, DownloadButtonState.Unavailable.INSTANCE, 0, 2, null);
         }
      }

   }
}
