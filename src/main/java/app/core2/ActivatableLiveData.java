/*
 * Base LiveData that makes onActive and onInactive public so that an owning object can drive them
 * directly.
 */
package app.core2;

import androidx.lifecycle.LiveData;

abstract class ActivatableLiveData<T> extends LiveData<T> {
   public ActivatableLiveData() {
   }

   @Override
   public abstract void onActive();

   @Override
   public abstract void onInactive();
}
