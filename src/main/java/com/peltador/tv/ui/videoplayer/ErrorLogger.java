package com.peltador.tv.ui.videoplayer;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

/**
 * Error handler for stream position saves. Failures go only to Logger2.e and reach no LiveData.
 */
final class ErrorLogger extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    ErrorLogger() {
        super(1);
    }

    public final void invoke(Throwable th) {
        logging.Logger2.e(th);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        invoke((Throwable) obj);
        return Unit.INSTANCE;
    }
}
