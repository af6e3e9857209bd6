/*
 * Error callback for the app-update request: it casts the value it receives to Throwable, logs it
 * through Logger2, and returns Unit as a one-argument Kotlin function must.
 */
package app.cache;

import logging.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AppUpdateErrorLogger extends Lambda implements Function1 {

    public static final AppUpdateErrorLogger INSTANCE = new AppUpdateErrorLogger();

    AppUpdateErrorLogger() {
        super(1);
    }

    public final void logError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        Logger2.logError(e);
    }

    @Override
    public Object invoke(Object p1) {
        this.logError((Throwable) p1);
        return Unit.INSTANCE;
    }
}
