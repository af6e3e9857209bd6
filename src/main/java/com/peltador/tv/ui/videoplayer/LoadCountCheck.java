/*
 * Predicate over a load count that answers true once the count reaches three or more, for example
 * 3 or 4, and false for 0 through 2.
 */
package com.peltador.tv.ui.videoplayer;

import kotlin.jvm.internal.Lambda;

final class LoadCountCheck extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final LoadCountCheck INSTANCE = new LoadCountCheck();

    LoadCountCheck() {
        super(1);
    }

    public final Boolean invoke(Integer loadCount) {
        return Boolean.valueOf(loadCount.intValue() >= 3);
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((Integer) obj);
    }
}
