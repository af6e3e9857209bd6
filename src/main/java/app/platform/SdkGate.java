package app.platform;

import app.compat.a_2;

import j7.c_2;

/**
 * Every call to b() checks the SDK level again, but the reflective read behind it runs only once.
 */
public class SdkGate extends a_2 {

    @Override
    public c_2 b() {
        // From API 34 on, or when the SDK level is unknown, the newer implementation is used.
        return isSdkAtLeast(34) ? new k7.c_2() : super.b();
    }

    private boolean isSdkAtLeast(int sdk) {
        final Integer sdkInt = SdkIntHolder.sdkInt;
        return sdkInt == null || sdkInt >= sdk;
    }

    /**
     * Nested class, so the reflection runs once, when sdkInt is first read, under the JVM's
     * class-initialization lock.
     */
    private static final class SdkIntHolder {
        public static final SdkIntHolder instance = new SdkIntHolder();

        // Build.VERSION.SDK_INT read by reflection; null when not running on Android.
        public final static Integer sdkInt;

        static {
            Object obj = null;
            try {
                obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (!(obj instanceof Integer)) obj = null;
            } catch (Throwable throwable) {
                obj = null;
            }
            sdkInt = obj != null && (Integer) obj > 0 ? (Integer) obj : null;
        }
    }
}
