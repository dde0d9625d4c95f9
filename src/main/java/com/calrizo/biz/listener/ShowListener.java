/*
 * Callback pair for show and hide events.
 */
package com.calrizo.biz.listener;

public interface ShowListener {

    void onShow();

    void onHide();
}
