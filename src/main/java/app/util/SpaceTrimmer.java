/*
 * Kotlin one-argument function object that trims leading and trailing whitespace from a String;
 * StringUtils passes the shared INSTANCE as the per-piece transform to joinToString.
 */
package app.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class SpaceTrimmer extends Lambda implements Function1 {
    public static final SpaceTrimmer INSTANCE = new SpaceTrimmer();

    SpaceTrimmer() {
        // Arity 1, matching Function1.
        super(1);
    }

    public final CharSequence trimCharSequence(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return StringsKt.trim((CharSequence) it);
    }

    @Override
    public Object invoke(Object object) {
        // The cast means any argument that is not a String fails with ClassCastException.
        return trimCharSequence((String) object);
    }
}
