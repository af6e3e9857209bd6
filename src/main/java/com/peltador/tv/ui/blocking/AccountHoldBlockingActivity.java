/*
 * Shows the shared blocking screen for an account on hold, and also shows an image that closes the
 * screen when tapped, so unlike the forced-update screen this one can be dismissed. The companion
 * builds the launching Intent with the four extras that the base class reads, passing the given
 * title into the description string resource as a format argument.
 */
package com.peltador.tv.ui.blocking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AccountHoldBlockingActivity extends BaseBlockingActivity {
   public static final AccountHoldBlockingActivity.Companion Companion = new AccountHoldBlockingActivity.Companion(null);

   private static final void finishOnClick(AccountHoldBlockingActivity activity, View view) {
      activity.finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getBinding().imageFirst.setVisibility(View.VISIBLE);
      AccountHoldBlockingActivity activity = this;
      this.getBinding().imageFirst.setOnClickListener(view -> finishOnClick(activity, view));
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final Intent createIntent(Context context, String title) {
         Intent intent = new Intent(context, AccountHoldBlockingActivity.class);
         // FLAG_ACTIVITY_NEW_TASK lets this Intent be started from a context that is not an
         // Activity, such as the application context.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.putExtra("WARNING_TITLE", context.getString(2131886267));
         intent.putExtra("WARNING_DESCRIPTION", context.getString(2131886266, title));
         intent.putExtra("BUTTON_TITLE", context.getString(2131886265));
         intent.putExtra("DEEP_LINK_URL", "https://play.google.com/store/account/subscriptions");
         return intent;
      }
   }
}
