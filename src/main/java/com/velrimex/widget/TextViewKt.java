package com.velrimex.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import kotlin.collections.ArraysKt;

import java.util.Iterator;

public final class TextViewKt {
  /**
   * Tints every compound drawable with SRC_IN: its colour becomes color while its alpha shape
   * stays, replacing any existing filter.
   */
  public static final void setDrawableColor(TextView textView, int color) {
    Drawable[] drawables = textView.getCompoundDrawablesRelative();
    Iterator iterator = ((Iterable)ArraysKt.filterNotNull(drawables)).iterator();

    while(iterator.hasNext()) {
      Drawable drawable = (Drawable)iterator.next();
      drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

  }
}
