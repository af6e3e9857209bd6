/*
 * Builds new 200 ms alpha animations, one fading a view from opaque to transparent and one doing
 * the reverse. Each call returns a new instance, so a listener set on one never reaches another.
 */
package app.core2;

import android.view.animation.AlphaAnimation;

public abstract class AnimationFactory {
   public static final AlphaAnimation createFadeOut() {
      return buildFadeOut();
   }

   public static final AlphaAnimation createFadeIn() {
      return buildFadeIn();
   }

   private static final AlphaAnimation buildFadeOut() {
      AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
      animation.setDuration(200L);
      // Fill-after keeps the end alpha once the animation stops, so a faded-out view stays
      // invisible instead of snapping back.
      animation.setFillAfter(true);
      return animation;
   }

   private static final AlphaAnimation buildFadeIn() {
      AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
      animation.setDuration(200L);
      animation.setFillAfter(true);
      return animation;
   }
}
