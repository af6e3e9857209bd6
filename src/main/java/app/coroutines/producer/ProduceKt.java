/*
 * Builds a producer: a coroutine that owns a channel, runs a block, and is handed back to the
 * caller as the ReceiveChannel end. produce$default fills in skipped arguments from a bit mask and
 * then calls produce. produce creates the channel, derives the coroutine context from the scope,
 * wraps both in a ProducerCoroutine, attaches the optional completion handler and starts the
 * block.
 */
package app.coroutines.producer;

import app.coroutines2.CoroutineContextKt;
import app.coroutines2.CoroutineScope;
import app.coroutines2.HeaderBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.coroutines.producer.a_2;
import app.coroutines.producer.d_2;
import app.coroutines.producer.g_2;

public abstract class ProduceKt {
    /**
     * Each set bit in mask marks one argument as omitted: 1 is the context, 2 capacity, 4
     * bufferOverflow, 8 headerBinding and 0x10 onCompletion. For example, mask 0x12 resets
     * capacity to 0 and onCompletion to null and keeps the other three as passed.
     */
    public static ReceiveChannel produce$default(CoroutineScope coroutineScope, kotlin.coroutines.CoroutineContext coroutineContext, int capacity, a_2 bufferOverflow, HeaderBinding headerBinding, Function1 onCompletion, Function2 block, int mask, Object marker) {
        if ((mask & 1) != 0) {
            coroutineContext = Y6.h_2.b;
        }
        if ((mask & 2) != 0) {
            capacity = 0;
        }
        if ((mask & 4) != 0) {
            bufferOverflow = a_2.SUSPEND;
        }
        if ((mask & 8) != 0) {
            headerBinding = HeaderBinding.DEFAULT;
        }
        if ((mask & 0x10) != 0) {
            onCompletion = null;
        }
        return ProduceKt.produce(coroutineScope, coroutineContext, capacity, bufferOverflow, headerBinding, onCompletion, block);
    }

    public static final ReceiveChannel produce(CoroutineScope coroutineScope, kotlin.coroutines.CoroutineContext coroutineContext, int capacity, a_2 bufferOverflow, HeaderBinding headerBinding, Function1 onCompletion, Function2 block) {
        // mask 4 leaves the third argument at its default
        d_2 channel = g_2.b(capacity, bufferOverflow, null, 4, null);
        kotlin.coroutines.CoroutineContext producerContext = CoroutineContextKt.newCoroutineContext(coroutineScope, coroutineContext);
        ProducerCoroutine producerCoroutine = new ProducerCoroutine(producerContext, channel);
        // The handler is registered before start, so it is already in place when the block begins
        // running.
        if (onCompletion != null) {
            producerCoroutine.invokeOnCompletion(onCompletion);
        }
        producerCoroutine.start(headerBinding, producerCoroutine, block);
        return producerCoroutine;
    }

}
