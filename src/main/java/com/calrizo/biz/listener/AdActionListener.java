/*
 * Callback pair for an ad's action and its exposure.
 */
package com.calrizo.biz.listener;

public interface AdActionListener {

    void onAction();

    void onExposed();
}
