/*
 * TextView that rewrites any non-empty text it receives into HH:MM:SS form. setText() parses the
 * text into milliseconds with parseTime() and formats them back with formatTime(). As a result,
 * "s", "m:s" and "h:m:s" inputs all come out as zero-padded three-part times, while empty text is
 * shown unchanged.
 */
package com.peltador.tv.ui.widget;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import kotlin.text.Regex;

public final class PlayerProgressTextView extends AppCompatTextView{

    public static final Companion Companion = new Companion(null);

    public PlayerProgressTextView(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    public PlayerProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the remainder below one
     * second. For example, 3723000 ms gives "01:02:03". Hours are not wrapped, so 100 hours prints
     * as "100:00:00".
     */
    private String formatTime(long millis) {

        long hours4Ms = 3600000L;
        long hours = millis / hours4Ms;
        long minutes4Ms = 60000L;
        long minutes = millis % hours4Ms / minutes4Ms;
        long seconds = millis % minutes4Ms / 1000;

        StringCompanionObject companion = StringCompanionObject.INSTANCE;
        // Formatting uses the default locale, so the digits follow the device locale.
        String format = String.format(Locale.getDefault(), "%02d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, seconds}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");

        return format;
    }

    /**
     * Reads colon-separated fields from the right: the last field is seconds, the one before it
     * minutes, then hours. For example, "5:07" gives 5*60000 + 7*1000 = 307000 ms, and "90" gives
     * 90000 ms, shown later as "00:01:30".
     */
    private long parseTime(String data) {

        long millis;

        List parts = (new Regex(":")).split(data, 0);
        List split;

        // drop trailing empty parts
        trimmed: {
            // Scans backwards to the last non-empty field and keeps everything up to it, so
            // "5:07:" is read as "5:07".
            if (!parts.isEmpty()) {
                ListIterator iterator = parts.listIterator(parts.size());

                while(iterator.hasPrevious()) {
                    checkPart : {
                        String prev = (String)iterator.previous();
                        if (prev.length() == 0) {
                            break checkPart;
                        }

                        // After previous() the iterator's nextIndex() is the index of the field
                        // just read, so adding 1 keeps that field too.
                        split = CollectionsKt.take((Iterable)parts, iterator.nextIndex() + 1);
                        break trimmed;
                    }
                }
            }

            // Reached only when every field is empty, as with ":". The empty list then falls to
            // the default case and gives 0.
            split = CollectionsKt.emptyList();
        }

        final String[] array = (String[])(split).toArray(new String[0]);

        final long zero2Millis = 1000L;

        // More than three fields, such as "1:2:3:4", also gives 0. A non-numeric field makes
        // Integer.parseInt throw NumberFormatException, which leaves setText.
        switch(array.length) {

            case 1: {
                millis = Integer.parseInt(array[0]) * zero2Millis;
                break;
            }

            case 2: {
                millis = Integer.parseInt(array[1]) * zero2Millis + Integer.parseInt(array[0]) * 60 * zero2Millis;
                break;
            }

            case 3: {
                millis = Integer.parseInt(array[2]) * zero2Millis + Integer.parseInt(array[1]) * 60 * zero2Millis + Integer.parseInt(array[0]) * 3600 * zero2Millis;
                break;
            }

            default: {
                millis = 0;
            }

        }

        return millis;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(type, "type");

        // Empty text skips the parse so that clearing the view does not show "00:00:00". Null text
        // fails the null check above.
        CharSequence displayText = text.toString().length() > 0 ? (CharSequence)this.formatTime(parseTime(text.toString())) : text;
        super.setText(displayText, type);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
