package app.res;

/**
 * Fixed values of the splash screen.
 */
public final class SplashConstants {
    /**
     * How long the splash screen stays before the app moves on, in milliseconds. Boxed, as
     * ViewModelFactory reads it as a Number.
     */
    public static final Long SPLASH_DURATION_MILLIS = 2000L;

    private SplashConstants() {
    }
}
