/*
 * Two-argument function that ANDs two Booleans; LoginViewModel uses it to combine email and
 * password validity.
 */
package app.account;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class BooleanAndCombiner extends Lambda implements Function2 {
    public static final BooleanAndCombiner INSTANCE = new BooleanAndCombiner();

    BooleanAndCombiner() {
        super(2);
    }

    public final Boolean and(boolean formValid, boolean passValid) {
        return formValid && passValid;
    }

    @Override
    public Object invoke(Object first, Object second) {
        // Both casts unbox, so a null argument throws NullPointerException before and runs.
        return and((Boolean) first, (Boolean) second);
    }
}
