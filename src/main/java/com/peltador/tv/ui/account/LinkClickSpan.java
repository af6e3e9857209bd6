/*
 * Clickable text span that forwards each click to its listener and draws its text underlined in
 * the link color it sets.
 */
package com.peltador.tv.ui.account;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Underlined link span that forwards clicks to a listener.
 */
public final class LinkClickSpan extends ClickableSpan {
    final View.OnClickListener listener;

    LinkClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        Intrinsics
                .checkNotNullParameter(widget, "p0");
        this.listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics
                .checkNotNullParameter(ds, "ds");
        // linkColor is set before the super call because ClickableSpan.updateDrawState copies
        // linkColor into the paint's text color.
        ds.linkColor = -1;
        ds.setUnderlineText(true);
        super.updateDrawState(ds);
    }
}
