/*
 * Base for job list nodes that keep a reference to their owning JobSupport. setJob must run before
 * getJob, dispose or toString, because each of these reads the job. dispose asks that job to
 * remove this node.
 */
package app.coroutines2;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActiveNodeBase extends CancelHandlerBase implements Incomplete, DisposableHandle {

    public JobSupport job;

    /**
     * Throws UninitializedPropertyAccessException while job is unset, so the null return after it
     * is never reached.
     */
    public final JobSupport getJob() {
        JobSupport jobSupport = job;
        if (jobSupport != null) {
            return jobSupport;
        }
        Intrinsics.throwUninitializedPropertyAccessException("job");
        return null;
    }

    public final void setJob(JobSupport jobSupport) {
        job = jobSupport;
    }

    public boolean isActive() {
        return true;
    }

    public void dispose() {
        getJob().removeNode(this);
    }

    public NodeList getList() {
        return null;
    }

    public String toString() {
        return ActionBinding.classSimpleName(this) + '@' + ActionBinding.hexAddress(this) + "[job@" + ActionBinding.hexAddress(getJob()) + ']';
    }
}
