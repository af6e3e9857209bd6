/*
 * Consumer side of a channel. receive suspends through a Continuation, poll takes none, iterator
 * walks the elements, and cancel stops the channel with a cause.
 */
package app.coroutines.producer;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;

public interface ReceiveChannel {
    public void cancel(CancellationException cause);

    public Object poll();

    public boolean isEmpty();

    public ChannelIterator iterator();

    public Object receive(Continuation continuation);
}
