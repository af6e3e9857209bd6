/*
 * Swipe callback that sets a given view visible when a close animation finishes; opening does
 * nothing, and a null view is ignored.
 */
package com.peltador.tv.ui.downloads;

import android.view.View;

public final class VisibilityRestoreCallback implements SwipeTouchListener.SwipeCallback {
   final View view;

   VisibilityRestoreCallback(View view) {
      this.view = view;
   }

   @Override
   public void onOpened() {
   }

   @Override
   public void onClosed() {
      View target = this.view;
      if (target != null) {
         target.setVisibility(0);
      }

   }
}
