package com.peltador.tv.ui.videoplayer;

import V6.w_2;

import h7.l_2;

/**
 * Error handler for stream position saves. Failures go only to Q7.a_2.d and reach no LiveData.
 */
final class ErrorLogger extends l_2 implements g7.l_2 {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    ErrorLogger() {
        super(1);
    }

    public final void invoke(Throwable th) {
        Q7.a_2.d(th);
    }

    @Override // g7.l_2
    public Object invoke(Object obj) {
        invoke((Throwable) obj);
        return w_2.a;
    }
}
