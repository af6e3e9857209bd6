/*
 * Kotlin function object used as the success handler of the progress upload in
 * CastDelegate.reportProgress. It casts each result to StreamPosition, discards it and returns
 * Unit.
 */
package com.peltador.tv.ui.cast;

import com.sellanor.core.model.StreamPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StreamPositionConsumer extends Lambda implements Function1 {
   public static final StreamPositionConsumer INSTANCE = new StreamPositionConsumer();

   // The saved stream position needs no further handling.
   public final void consume(StreamPosition position) {
   }

   StreamPositionConsumer() {
      super(1);
   }

   @Override
   public Object invoke(Object position) {
      this.consume((StreamPosition)position);
      return Unit.INSTANCE;
   }
}
