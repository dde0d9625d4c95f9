/*
 * Base text settings the template views read: size, color strings for Color.parseColor, background
 * color, corner radius and line limit. Subclasses change defaults through the setters in their
 * constructors.
 */
package com.calrizo.ad.view.style;

public class TextStyle {
    private int textSize = 14;
    private String textColor = "#ff000000";
    /**
     * Alpha 00 makes the default background fully transparent.
     */
    private String backgroundColor = "#00ffffff";
    private int cornerRadius = 0;
    private int maxLines = 1;

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getMaxLines() {
        return maxLines;
    }
}
