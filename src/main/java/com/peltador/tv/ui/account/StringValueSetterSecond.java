package com.peltador.tv.ui.account;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Each string received, null included, is passed to the held liveData's setValue.
 */
final class StringValueSetterSecond extends Lambda implements Function1 {
    final MutableLiveData liveData;

    StringValueSetterSecond(MutableLiveData liveData) {
        super(1);
        this.liveData = liveData;
    }

    public final void accept(String str) {
        this.liveData.setValue(str);
    }

    @Override
    public Object invoke(Object o) {
        accept((String) o);
        return Unit.INSTANCE;
    }
}
