package com.peltador.tv.ui.videoplayer;

import V6.w_2;

import com.sellanor.core.model.StreamPosition;

import h7.l_2;

/**
 * Success handler for stream position saves. The result is discarded, so no state here changes on
 * success.
 */
final class StreamPositionIgnorer extends l_2 implements g7.l_2 {
    public static final StreamPositionIgnorer INSTANCE = new StreamPositionIgnorer();

    StreamPositionIgnorer() {
        super(1);
    }

    // The saved position returned by the server is not used.
    public final void invoke(StreamPosition it) {
    }

    @Override
    public Object invoke(Object obj) {
        invoke((StreamPosition) obj);
        return w_2.a;
    }
}
