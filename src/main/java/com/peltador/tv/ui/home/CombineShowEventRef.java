/*
 * Function reference bound to a HomeViewModel receiver. It adapts the model's
 * combineShowEvent(int, boolean) to Function2 by unboxing the nav id and sign-in flag and
 * delegating to HomeViewModel.checkRowVisible.
 */
package com.peltador.tv.ui.home;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class CombineShowEventRef extends FunctionReferenceImpl implements Function2 {
    CombineShowEventRef(Object obj) {
        super(2, obj, HomeViewModel.class, "combineShowEvent", "combineShowEvent(IZ)Z", 0);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // A null argument throws NullPointerException when unboxed; a wrong type throws
        // ClassCastException.
        return combine(((Number) obj).intValue(), ((Boolean) obj2).booleanValue());
    }

    public final Boolean combine(int selectedNavId, boolean isSignedIn) {
        return Boolean.valueOf(HomeViewModel.checkRowVisible((HomeViewModel) this.receiver, selectedNavId, isSignedIn));
    }
}
