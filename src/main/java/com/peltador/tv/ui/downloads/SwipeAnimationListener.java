/*
 * Animator listener that reports where a swipe animation ended up. When the foreground animation
 * ends, it calls onOpened for OPEN or onClosed for CLOSE. It then removes every listener from its
 * animator, so that animator reports to it only once. The start, cancel and repeat callbacks only
 * check their argument.
 */
package com.peltador.tv.ui.downloads;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeAnimationListener implements Animator.AnimatorListener {
   /**
    * The target state fixed when the animation was built; it is not read from the swipe listener
    * when the animation ends.
    */
   final SwipeTouchListener.SwipeState state;
   final SwipeTouchListener.SwipeCallback callback;
   final ObjectAnimator animator;

   SwipeAnimationListener(SwipeTouchListener.SwipeState state, SwipeTouchListener.SwipeCallback callback, ObjectAnimator animator) {
      this.state = state;
      this.callback = callback;
      this.animator = animator;
   }

   @Override
   public void onAnimationStart(Animator animation) {
      Intrinsics.checkNotNullParameter(animation, "animation");
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      Intrinsics.checkNotNullParameter(animation, "animation");
      SwipeTouchListener.SwipeState currentState = this.state;
      if (currentState == SwipeTouchListener.SwipeState.OPEN) {
         this.callback.onOpened();
      } else if (currentState == SwipeTouchListener.SwipeState.CLOSE) {
         this.callback.onClosed();
      }

      // removeAllListeners clears every listener on this animator, not only this one, so nothing
      // else should be attached to the same animator.
      this.animator.removeAllListeners();
   }

   @Override
   public void onAnimationCancel(Animator animation) {
      Intrinsics.checkNotNullParameter(animation, "animation");
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
      Intrinsics.checkNotNullParameter(animation, "animation");
   }
}
