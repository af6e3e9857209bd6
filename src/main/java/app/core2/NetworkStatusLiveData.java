/*
 * Process-wide LiveData that republishes the values of a ConnectivityLiveData, which exists only
 * while this LiveData has active observers. init stores the context weakly. onActive builds the
 * delegate from that context if needed, forwards its values into this instance and activates it.
 * onInactive deactivates and drops it, so the next activation builds a fresh one. Without init, or
 * once the context has been collected, no delegate is made and nothing is published.
 */
package app.core2;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkStatusLiveData extends LiveData {
   private static ActivatableLiveData delegate;
   private static WeakReference contextRef;
   public static final NetworkStatusLiveData INSTANCE = new NetworkStatusLiveData();

   private NetworkStatusLiveData() {
   }

   private final Context getContext() {
      Reference contextRef = NetworkStatusLiveData.contextRef;
      // Null before init or after the context has been garbage-collected.
      return contextRef != null ? (Context)contextRef.get() : null;
   }

   // Lazily creates the connectivity source and forwards its values
   private final ActivatableLiveData getOrCreateDelegate() {
      Context context = this.getContext();
      if (context == null) {
         return null;
      }

      if (delegate == null) {
         ConnectivityLiveData connectivityLiveData = this.createDelegate(context);
         delegate = connectivityLiveData;
         if (connectivityLiveData != null) {
            // Each new delegate gets its own forever observer, which sets this instance's value.
            connectivityLiveData.observeForever(info -> INSTANCE.setValue(info));
         }
      }

      return delegate;
   }

   private final ConnectivityLiveData createDelegate(Context context) {
      return new ConnectivityLiveData(context);
   }

   private final void setContext(Context context) {
      // Held weakly so that this singleton does not keep the context alive.
      contextRef = context != null ? new WeakReference<>(context) : null;
   }

   public final void init(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.setContext(context);
   }

   @Override
   protected void onActive() {
      Log.d(this.toString(), "onActive");
      super.onActive();
      ActivatableLiveData connection = this.getOrCreateDelegate();
      if (connection != null) {
         // Activated directly through the public onActive that ActivatableLiveData exposes.
         connection.onActive();
      }

   }

   @Override
   protected void onInactive() {
      Log.d(this.toString(), "onInactive");
      ActivatableLiveData connection = delegate;
      if (connection != null) {
         connection.onInactive();
      }

      // Cleared so that the next onActive creates a new delegate.
      delegate = null;
      super.onInactive();
   }
}
