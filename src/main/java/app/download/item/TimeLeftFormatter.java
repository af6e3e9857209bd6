/*
 * Turns an epoch-millisecond expiry into coarse remaining-time text.
 */
package app.download.item;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public abstract class TimeLeftFormatter {

    public static final String formatTimeLeft(long expirationTime) {
        long millis = expirationTime - Calendar.getInstance().getTimeInMillis();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        long days = timeUnit.toDays(millis);
        long hours = timeUnit.toHours(millis);
        long minutes = timeUnit.toMinutes(millis);
        // For example, 50 hours left gives 2 days, and 90 minutes gives 2 hours (truncated hours
        // plus one); under an hour or past expiry gives 1 hour.
        if (hours >= 48) {
            return days + " days";
        } else if (minutes >= 60) {
            return (hours + 1) + " hours";
        } else {
            return "1 hour";
        }
    }
}
