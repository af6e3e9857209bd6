/*
 * Clears the SDK alias whenever UserManager's logged-in flag becomes false. True and null values
 * leave the alias alone, so only EmailObserver sets it.
 */
package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LoggedInObserver extends Lambda implements Function1 {
    public static final LoggedInObserver INSTANCE = new LoggedInObserver();

    LoggedInObserver() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        onLoggedInChanged((Boolean) obj);
        return Unit.INSTANCE;
    }

    public final void onLoggedInChanged(Boolean bool) {
        if (Intrinsics.areEqual(bool, Boolean.FALSE)) {
            CarnivalUserSync.INSTANCE.clearSdkUser();
        }
    }
}
