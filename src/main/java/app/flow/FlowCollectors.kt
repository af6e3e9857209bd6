/*
 * Pushes each element from an iterator over the producer into the collector, optionally passing
 * the producer and any failure cause to k_2.a when iteration ends.
 */
package app.flow

import app.coroutines.producer.k_2
import app.coroutines.producer.s_2
import app.flow.c_2
import app.flow.d_2

internal object FlowCollectors {

    @JvmStatic
    suspend fun <T> emitFlow(collector: c_2<T>, flow: s_2<T>, safeMode: Boolean) =
        emitFlowInternal(collector, flow, safeMode)

    @JvmStatic
    suspend fun <T> emitAll(collector: c_2<T>, flow: s_2<T>) =
        emitFlowInternal(collector, flow, safeMode = true)

    private suspend fun <T> emitFlowInternal(collector: c_2<T>, flow: s_2<T>, safeMode: Boolean) {
        d_2.b(collector)
        var cause: Throwable? = null
        try {
            val iterator = flow.iterator()
            while (iterator.a()) {
                collector.b(iterator.next())
            }
        } catch (e: Throwable) {
            cause = e
            // The error is recorded and then rethrown, so callers still see it and the finally
            // block gets the cause.
            throw e
        } finally {
            // The cause is null after a normal finish.
            if (safeMode) k_2.a(flow, cause)
        }
    }
}
