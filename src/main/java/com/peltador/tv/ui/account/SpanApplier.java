/*
 * Attaches a style span to the first case-sensitive occurrence of a label. The position is found
 * in text but the span is set on spannable, so both must hold the same characters.
 */
package com.peltador.tv.ui.account;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Applies a span to the first occurrence of a label in the text.
 */
final class SpanApplier extends Lambda implements Function2 {
    final String text;
    final SpannableString spannable;

    SpanApplier(String text, SpannableString spannable) {
        super(2);
        this.text = text;
        this.spannable = spannable;
    }

    public final void applySpan(CharacterStyle span, String label) {
        Intrinsics
                .checkNotNullParameter(span, "span");
        Intrinsics.checkNotNullParameter(label, "label");
        // Example: text "Read the Terms" and label "Terms" give start 9 and end 14. The label must
        // occur in text, because a missing label gives start -1, which setSpan rejects as an
        // invalid range.
        int start = StringsKt.indexOf(this.text, label, 0, false);
        this.spannable.setSpan(span, start, label.length() + start, 18);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        applySpan((CharacterStyle) o, (String) o1);
        return Unit.INSTANCE;
    }
}
