/*
 * Turns a share broadcast into an analytics share event, built from the shared text and sent to
 * the Facebook and AppsFlyer providers.
 */
package com.peltador.tv.analytics;

import app.analytics.Analytics;
import app.analytics.event.ShareEvent;
import app.core.AnalyticsManager;

import kotlin.collections.ArraysKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ShareEventBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(intent, "intent");

    String url = intent.getStringExtra(Intent.EXTRA_TEXT);

    // An intent without EXTRA_TEXT is ignored and nothing is tracked.
    if (url == null) {
      return;
    }

    // In the Kotlin default-argument helper, mask 4 (bit 2) makes the third argument, passed here
    // as null, take its default value; the final null is the unused marker.
    Analytics.AnalyticsTracker.DefaultImpls.trackEvent$default(
        AnalyticsManager.INSTANCE,
        new ShareEvent(url),
        ArraysKt.asList(
            new Analytics.Provider.ProviderType[] {
              Analytics.Provider.ProviderType.FACEBOOK,
              Analytics.Provider.ProviderType.APPSFLYER,
            }),
        null,
        4,
        null);
  }
}
