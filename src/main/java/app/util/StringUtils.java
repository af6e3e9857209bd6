/*
 * String helpers: a blank test that tolerates null, and a cleanup done piece by piece between
 * spaces.
 */
package app.util;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class StringUtils {
    public static final boolean isNotBlank(
            String str) {
        // Null, empty and whitespace-only strings all give false.
        return str == null || StringsKt.isBlank(str) ? false : true;
    }

    public static final String normalizeWhitespace(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Splits on single spaces, trims each piece and rejoins the pieces with one space and no
        // limit; for example "a\t b" becomes "a b".
        return CollectionsKt.joinToString(StringsKt.split(str, new String[]{" "}, false, 0), " ", "", "", -1, "...", SpaceTrimmer.INSTANCE);
    }
}
