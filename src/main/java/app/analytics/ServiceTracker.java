/*
 * A concrete BaseTracker that adds nothing; it only passes the streaming service up.
 */
package app.analytics;

public final class ServiceTracker extends BaseTracker {

    public ServiceTracker(Analytics.StreamingService streamingService) {
        super(streamingService);
    }
}
