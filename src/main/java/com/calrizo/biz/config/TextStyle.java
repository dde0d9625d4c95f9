/*
 * Mutable text style holder. The constructor overrides the field defaults, so a new instance has
 * size 20, margin 10, the bold default typeface, centering and color #ffffff.
 */
package com.calrizo.biz.config;

import android.graphics.Typeface;

public class TextStyle {
    //文本大小
    private int textSize = 16;
    //字体
    private Typeface typeface = Typeface.DEFAULT;

    private int margin = 8;

    private boolean centered = true;

    /**
     * Kept as a string; nothing here checks its format.
     */
    private String color = "#ffffff";


    /**
     * The setters run after the field initializers, so getTextSize() on a new instance returns 20,
     * not 16.
     */
    public TextStyle() {
        setTextSize(20);
        setColor("#ffffff");
        setCentered(true);
        setMargin(10);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    public boolean isCentered() {
        return centered;
    }

    public String getColor() {
        return color;
    }
}
