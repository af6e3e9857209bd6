/*
 * Single-instance combiner that returns true only when the first flag is true and the second is
 * false. For example, (true, false) gives true, while (true, true) and (false, false) give false.
 */
package com.peltador.tv.ui.home;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class ShowAndNotCombiner extends Lambda implements Function2 {
    public static final ShowAndNotCombiner INSTANCE = new ShowAndNotCombiner();

    public final Boolean isShowable(boolean z, boolean z2) {
        return Boolean.valueOf(z && !z2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // A null input throws NullPointerException when unboxed.
        return isShowable(((Boolean) obj).booleanValue(), ((Boolean) obj2).booleanValue());
    }

    ShowAndNotCombiner() {
        super(2);
    }
}
