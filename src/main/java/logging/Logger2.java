/*
 * Static helpers that all write to android.util.Log under one fixed tag, so the app's messages can
 * be filtered together. Several names are exact aliases (d/debug, i/info, w/warn, e/error). The
 * Throwable variants pass the throwable on so Log prints its stack trace.
 */
package logging;

import android.util.Log;

/**
 * The app's one logging facade: static calls over android.util.Log under a single tag.
 */
public final class Logger2 {
    private static final String TAG = "AcornTv";

    private Logger2() {
    }

    public static void log(Object message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }

    /**
     * Uses the caller's message in place of the throwable's own text.
     */
    public static void error(Throwable error, String message) {
        Log.e(TAG, message, error);
    }

    public static void logError(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
