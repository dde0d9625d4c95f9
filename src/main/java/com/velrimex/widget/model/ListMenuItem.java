/*
 * Immutable description of one list menu row: a label, an icon resource and an optional click
 * callback that reuses PureInputDialog's ButtonClickListener type.
 */
package com.velrimex.widget.model;

import com.velrimex.widget.dialog.PureInputDialog.ButtonClickListener;

/** A row of a list menu: its name, icon and what a click does (may be null). */
public class ListMenuItem {

    private final CharSequence name;
    /**
     * Drawable resource id; callers in this document pass 0.
     */
    private final int drawableRes;
    private final ButtonClickListener onClickListener;

    public ListMenuItem(CharSequence name, int drawableRes, ButtonClickListener onClickListener) {
        this.name = name;
        this.drawableRes = drawableRes;
        this.onClickListener = onClickListener;
    }

    public CharSequence getName() {
        return name;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public ButtonClickListener getOnClickListener() {
        return onClickListener;
    }
}
