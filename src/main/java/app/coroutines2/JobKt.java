/*
 * Static helpers that act on the Job stored in a CoroutineContext under Job.Key: cancel it, cancel
 * each of its children, or check that it is still active. When the context holds no job, every
 * context-taking helper does nothing. The Default variants apply Kotlin's default-argument mask,
 * nulling the optional argument when bit 1 is set, and then delegate to JobFacade.
 */
package app.coroutines2;

import java.util.Iterator;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.sequences.Sequence;

abstract class JobKt {
    public static final ParentJob parentJob(Job job) {
        return new ParentJobImpl(job);
    }

    /**
     * With bit 1 set, the given job is discarded and JobFacade.parentJob receives null.
     */
    public static ParentJob parentJobDefault(Job job, int i, Object obj) {
        if ((i & 1) != 0) {
            job = null;
        }
        return JobFacade.parentJob(job);
    }

    public static final void cancel(CoroutineContext coroutineContext, CancellationException cancellationException) {
        Job job = (Job) coroutineContext.get(Job.Key);
        if (job != null) {
            job.cancel(cancellationException);
        }
    }

    public static void cancelDefault(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        if ((i & 1) != 0) {
            cancellationException = null;
        }
        JobFacade.cancel(coroutineContext, cancellationException);
    }

    public static final void cancelChildren(CoroutineContext coroutineContext, CancellationException cancellationException) {
        Job job = (Job) coroutineContext.get(Job.Key);
        if (job != null) {
            // A null children sequence is treated like an empty one. Each child receives the same
            // exception, which may be null.
            Sequence<Job> children = job.getChildren();
            if (children != null) {
                Iterator it = children.iterator();
                while (it.hasNext()) {
                    ((Job) it.next()).cancel(cancellationException);
                }
            }
        }
    }

    public static void cancelChildrenDefault(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        if ((i & 1) != 0) {
            cancellationException = null;
        }
        JobFacade.cancelChildren(coroutineContext, cancellationException);
    }

    public static final void ensureActive(CoroutineContext coroutineContext) {
        Job job = (Job) coroutineContext.get(Job.Key);
        if (job != null) {
            JobFacade.checkActive(job);
        }
    }

    /**
     * Throws the job's own cancellation exception instead of returning a flag, so the caller stops
     * at the first inactive check.
     */
    public static final void checkActive(Job job) {
        if (!job.isActive()) {
            throw job.getCancellationException();
        }
    }

}
