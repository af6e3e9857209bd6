/*
 * Searches a throwable and its chain of causes for an exact message match.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowableUtils {
    public static final boolean hasMessageInCauses(Throwable th, String message) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");
        // The match is exact and case-sensitive; recursion goes one level per cause until a match
        // or a null cause.
        if (Intrinsics.areEqual(th.getMessage(), message)) {
            return true;
        }
        Throwable cause = th.getCause();
        if (cause != null) {
            return hasMessageInCauses(cause, message);
        }
        return false;
    }
}
