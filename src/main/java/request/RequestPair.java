/*
 * Coordinates two child requests as one. begin starts the primary, and a failure reported by
 * anything other than the alternate starts the alternate if it is idle. State queries go to the
 * alternate once the primary's resource is set, and to the primary otherwise. Permission checks
 * need both the parent's consent and a child accepted by isPrimaryOrAlternate. Success and final
 * failure are forwarded upward with the pair itself as the request. setRequests must run before
 * any other call, since both child fields start null.
 */
package request;

/* Runs the primary request and falls back to the alternate one when the primary fails. */
public final class RequestPair implements RequestCoordinator, Request2 {
    private Request2 alternate;
    private final RequestCoordinator parent;
    private Request2 primary;

    public RequestPair(RequestCoordinator parent) {
        this.parent = parent;
    }

    private boolean isPrimaryOrAlternate(Request2 request) {
        // The primary is always accepted, and the alternate only once the primary's resource is
        // set; any other request is rejected.
        return request.equals(this.primary) || (this.primary.isResourceSet() && request.equals(this.alternate));
    }

    private boolean parentCanSetImage() {
        RequestCoordinator parentCoordinator = this.parent;
        // With no parent, each permission defaults to true, while parentIsAnyResourceSet defaults
        // to false.
        return parentCoordinator == null || parentCoordinator.canSetImage(this);
    }

    private boolean parentCanNotifyStatusChanged() {
        RequestCoordinator parentCoordinator = this.parent;
        return parentCoordinator == null || parentCoordinator.canNotifyStatusChanged(this);
    }

    private boolean parentCanNotifyCompleted() {
        RequestCoordinator parentCoordinator = this.parent;
        return parentCoordinator == null || parentCoordinator.canNotifyCompleted(this);
    }

    private boolean parentIsAnyResourceSet() {
        RequestCoordinator parentCoordinator = this.parent;
        return parentCoordinator != null && parentCoordinator.isAnyResourceSet();
    }

    @Override
    public void onRequestSuccess(Request2 request) {
        RequestCoordinator parentCoordinator = this.parent;
        if (parentCoordinator != null) {
            parentCoordinator.onRequestSuccess(this);
        }
    }

    @Override
    public boolean isAnyResourceSet() {
        return parentIsAnyResourceSet() || isComplete();
    }

    @Override
    public void pause() {
        this.primary.pause();
        this.alternate.pause();
    }

    @Override
    public void clear() {
        this.primary.clear();
        // The primary is cleared unconditionally, the alternate only while it is running.
        if (this.alternate.isRunning()) {
            this.alternate.clear();
        }
    }

    @Override
    public boolean isEquivalentTo(Request2 other) {
        if (!(other instanceof RequestPair)) {
            return false;
        }
        RequestPair requestPair = (RequestPair) other;
        // Both children must match pairwise; any other Request2 type is never equivalent.
        if (!this.primary.isEquivalentTo(requestPair.primary) || !this.alternate.isEquivalentTo(requestPair.alternate)) {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestFailed(Request2 request) {
        // A failure from the primary starts the alternate unless it is already running; only the
        // alternate's failure goes to the parent, reported as this pair.
        if (!request.equals(this.alternate)) {
            if (!this.alternate.isRunning()) {
                this.alternate.begin();
                return;
            }
            return;
        }
        RequestCoordinator parentCoordinator = this.parent;
        if (parentCoordinator != null) {
            parentCoordinator.onRequestFailed(this);
        }
    }

    @Override
    public boolean isComplete() {
        // Example: while the primary has no resource set, this reports the primary's state; after
        // it has one, the alternate's.
        return (this.primary.isResourceSet() ? this.alternate : this.primary).isComplete();
    }

    @Override
    public boolean canNotifyStatusChanged(Request2 request) {
        return parentCanNotifyStatusChanged() && isPrimaryOrAlternate(request);
    }

    /**
     * True when either request has its resource set.
     */
    @Override
    public boolean isResourceSet() {
        return this.primary.isResourceSet() || this.alternate.isResourceSet();
    }

    @Override
    public boolean canSetImage(Request2 request) {
        return parentCanSetImage() && isPrimaryOrAlternate(request);
    }

    @Override
    public boolean isRunning() {
        return (this.primary.isResourceSet() ? this.alternate : this.primary).isRunning();
    }

    @Override
    public boolean isCancelled() {
        return (this.primary.isResourceSet() ? this.alternate : this.primary).isCancelled();
    }

    @Override
    public void begin() {
        if (!this.primary.isRunning()) {
            this.primary.begin();
        }
    }

    @Override
    public boolean canNotifyCompleted(Request2 request) {
        return parentCanNotifyCompleted() && isPrimaryOrAlternate(request);
    }

    @Override
    public boolean isFailed() {
        return (this.primary.isResourceSet() ? this.alternate : this.primary).isFailed();
    }

    public void setRequests(Request2 primary, Request2 alternate) {
        this.primary = primary;
        this.alternate = alternate;
    }
}
