/*
 * Thin RecyclerView holder with chainable setters. Each setter looks up a child view by id on
 * every call and sets its text, start drawable, text colour or background.
 */
package com.velrimex.widget.recyclerview.adapter.common;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row's holder with setters by view id. */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each call does a findViewById. The id must name a TextView in this row, or the cast throws
     * ClassCastException; an id missing from the row gives a NullPointerException.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    /** The drawable goes at the text's start; 0 removes it. */
    public ViewHolder setTextDrawable(int viewId, int drawableRes) {
        ((TextView) itemView.findViewById(viewId)).setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
        return this;
    }

    /**
     * color is a resolved colour int, not a resource id.
     */
    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) itemView.findViewById(viewId)).setTextColor(color);
        return this;
    }

    /**
     * Takes a drawable resource id, unlike setTextColor, which takes a colour value.
     */
    public ViewHolder setBackgroundRes(int viewId, int drawableRes) {
        itemView.findViewById(viewId).setBackgroundResource(drawableRes);
        return this;
    }
}
