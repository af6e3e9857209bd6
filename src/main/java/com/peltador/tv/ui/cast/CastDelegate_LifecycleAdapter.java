/*
 * Forwards lifecycle events to CastDelegate: ON_RESUME calls onResume and ON_PAUSE calls onPause,
 * while calls flagged onAny return without doing anything. When a MethodCallsLogger is given, each
 * method runs only if the logger's approveCall returns true for that method name.
 */
package com.peltador.tv.ui.cast;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CastDelegate_LifecycleAdapter implements GeneratedAdapter {
   final CastDelegate mReceiver;

   CastDelegate_LifecycleAdapter(CastDelegate receiver) {
      this.mReceiver = receiver;
   }

   @Override
   public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
      boolean hasLogger;
      if(logger != null) {
         hasLogger = true;
      } else {
         hasLogger = false;
      }

      if(onAny) {
         return;
      }

      if(event == Lifecycle.Event.ON_RESUME) {
         if(!hasLogger || logger.approveCall("onResume", 1)) {
            this.mReceiver.onResume();
         }
         return;
      }

      if(event == Lifecycle.Event.ON_PAUSE && (!hasLogger || logger.approveCall("onPause", 1))) {
         this.mReceiver.onPause();
      }
   }
}
