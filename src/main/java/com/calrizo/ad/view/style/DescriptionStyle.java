/*
 * Description text style that allows two lines; the rest comes from TextStyle.
 */
package com.calrizo.ad.view.style;

public class DescriptionStyle extends TextStyle {

    public DescriptionStyle() {
        setMaxLines(2);
    }
}
