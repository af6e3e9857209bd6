/*
 * Provides a coroutine scope whose work runs on the IO dispatcher under a supervisor job, and
 * cancels that job when the process lifecycle reports ON_DESTROY.
 */
package com.bellevik.core.analytic.utlis

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class AnalyticsCoroutineScope : CoroutineScope {
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                cancel()
            }
        })
    }

    /**
     * With SupervisorJob, one failing child does not cancel its siblings or the scope; cancel()
     * cancels this job and every child still running.
     */
    private val scopeContext: CoroutineContext =
        Dispatchers.IO + SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = scopeContext
}
