package com.peltador.tv.ui.videoplayer;

import h7.l_2;

final class LoadCountCheck extends l_2 implements g7.l_2 {
    public static final LoadCountCheck INSTANCE = new LoadCountCheck();

    LoadCountCheck() {
        super(1);
    }

    public final Boolean invoke(Integer loadCount) {
        // Matches canAutoPlay's limit of 3. Because incrementLoadCount stops at 3, the count never
        // exceeds it.
        return Boolean.valueOf(loadCount.intValue() >= 3);
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((Integer) obj);
    }
}
