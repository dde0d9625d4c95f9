/*
 * Click listener that forwards clicks to onDebouncedClick, dropping repeats on the same view id
 * within 500 ms of the last forwarded click.
 */
package com.calrizo.biz.listener;

import android.view.View;

import com.calrizo.core.base.BaseListener;

public abstract class DebouncedClickListener extends BaseListener implements View.OnClickListener {
    private long lastClickTime = 0;

    private int lastViewId = 0;

    private void recordClick(View v, long time) {
        lastClickTime = time;
        onDebouncedClick(v);
    }

    abstract public void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        int id = v.getId();
        // A new view id always passes. The same id clicked at 0 and 400 ms fires once, and at 0
        // and 600 ms fires twice.
        if (lastViewId != id) {
            lastViewId = id;
            recordClick(v, clickTime);
        } else if ((clickTime - lastClickTime) > 500) {
            recordClick(v, clickTime);
        }
    }

}
