/*
 * Holds the selected index as a single-event LiveData, on top of the update handling inherited
 * from UpdateViewModel.
 */
package app.browse;

import androidx.lifecycle.LiveData;

import app.cache.AppUpdateCache;
import app.core2.SingleEventLiveData2;
import app.factory.UpdateViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class BrowseRowViewModel extends UpdateViewModel {
   private final SingleEventLiveData2 selectedIndex;

   public BrowseRowViewModel(AppUpdateCache appUpdateRepository) {
      super(appUpdateRepository);
      Intrinsics.checkNotNullParameter(appUpdateRepository, "appUpdateRepository");
      this.selectedIndex = new SingleEventLiveData2();
   }

   public final LiveData getSelectedIndexLiveData() {
      return this.selectedIndex;
   }

   public final void setSelectedIndex(int index) {
      // LiveData.setValue must be called on the main thread; the int is boxed.
      this.selectedIndex.setValue(index);
   }
}
