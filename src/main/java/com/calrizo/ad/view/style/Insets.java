/*
 * Four-sided spacing used for padding and margins in the values callers pass. The no-argument
 * constructor leaves every side 0.
 */
package com.calrizo.ad.view.style;

public class Insets {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public Insets() {
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * One value for every side, so new Insets(8) gives 8 on all four sides.
     */
    public Insets(int insets) {
        this.left = insets;
        this.top = insets;
        this.right = insets;
        this.bottom = insets;
    }

    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
