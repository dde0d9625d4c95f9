/*
 * Width and height for layout params; both start as WRAP_CONTENT, and no setters appear in this
 * class.
 */
package com.calrizo.ad.view.style;

import android.view.ViewGroup;

public class LayoutSize {

    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
