/*
 * Routes analytics events to providers registered per ProviderType, filtered by the
 * StreamingService the tracker was built with. registerProvider, setEnabled and trackEvent each
 * hold the provider map's lock for their whole run, so registration, enabling and dispatch never
 * overlap. An event whose services collection names only other services is logged and dropped.
 * Providers are reached either one by one from the requested types or all together in registration
 * order.
 */
package app.analytics;

import app.analytics.Analytics.AnalyticsEvent;
import app.analytics.Analytics.AnalyticsTracker;
import app.analytics.Analytics.Provider;
import app.analytics.Analytics.StreamingService;

import kotlin.Unit;

import logging.Logger2;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseTracker implements AnalyticsTracker {

    private StreamingService service;
    /**
     * LinkedHashMap keeps insertion order, so a broadcast visits providers in the order they were
     * registered; registering a type again replaces its provider but keeps its place.
     */
    private Map providers;

    protected Map getProviders() {
        return this.providers;
    }

    @Override // app.analytics.Analytics.AnalyticsTracker
    public void setEnabled(boolean enabled) {
        synchronized (getProviders()) {
            for (Map.Entry entry : (Set<Map.Entry>) getProviders().entrySet()) {
                ((Provider) entry.getValue()).setEnabled(enabled);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override // app.analytics.Analytics.AnalyticsTracker
    public void trackEvent(AnalyticsEvent event, Collection to, Collection services) {
        Unit unit;
        synchronized (getProviders()) {
            // An empty collection stands for every service or every provider
            if (services.isEmpty() || services.contains(this.service)) {
                if (!to.isEmpty()) {

                    // Each listed type is looked up on its own: a missing one is logged and the
                    // loop goes on, and a type listed twice in a collection that is not a set is
                    // delivered twice.
                    for (Provider.ProviderType providerType : (Collection<Provider.ProviderType>) to) {
                        Provider provider = (Provider) getProviders().get(providerType);
                        if (provider != null) {
                            provider.trackEvent(event.getType(), event.getParameters());
                            unit = Unit.INSTANCE;
                        } else unit = null;

                        if (unit == null) {
                            Logger2.e("Analytic: Sending " + event.getType() + " to " + providerType + " is not possible. Can't find relevant provider object.");
                        }
                    }
                } else {
                    // Broadcasts to every registered provider; with none registered, nothing is
                    // called and nothing is logged.
                    Iterator iterator = getProviders().entrySet().iterator();
                    while (iterator.hasNext()) {
                        ((Provider) ((Map.Entry) iterator.next()).getValue()).trackEvent(event.getType(), event.getParameters());
                    }
                }
                Unit result = Unit.INSTANCE;
            } else {
                // Reached when services is non-empty and lacks this tracker's service, for example
                // {SHUDDER} on a SUNDANCE tracker; no provider is called.
                Logger2.i("Analytic: event " + event + " was not delivered to service " + this.service);
            }
        }
    }

    @Override // app.analytics.Analytics.AnalyticsTracker
    public Provider getProvider(Provider.ProviderType providerType) {
        // Unlike the other methods, this reads the map without taking its lock.
        return (Provider) getProviders().get(providerType);
    }

    public final void registerProvider(Provider.ProviderType providerType, Provider provider) {
        synchronized (getProviders()) {
            getProviders().put(providerType, provider);
            Unit unit = Unit.INSTANCE;
        }
    }

    public BaseTracker(StreamingService streamingService) {
        this.service = streamingService;
        this.providers = new LinkedHashMap();
    }
}
