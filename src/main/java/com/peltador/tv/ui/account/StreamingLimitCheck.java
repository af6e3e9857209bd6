/*
 * Filter predicate for the streaming response that never returns false, so a response either
 * passes or turns the stream into an error. A Streaming part flagged as exceeded raises
 * NetworkIOException, which EntitlementViewModel reports as streamLimitReached.
 */
package com.peltador.tv.ui.account;

import com.sellanor.core.model.Streaming;
import com.sellanor.core.model.StreamingResponse;

import app.core2.NetworkIOException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StreamingLimitCheck extends Lambda implements Function1 {
    public static final StreamingLimitCheck INSTANCE = new StreamingLimitCheck();

    public final Boolean checkStreaming(StreamingResponse streamingResponse) {
        try {
            Intrinsics.checkNotNullParameter(streamingResponse, "streamingResponse");
            Streaming streaming = streamingResponse.getStreaming();
            // A response with no Streaming part passes, just like one that is not exceeded.
            if (streaming != null && streaming.getExceeded()) {
                throw new NetworkIOException();
            }
            return Boolean.TRUE;
        } catch (Throwable thrown) {
            // Rethrows the caught exception unchanged, so filter delivers it downstream as the
            // error.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object invoke(Object o) {
        return checkStreaming((StreamingResponse) o);
    }

    StreamingLimitCheck() {
        super(1);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
