/*
 * Callbacks a parent uses to decide whether a child request may set its image, report status
 * changes or report completion.
 */
package request;

public interface RequestCoordinator {
    boolean canNotifyCompleted(Request2 request);

    boolean canNotifyStatusChanged(Request2 request);

    boolean canSetImage(Request2 request);

    boolean isAnyResourceSet();

    void onRequestFailed(Request2 request);

    void onRequestSuccess(Request2 request);
}
