/*
 * Runs an app-update check and publishes the answer through one static MutableLiveData.
 * fetchAppUpdate subscribes to ApiFacade.checkUpgrade on the IO scheduler and delivers on the main
 * thread. A result goes to AppUpdateHandler, which posts it to the LiveData, and an error goes to
 * AppUpdateErrorLogger.
 */
package app.cache;

import androidx.lifecycle.MutableLiveData;

import app.core2.DisposableBag;
import api.ApiFacade;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AppUpdateCache {

    public static final AppUpdateCache INSTANCE = new AppUpdateCache();
    private static final MutableLiveData appUpdateLiveData = new MutableLiveData();
    private static final DisposableBag disposables = new DisposableBag();

    private AppUpdateCache() {
    }

    public final void release() {
    }

    public final MutableLiveData getAppUpdateLiveData() {
        return appUpdateLiveData;
    }

    public final void fetchAppUpdate() {
        // The bag holds the running subscription, so a call made while it is non-empty starts no
        // second request. doFinally empties the bag when the request ends or fails, which lets the
        // next call go through.
        if (!disposables.hasDisposables()) {
            io.reactivex.Observable request = ApiFacade.INSTANCE.checkUpgrade()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doFinally(() -> clearDisposables());

            // The handlers are stateless singletons, so every request shares them.
            Function1 onLoad = AppUpdateHandler.INSTANCE;
            io.reactivex.functions.Consumer onLoadConsumer = o -> onUpdateLoaded(onLoad, o);
            Function1 onError = AppUpdateErrorLogger.INSTANCE;
            io.reactivex.disposables.Disposable load = request.subscribe(onLoadConsumer, o -> onUpdateFailed(onError, o));

            Intrinsics.checkNotNullExpressionValue(load, "DataRepository.getAppUpd\u2026e)\n                    })");
            disposables.add(load);
        }
    }

    /**
     * Adapts the Kotlin function to an Rx Consumer and discards the Unit it returns.
     */
    private static final void onUpdateLoaded(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        handler.invoke(value);
    }

    private static final void onUpdateFailed(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        handler.invoke(value);
    }

    private static final void clearDisposables() {
        disposables.clear();
    }
}
