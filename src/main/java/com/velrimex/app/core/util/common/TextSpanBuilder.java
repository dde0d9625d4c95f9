/*
 * Appends strings to one SpannableStringBuilder and records where the last one began, so a style
 * covers exactly that segment.
 */
package com.velrimex.app.core.util.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/** Builds styled text; appendColor and appendClickable style the segment appended last. */
public class TextSpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public static TextSpanBuilder create(String text) {
        return new TextSpanBuilder().append(text);
    }

    public TextSpanBuilder append(String text) {
        // Example: create("Read ").append("terms") sets start to 5, and appendColor then colours
        // characters 5 to 10.
        start = builder.length();
        builder.append(text);
        return this;
    }

    public TextSpanBuilder appendColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public TextSpanBuilder appendClickable(ClickableSpan span) {
        return span(span);
    }

    private TextSpanBuilder span(Object span) {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from joining the styled segment.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        // Returns the live builder, not a copy.
        return builder;
    }
}
