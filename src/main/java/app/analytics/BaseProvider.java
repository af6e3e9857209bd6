/*
 * Base for analytics providers: it keeps a parameter-key converter and an event-key converter set
 * at construction and exposes them through final getters, and subclasses add trackEvent.
 */
package app.analytics;

import app.analytics.Analytics.EventKeyConverter;
import app.analytics.Analytics.ParameterKeyConverter;
import app.analytics.Analytics.Provider;

public abstract class BaseProvider implements Provider {

    private final ParameterKeyConverter parameterKeyConverter;
    private final EventKeyConverter eventKeyConverter;

    @Override
    public void setEnabled(boolean enabled) {
        // The delegate's body is empty, so a subclass must override this for enabling to have any
        // effect.
        Provider.DefaultImpls.setEnabled(this, enabled);
    }

    public final EventKeyConverter getEventKeyConverter() {
        return this.eventKeyConverter;
    }

    public final ParameterKeyConverter getParameterKeyConverter() {
        return this.parameterKeyConverter;
    }

    protected BaseProvider(ParameterKeyConverter parameterKeyConverter, EventKeyConverter eventKeyConverter) {
        this.parameterKeyConverter = parameterKeyConverter;
        this.eventKeyConverter = eventKeyConverter;
    }
}
