/*
 * Tints every compound drawable of a TextView with a single color.
 */
package com.velrimex.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import kotlin.collections.ArraysKt;

public final class TextViewKt {
  public static final void setDrawableColor(TextView textView, int color) {
    // Returns the start, top, end and bottom slots; empty slots are null and are filtered out.
    // SRC_IN keeps each drawable's shape and replaces its colours.
    Drawable[] drawables = textView.getCompoundDrawablesRelative();
    for (Drawable drawable : ArraysKt.filterNotNull(drawables)) {
      drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

  }
}
