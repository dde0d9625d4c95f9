/*
 * Callback with separate close and cancel notifications.
 */
package com.calrizo.biz.listener;

public interface CloseListener {

    void onClose();

    void onCancel();
}
