/*
 * Blocking screen for a required update with no close control; its companion fills the base-class
 * extras with string resources and points the button at a fixed app-details page URL.
 */
package com.peltador.tv.ui.blocking;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ForceUpdateBlockingActivity extends BaseBlockingActivity {
   public static final ForceUpdateBlockingActivity.Companion Companion = new ForceUpdateBlockingActivity.Companion(null);

   @Override
   public void onBackPressed() {
      // Back sends the whole task to the background instead of finishing this activity, so the
      // screen is still in front when the user returns to the app.
      this.moveTaskToBack(true);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final Intent createIntent(Context context) {
         Intent intent = new Intent(context, ForceUpdateBlockingActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.putExtra("WARNING_TITLE", context.getString(2131886127));
         intent.putExtra("WARNING_DESCRIPTION", context.getString(2131886126));
         intent.putExtra("BUTTON_TITLE", context.getString(2131886125));
         intent.putExtra("DEEP_LINK_URL", "https://play.google.com/store/apps/details?id=com.peltador.tv");
         return intent;
      }
   }
}
