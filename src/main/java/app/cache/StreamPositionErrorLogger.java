/*
 * Error callback for fetchStreamPositions: it casts the value it receives to Throwable, passes it
 * to Logger2.logError, and returns Unit.
 */
package app.cache;

import logging.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StreamPositionErrorLogger extends Lambda implements Function1 {

    public static final StreamPositionErrorLogger INSTANCE = new StreamPositionErrorLogger();

    StreamPositionErrorLogger() {
        super(1);
    }

    public final void logError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Logger2.logError(error);
    }

    @Override
    public Object invoke(Object p1) {
        this.logError((Throwable) p1);
        return Unit.INSTANCE;
    }
}
