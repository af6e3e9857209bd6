/*
 * Runs submitted work on a scheduled pool with one core thread, but refuses submits from threads
 * registered through blockThread. For a refused submit, the task does not run, submit returns
 * null, and an ApiTask's callback, if present, gets error code -1. The thread-id set is guarded by
 * this executor's monitor. A thread stays blocked until unblockThread is called with its id.
 */
package com.belmenia.sdk;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

class RequestExecutor extends ScheduledThreadPoolExecutor implements Scheduler {

    private Set blockedThreads = new HashSet();

    public RequestExecutor() {
        super(1);
    }

    public synchronized void blockThread(long threadId) {
        this.blockedThreads.add(threadId);
    }

    public synchronized boolean unblockThread(long threadId) {
        return this.blockedThreads.remove(threadId);
    }

    @Override
    public Future submit(Runnable task) {
        boolean blocked;
        synchronized (this) {
            // Only the membership check holds the lock, so the pool's own submit runs outside it.
            blocked = this.blockedThreads.contains(Thread.currentThread().getId());
        }
        if (!blocked) {
            return super.submit(task);
        }

        if (task instanceof ApiTask) {
            ApiTask.Callback callback = ((ApiTask) task).getCallback();
            if (callback != null) {
                callback.onError(-1, new Error("Carnival Requests cannot be made while executing a listener."));
            }
        }
        return null;
    }

}
