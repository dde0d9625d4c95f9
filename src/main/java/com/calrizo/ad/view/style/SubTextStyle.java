/*
 * Secondary text style: one line at size 12 with its own color.
 */
package com.calrizo.ad.view.style;

public class SubTextStyle extends TextStyle {
    public SubTextStyle() {
        setTextColor("#ff999999");
        setMaxLines(1);
        setTextSize(12);
    }
}
