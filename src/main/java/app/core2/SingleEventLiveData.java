/*
 * LiveData for one-shot events: each setValue raises a pending flag, and the wrapped observer
 * delivers the value only if it clears that flag first. With several observers, whichever is
 * dispatched first takes the event, so a warning is logged when an observer is added while others
 * are active.
 */
package app.core2;

import logging.Logger2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public class SingleEventLiveData<T> extends MediatorLiveData<T> {
   private final AtomicBoolean pending = new AtomicBoolean(false);

   @Override
   public void observe(LifecycleOwner owner, Observer<? super T> observer) {
      Intrinsics.checkNotNullParameter(owner, "owner");
      Intrinsics.checkNotNullParameter(observer, "observer");
      if (this.hasActiveObservers()) {
         Logger2.warn("Multiple observers registered but only one will be notified of changes.");
      }

      // Each value set is delivered at most once
      super.observe(owner, value -> {
         // When a new observer becomes active, LiveData replays the last value; that replay is
         // dropped because the flag is already clear.
         if (this.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
         }
      });
   }

   @Override
   public void setValue(T t) {
      this.pending.set(true);
      super.setValue(t);
   }

   /**
    * Posts an event that carries no value (the observers get null).
    */
   public void call() {
      this.setValue(null);
   }
}
