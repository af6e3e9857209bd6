/*
 * Producer side of a channel, with close, trySend and a send that takes a Continuation.
 * SendChannelDefaults lets callers omit the close cause.
 */
package app.coroutines.producer;

import kotlin.coroutines.Continuation;

public interface SendChannel {
    public boolean close(Throwable cause);

    public Object trySend(Object element);

    public Object send(Object element, Continuation continuation);

    abstract class SendChannelDefaults {
        // Bit 0 of mask means the cause was left at its default of null
        public static boolean closeWithDefaults(SendChannel channel, Throwable cause, int mask, Object marker) {
            // A non-null marker throws before close is called, so the channel is left untouched.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            // For example, mask 1 gives close(null) whatever cause was passed, and mask 0 passes
            // the cause through unchanged.
            return channel.close((mask & 1) != 0 ? null : cause);
        }
    }
}
