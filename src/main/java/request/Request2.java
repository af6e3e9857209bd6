/*
 * Lifecycle contract for one load request: start, pause, clear, and query its state.
 */
package request;

public interface Request2 {
    void begin();

    void clear();

    boolean isCancelled();

    boolean isComplete();

    boolean isEquivalentTo(Request2 other);

    boolean isFailed();

    boolean isResourceSet();

    boolean isRunning();

    void pause();
}
