/*
 * Joins a title and subtitle with ": " only when both are non-blank; for example, ("Show",
 * "Pilot") gives "Show: Pilot", ("", "Pilot") gives "Pilot", and two blanks give an empty string.
 */
package app.playback;

import kotlin.text.StringsKt;

// Custom title formatter that doesn't display extra : when subtitle is empty
public abstract class TitleFormatter {

    public static final String format(String title, String subtitle) {
        StringBuilder sbSubTitle = new StringBuilder();
        if (title != null && !StringsKt.isBlank(title))
            sbSubTitle.append(title);
        if (subtitle != null && !StringsKt.isBlank(subtitle)) {
            if (!StringsKt.isBlank(sbSubTitle))
                sbSubTitle.append(": ");
            sbSubTitle.append(subtitle);
        }
        return sbSubTitle.toString();
    }

}
