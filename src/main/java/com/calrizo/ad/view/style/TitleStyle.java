/*
 * Title text style: one line at size 12 with its own color.
 */
package com.calrizo.ad.view.style;

public class TitleStyle extends TextStyle {
    public TitleStyle() {
        setTextColor("#ff333333");
        setMaxLines(1);
        setTextSize(12);
    }
}
