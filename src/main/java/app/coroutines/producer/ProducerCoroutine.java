/*
 * Coroutine that feeds a channel and closes it when its body ends. A normal Unit result closes the
 * channel without a cause, and a failure closes it with the exception.
 */
package app.coroutines.producer;

import app.coroutines2.SwipeListener;
import kotlin.Unit;
import app.coroutines.producer.d_2;

final class ProducerCoroutine extends ChannelCoroutine implements ProducerScope {
    public ProducerCoroutine(kotlin.coroutines.CoroutineContext coroutineContext, d_2 channel) {
        super(coroutineContext, channel, true, true);
    }

    @Override
    protected void handleException(Throwable throwable, boolean handled) {
        // The exception is reported through SwipeListener.handleCoroutineException only when close
        // returns false and the failure was not already marked as handled.
        if (!this.getChannel().close(throwable) && !handled) {
            SwipeListener.handleCoroutineException(this.getContext(), throwable);
        }
    }

    @Override
    public void resumeValue(Object object) {
        this.closeChannel((Unit) object);
    }

    protected void closeChannel(Unit unit) {
        SendChannel sendChannel = getChannel();
        // Mask 1 makes closeWithDefaults pass a null cause, so the channel closes without an
        // error.
        SendChannel.SendChannelDefaults.closeWithDefaults(sendChannel, null, 1, null);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }
}
