/*
 * Draws a download control whose look is rebuilt from scratch on each setButtonState call. The
 * call removes the children and resets the progress bar. It then adds back an icon and, for
 * Downloading, Paused and Completed, a progress bar beneath the icon. The bar and the icon are
 * created once in the constructor and reused. Both children share one full-size layout params
 * object. The state is stored for getButtonState, but until setButtonState is first called the
 * layout has no children, even though the field reads Queued.
 */
package com.peltador.tv.ui.downloads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds its two child views permanently and swaps them in and out of the layout rather than
 * recreating them.
 */
public final class DownloadButton extends FrameLayout {
   private final ProgressBar progressBar;
   private final ImageButton iconButton;
   private final LayoutParams iconLayoutParams;
   /**
    * Set only by setButtonState; starts as Queued although nothing is drawn for it yet.
    */
   private DownloadButtonState buttonState;

   // Bits 2 and 4 of mask replace attrs and defStyleAttr with their defaults.
   public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
      // The progress bar is built with this layout's own attributes plus a fixed style value, so
      // XML attributes on the button also reach the bar.
      this.progressBar = new ProgressBar(context, attrs, 2131952603);
      this.iconButton = new ImageButton(context);
      // -1 by -1 is MATCH_PARENT in both directions; this one params object is passed to every
      // addView call.
      this.iconLayoutParams = new LayoutParams(-1, -1);
      this.buttonState = DownloadButtonState.Queued.INSTANCE;
      this.progressBar.setClickable(false);
      this.iconButton.setClickable(false);
      this.iconButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.iconButton.setBackgroundResource(17170445);
   }

   private final void applyPrimaryProgressStyle(ProgressBar bar) {
      bar.setProgressDrawable(ContextCompat.getDrawable(bar.getContext(), 2131230947));
   }

   private final void applySecondaryProgressStyle(ProgressBar bar) {
      bar.setProgressDrawable(ContextCompat.getDrawable(bar.getContext(), 2131230948));
   }

   private final void stopIconAnimation() {
      this.iconButton.clearAnimation();
   }

   public final DownloadButtonState getButtonState() {
      return this.buttonState;
   }

   public final void setButtonState(DownloadButtonState buttonState, int progress) {
      Intrinsics.checkNotNullParameter(buttonState, "buttonState");
      this.buttonState = buttonState;
      // Stopping the animation, removing every child and zeroing progress first means each call
      // starts from an empty layout, so views from a previous state never stack up. A state that
      // matches none of the branches leaves the button empty.
      this.stopIconAnimation();
      this.removeAllViews();
      this.progressBar.setProgress(0);
      // States are compared against each subtype's shared INSTANCE, so a DownloadButtonState
      // object other than those singletons matches no branch.
      if (Intrinsics.areEqual(buttonState, DownloadButtonState.Ready.INSTANCE)) {
         this.iconButton.setImageResource(2131231063);
         this.addView(this.iconButton, this.iconLayoutParams);
      } else if (Intrinsics.areEqual(buttonState, DownloadButtonState.Queued.INSTANCE)) {
         this.iconButton.setImageResource(2131231257);
         // The animation is started before the icon is attached; the Queued state is the only one
         // that animates.
         this.startIconAnimation();
         this.addView(this.iconButton, this.iconLayoutParams);
      } else if (Intrinsics.areEqual(buttonState, DownloadButtonState.Downloading.INSTANCE)) {
         this.applyPrimaryProgressStyle(this.progressBar);
         // The progress argument goes to the bar unchanged and is read against the bar's maximum.
         this.progressBar.setProgress(progress);
         this.iconButton.setImageResource(2131231260);
         // The bar is added before the icon, so the icon draws on top of it.
         this.addView(this.progressBar, this.iconLayoutParams);
         this.addView(this.iconButton, this.iconLayoutParams);
      } else if (Intrinsics.areEqual(buttonState, DownloadButtonState.Paused.INSTANCE)) {
         // Paused uses the second progress drawable, so a paused bar looks different from an
         // active one at the same progress.
         this.applySecondaryProgressStyle(this.progressBar);
         this.progressBar.setProgress(progress);
         this.iconButton.setImageResource(2131231251);
         this.addView(this.progressBar, this.iconLayoutParams);
         this.addView(this.iconButton, this.iconLayoutParams);
      } else if (Intrinsics.areEqual(buttonState, DownloadButtonState.Completed.INSTANCE)) {
         this.applyPrimaryProgressStyle(this.progressBar);
         // Completed ignores the progress argument and fills the bar to 100.
         this.progressBar.setProgress(100);
         this.iconButton.setImageResource(2131231053);
         this.addView(this.progressBar, this.iconLayoutParams);
         this.addView(this.iconButton, this.iconLayoutParams);
         // This is the only place the layout's clickability changes, and no other branch sets it
         // back to clickable.
         this.setClickable(false);
      } else if (Intrinsics.areEqual(buttonState, DownloadButtonState.Expired.INSTANCE)) {
         // Expired and Unavailable show the same icon with no progress bar.
         this.iconButton.setImageResource(2131231037);
         this.addView(this.iconButton, this.iconLayoutParams);
      } else if (Intrinsics.areEqual(buttonState, DownloadButtonState.Unavailable.INSTANCE)) {
         this.iconButton.setImageResource(2131231037);
         this.addView(this.iconButton, this.iconLayoutParams);
      }

      // Forces a redraw after children and drawables have changed.
      this.invalidate();
   }

   // Bit 2 of mask replaces progress with 0.
   public static void setButtonState$default(DownloadButton button, DownloadButtonState state, int progress, int mask, Object marker) {
      if ((mask & 2) != 0) {
         progress = 0;
      }

      button.setButtonState(state, progress);
   }

   /**
    * The animation is loaded anew from resources on every call; setButtonState clears it at the
    * start of every state change.
    */
   public final void startIconAnimation() {
      Animation animation = AnimationUtils.loadAnimation(this.getContext(), 2130772007);
      this.iconButton.startAnimation(animation);
   }

   public DownloadButton(Context context, AttributeSet attrs) {
      // Mask 4 makes the delegating constructor use 0 for defStyleAttr, so the 0 passed here is
      // ignored and attrs passes through.
      this(context, attrs, 0, 4, null);
   }
}
