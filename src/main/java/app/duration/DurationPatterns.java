/*
 * Converts an ISO-8601 period string such as "P1Y2M10D" into a rough count of days. On Android API
 * 26 and up, java.time.Period parses the text. Below that, each number is pulled out with the four
 * unit patterns, which the static getters expose for this fallback. Companion.toDays is the entry
 * point, and any part it cannot read adds zero.
 */
package app.duration;

import android.os.Build;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.time.Period;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class DurationPatterns {

  public static final DurationPatterns.Companion Companion = new DurationPatterns.Companion(null);

  /**
   * Each pattern matches digits followed by one unit letter; find returns the first such match
   * anywhere in the text.
   */
  private static final Regex monthPattern = new Regex("\\d+M");
  private static final Regex yearPattern = new Regex("\\d+Y");
  private static final Regex dayPattern = new Regex("\\d+D");
  private static final Regex weekPattern = new Regex("\\d+W");

  public static final Regex getDayPattern() {
    return dayPattern;
  }

  public static final Regex getMonthPattern() {
    return monthPattern;
  }

  public static final Regex getWeekPattern() {
    return weekPattern;
  }

  public static final Regex getYearPattern() {
    return yearPattern;
  }

  public static final class Companion {
    private Companion() {}

      // Approximates an ISO-8601 period in days (a month counts 30 days, a year 365).
      public final int toDays(String period) {
          Intrinsics.checkNotNullParameter(period, "period");
          int sdkInt = Build.VERSION.SDK_INT;
          Period result = null;
          int days = 0;
          int year;
          int month;
          int weeks;
          if (sdkInt >= 26) {
              try {
                  // Period.parse already folds weeks into days, so "P3W" yields 21 days and weeks
                  // stays zero on this path.
                  result = Period.parse(period);
              } catch (Exception ignored) {
                  // an unparseable period counts as zero
              }

              // A failed parse leaves result null, so days also stays 0 and the call returns 0.
              if (result != null) {
                  year = result.getYears();
                  month = result.getMonths();
                  days = result.getDays();
              } else {
                  year = 0;
                  month = 0;
              }
              weeks = 0;
          } else {
              // Without java.time each component is matched separately
              MatchResult yearMatch = DurationPatterns.getYearPattern().find(period, 0);
              String yearValue;
              String yearDigits;
              Integer yearNumber;
              // toIntOrNull returns null for digits too large for an int, so such a component
              // counts as zero.
              if (yearMatch != null && (yearValue = yearMatch.getValue()) != null
                      && (yearDigits = StringsKt.removeSuffix(yearValue, "Y")) != null
                      && (yearNumber = StringsKt.toIntOrNull(yearDigits)) != null) {
                  year = yearNumber;
              } else {
                  year = 0;
              }

              MatchResult monthMatch = DurationPatterns.getMonthPattern().find(period, 0);
              String monthValue;
              String monthDigits;
              Integer monthNumber;
              if (monthMatch != null && (monthValue = monthMatch.getValue()) != null
                      && (monthDigits = StringsKt.removeSuffix(monthValue, "M")) != null
                      && (monthNumber = StringsKt.toIntOrNull(monthDigits)) != null) {
                  month = monthNumber;
              } else {
                  month = 0;
              }

              MatchResult weekMatch = DurationPatterns.getWeekPattern().find(period, 0);
              String weekValue;
              String weekDigits;
              Integer weekNumber;
              if (weekMatch != null && (weekValue = weekMatch.getValue()) != null
                      && (weekDigits = StringsKt.removeSuffix(weekValue, "W")) != null
                      && (weekNumber = StringsKt.toIntOrNull(weekDigits)) != null) {
                  weeks = weekNumber;
              } else {
                  weeks = 0;
              }

              MatchResult dayMatch = DurationPatterns.getDayPattern().find(period, 0);
              if (dayMatch != null) {
                  String dayValue = dayMatch.getValue();
                  if (dayValue != null) {
                      String dayDigits = StringsKt.removeSuffix(dayValue, "D");
                      if (dayDigits != null) {
                          Integer dayNumber = StringsKt.toIntOrNull(dayDigits);
                          if (dayNumber != null) {
                              days = dayNumber;
                          }
                      }
                  }
              }
          }

          // For "P1Y2M10D" this gives 10 + 0 + 2*30 + 365 = 435.
          return days + weeks * 7 + month * 30 + year * 365;
      }

    /**
     * Lets the static Companion field be created with a null marker; it only runs the private
     * constructor.
     */
    public Companion(final DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
