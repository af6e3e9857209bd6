/*
 * Helpers that run a callback on two, three or four values only when every value is non-null, and
 * return its result. If any value is null they return null and never call the callback; for
 * example, combine2(a, null, f) returns null without invoking f.
 */
package app.core2;

public abstract class CombinersKt {
    public static final Object combine2(Object r1, Object r2, kotlin.jvm.functions.Function2 block) {
        return r1 != null && r2 != null
                ? block.invoke(r1, r2)
                : null;
    }

    public static final Object combine3(Object r1, Object r2, Object r3, kotlin.jvm.functions.Function3 block) {
        return r1 != null && r2 != null && r3 != null
                ? block.invoke(r1, r2, r3)
                : null;
    }

    public static final Object combine4(Object r1, Object r2, Object r3, Object r4, kotlin.jvm.functions.Function4 block) {
        return r1 != null && r2 != null && r3 != null && r4 != null
                ? block.invoke(r1, r2, r3, r4)
                : null;
    }
}
