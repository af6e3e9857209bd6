/*
 * Kotlin function object that logs any Throwable it receives and returns Unit;
 * CastDelegate.reportProgress uses its single instance as the error handler of the progress
 * upload.
 */
package com.peltador.tv.ui.cast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import logging.Logger2;

final class ErrorLogger extends Lambda implements Function1 {
   public static final ErrorLogger INSTANCE = new ErrorLogger();

   public final void logError(Throwable error) {
      Logger2.logError(error);
   }

   ErrorLogger() {
      super(1);
   }

   @Override
   public Object invoke(Object error) {
      this.logError((Throwable)error);
      return Unit.INSTANCE;
   }
}
