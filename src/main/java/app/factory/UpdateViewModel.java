/*
 * Base ViewModel that exposes the update-status LiveData taken from AppUpdateCache. The LiveData
 * is fetched on the first getUpdateStatus call and the same object is returned afterwards.
 */
package app.factory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.cache.AppUpdateCache;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class UpdateViewModel extends ViewModel {
    private AppUpdateCache appUpdateRepository;
    private final Lazy updateStatusHolder;

    public UpdateViewModel(AppUpdateCache appUpdateCache) {
        Intrinsics.checkNotNullParameter(appUpdateCache, "appUpdateRepository");
        this.appUpdateRepository = appUpdateCache;
        // LazyKt.lazy uses synchronized initialization by default, so concurrent first calls still
        // ask the cache only once.
        this.updateStatusHolder = LazyKt.lazy(new StatusInitializer());
    }

    public final LiveData getUpdateStatus() {
        return (LiveData) this.updateStatusHolder.getValue();
    }

    final class StatusInitializer extends Lambda implements Function0 {
        StatusInitializer() {
            super(0);
        }

        public final MutableLiveData invoke() {
            return UpdateViewModel.getAppUpdateRepository(UpdateViewModel.this).getAppUpdateLiveData();
        }
    }

    /**
     * Static accessor that the inner StatusInitializer uses to read the private repository field
     * of its outer instance.
     */
    public static final AppUpdateCache getAppUpdateRepository(UpdateViewModel updateViewModel) {
        return updateViewModel.appUpdateRepository;
    }
}
