/*
 * Wraps a click listener in an underlined LinkClickSpan. The single shared INSTANCE holds no
 * state, so it can be reused for any number of spans.
 */
package com.peltador.tv.ui.account;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ClickSpanFactory extends Lambda implements Function1 {
    public static final ClickSpanFactory INSTANCE = new ClickSpanFactory();

    ClickSpanFactory() {
        super(1);
    }

    public final LinkClickSpan createSpan(View.OnClickListener it) {
        Intrinsics
                .checkNotNullParameter(it, "it");
        return new LinkClickSpan(it);
    }

    @Override
    public Object invoke(Object o) {
        return createSpan((View.OnClickListener) o);
    }
}
