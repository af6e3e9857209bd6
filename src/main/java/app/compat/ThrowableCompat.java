/*
 * Adds one throwable to another as suppressed. It uses the platform Throwable.addSuppressed when
 * the Android SDK level is 19 or higher, and otherwise hands off to the superclass. The SDK level
 * is read by reflection once, when the holder class first loads, and is then shared by every call.
 */
package app.compat;

import kotlin.jvm.internal.Intrinsics;

import platform.PlatformBase;

public abstract class ThrowableCompat extends PlatformBase {
  private static final class SdkVersionHolder {
    public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();

    public static final Integer sdkInt;

    static {
      Integer localValue = null;

      try {
        // Reflection keeps the lookup working where android.os.Build is absent; any failure leaves
        // the value null, which isSdkAtLeast treats as new enough.
        Class<?> buildVersion = Class.forName("android.os.Build$VERSION");

        Object field = buildVersion.getField("SDK_INT").get(null);

        if (field instanceof Integer) {
          localValue = (Integer) field;
        }
      } catch (Throwable e) {
        // Any failure, don't update the version.
      }

      // Check for actual values only!
      final Integer value = localValue;
      // Zero, negative or non-Integer readings are dropped as well, so only a positive level ever
      // limits which path is taken.
      final boolean hasValue = (value != null) && (value > 0);

      sdkInt = hasValue ? value : null;
    }
  }

  // An unknown SDK version counts as new enough.
  private boolean isSdkAtLeast(int version) {
    return (SdkVersionHolder.sdkInt == null || SdkVersionHolder.sdkInt >= version);
  }

  @Override
  public void addSuppressed(Throwable cause, Throwable exception) {
    Intrinsics.checkNotNullParameter(cause, "cause");
    Intrinsics.checkNotNullParameter(exception, "exception");

    if (isSdkAtLeast(19)) {
      cause.addSuppressed(exception);
    } else {
      super.addSuppressed(cause, exception);
    }
  }
}
