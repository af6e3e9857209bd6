/*
 * Combines a coroutine scope with the send side of a channel, so a producer block can both launch
 * work and send values.
 */
package app.coroutines.producer;

import app.coroutines2.CoroutineScope;

public interface ProducerScope
extends CoroutineScope,
SendChannel {
}
