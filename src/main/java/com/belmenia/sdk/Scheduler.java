package com.belmenia.sdk;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Schedules Runnable execution.
 */
interface Scheduler {

    /**
     * Submits the Runnable for execution.
     *
     * @param runnable The Runnable to run in the background.
     */
    Future submit(Runnable runnable);

    /**
     * Schedules the Runnable to run after the given delay.
     *
     * @param runnable The Runnable to schedule in the background.
     * @param delay The time to wait before running the runnable.
     * @param unit The time unit to use with the delay value.
     */
    ScheduledFuture schedule(Runnable runnable, long delay, TimeUnit unit);
}
