/*
 * Abstract base for ViewPager page-change callbacks; concrete subclasses must implement every
 * callback.
 */
package com.velrimex.app.core.listener;

import androidx.viewpager.widget.ViewPager;

public abstract class BaseOnPageChangeListener implements ViewPager.OnPageChangeListener {
}
