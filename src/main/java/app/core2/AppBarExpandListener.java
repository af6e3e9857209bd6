/*
 * Plays an expand or collapse animation on a view as an AppBarLayout scrolls past a threshold
 * fraction of its scroll range, and relays animation start and end to an optional callback.
 * onOffsetChanged turns the offset into a fraction. updateState compares that fraction with the
 * threshold and flips the stored state, and only a flip starts an animation. The listener attaches
 * itself to the animation it starts, so onAnimationStart and onAnimationEnd tell which one ran by
 * comparing it with the two stored animations.
 */
package app.core2;

import android.view.View;
import android.view.animation.Animation;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppBarExpandListener implements AppBarLayout.OnOffsetChangedListener, Animation.AnimationListener {
   private final View view;
   private final float threshold;
   private final boolean reversed;
   private final Animation expandAnimation;
   private final Animation collapseAnimation;
   private final StateCallback callback;
   /**
    * Starts as COLLAPSED, so the first fraction below the threshold (or at or above it when
    * reversed) plays the expand animation.
    */
   private ExpandState state;

   public AppBarExpandListener(View view, float threshold, boolean reversed, Animation expandAnimation, Animation collapseAnimation, StateCallback callback) {
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(expandAnimation, "expandAnimation");
      Intrinsics.checkNotNullParameter(collapseAnimation, "collapseAnimation");
      this.view = view;
      this.threshold = threshold;
      this.reversed = reversed;
      this.expandAnimation = expandAnimation;
      this.collapseAnimation = collapseAnimation;
      this.callback = callback;
      this.state = ExpandState.COLLAPSED;
   }

   // Bits set in mask select the default for the matching parameter
   public AppBarExpandListener(View view, float threshold, boolean reversed, Animation expandAnimation, Animation collapseAnimation, StateCallback callback, int mask, DefaultConstructorMarker marker) {
      // Mask 2 gives threshold 0.9, 4 gives reversed false, 8 the factory fade-in, 16 the factory
      // fade-out and 32 no callback. For example, mask 30 keeps only the given view and callback.
      // Bit 1 changes nothing, since view has no default.
      this(view, (mask & 2) != 0 ? 0.9F : threshold, (mask & 4) != 0 ? false : reversed,
              (mask & 8) != 0 ? AnimationFactory.createFadeIn() : expandAnimation,
              (mask & 16) != 0 ? AnimationFactory.createFadeOut() : collapseAnimation,
              (mask & 32) != 0 ? null : callback);
   }

   private final void updateState(float fraction) {
      boolean shouldExpand;
      // With threshold 0.9 and not reversed, a fraction of 0.5 expands and 0.9 collapses. Reversed
      // swaps this, so that 0.9 and above expands.
      if (this.reversed) {
         if (fraction >= this.threshold) {
            shouldExpand = true;
         } else {
            shouldExpand = false;
         }
      } else if (fraction < this.threshold) {
         shouldExpand = true;
      } else {
         shouldExpand = false;
      }

      // Animations start only on a state change, so repeated offsets on the same side of the
      // threshold do not restart them.
      if (shouldExpand) {
         if (this.state == ExpandState.COLLAPSED) {
            // Set before starting, so that this listener receives the start and end of this run.
            this.expandAnimation.setAnimationListener(this);
            this.view.startAnimation(this.expandAnimation);
            this.state = ExpandState.EXPANDED;
         }
      } else if (this.state == ExpandState.EXPANDED) {
         this.collapseAnimation.setAnimationListener(this);
         this.view.startAnimation(this.collapseAnimation);
         this.state = ExpandState.COLLAPSED;
      }

   }

   @Override
   public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
      int max;
      if (appBarLayout != null) {
         max = appBarLayout.getTotalScrollRange();
      } else {
         max = 0;
      }

      // AppBarLayout reports 0 when fully expanded and down to minus the scroll range when fully
      // collapsed. An offset of -150 with a range of 300 therefore gives a fraction of 0.5.
      this.updateState((float)Math.abs(verticalOffset) / max);
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if (Intrinsics.areEqual(animation, this.expandAnimation)) {
         StateCallback callback = this.callback;
         if (callback != null) {
            callback.onExpanded();
         }

         // Detached after the end; updateState attaches it again before the next start.
         animation.setAnimationListener(null);
      } else if (Intrinsics.areEqual(animation, this.collapseAnimation)) {
         StateCallback callback = this.callback;
         if (callback != null) {
            callback.onCollapsed();
         }

         animation.setAnimationListener(null);
      }

   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
      if (Intrinsics.areEqual(animation, this.expandAnimation)) {
         StateCallback callback = this.callback;
         if (callback != null) {
            callback.onExpandStarted();
         }
      } else if (Intrinsics.areEqual(animation, this.collapseAnimation)) {
         StateCallback callback = this.callback;
         if (callback != null) {
            callback.onCollapseStarted();
         }
      }

   }

   public interface StateCallback {
      void onCollapsed();

      void onExpandStarted();

      void onCollapseStarted();

      void onExpanded();
   }
}
