package app.events;

import app.analytics.Analytics;
import app.analytics.event.BaseEvent;

/**
 * The settings screen was shown (SettingsActivity, on each onCreate).
 */
public final class SettingsScreenEvent extends BaseEvent {

    public SettingsScreenEvent() {
        // Mask 2 makes BaseEvent use an empty parameter map.
        super(Analytics.AnalyticsEvent.EventType.SETTINGS_SCREEN, null, 2, null);
    }
}
