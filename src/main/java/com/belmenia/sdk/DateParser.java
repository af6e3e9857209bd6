package com.belmenia.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date Parser
 *
 * Parses date/times, removing a colon from the timezone offset first so the 'Z' pattern can parse it
 */
class DateParser
{

    /**
     * One static format is shared by all DateParser instances.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    static
    {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public Date parseDate(String dateString) throws ParseException
    {
        // Removes a colon in the offset, since the 'Z' pattern needs "+0530" rather than "+05:30".
        // The string must be at least 3 characters long.
        if (dateString.charAt(dateString.length() - 3) == ':')
        {
            StringBuilder builder = new StringBuilder(dateString);
            builder.deleteCharAt(dateString.length() - 3);
            dateString = builder.toString();
        }
        synchronized (dateFormat)
        {
            return dateFormat.parse(dateString);
        }
    }
}
