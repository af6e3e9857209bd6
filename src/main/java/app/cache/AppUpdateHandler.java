/*
 * Success callback for the app-update request: it casts the value to AppUpdateResponse and posts
 * it to AppUpdateCache's LiveData.
 */
package app.cache;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.sellanor.core.model.AppUpdateResponse;

final class AppUpdateHandler extends Lambda implements Function1 {

    public static final AppUpdateHandler INSTANCE = new AppUpdateHandler();

    AppUpdateHandler() {
        super(1);
    }

    public final void publishUpdate(AppUpdateResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // postValue queues the response for the main thread, so observers receive it
        // asynchronously. A null response is rejected by the check above before anything is
        // posted.
        AppUpdateCache.INSTANCE.getAppUpdateLiveData().postValue(response);
    }

    @Override
    public Object invoke(Object p1) {
        this.publishUpdate((AppUpdateResponse)p1);
        return Unit.INSTANCE;
    }
}
