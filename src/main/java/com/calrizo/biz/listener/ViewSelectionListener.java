/*
 * Callback that receives a selected view and its position.
 */
package com.calrizo.biz.listener;

import android.view.View;

public interface ViewSelectionListener {

    void onViewSelected(View view, int position);
}
