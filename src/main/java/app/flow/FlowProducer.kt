/*
 * Abstract flow whose b wraps the collector with the current coroutine context, then delegates to
 * produceInto.
 */
package app.flow

import app.flow.b_2
import app.flow.c_2
import t7.h_2
import kotlin.coroutines.coroutineContext

/**
 * Represents a flow that produces its element via [produceInto] intermediate.
 */
public abstract class FlowProducer<T> : b_2<T> {

    abstract suspend fun produceInto(collector: c_2<T>)

    public override suspend fun b(collector: c_2<T>) {
        val safeCollector = h_2(collector, coroutineContext)
        try {
            produceInto(safeCollector)
        } finally {
            // This runs in finally, so the wrapper is released even if produceInto throws.
            safeCollector.releaseIntercepted()
        }
    }
}
