/*
 * Both callbacks throw NullPointerException, because throwing null does that.
 */
package com.calrizo.biz.listener;

public class EmptyCloseListener implements CloseListener {
    @Override
    public void onClose() {
        throw null;
    }

    @Override
    public void onCancel() {
        throw null;
    }
}
