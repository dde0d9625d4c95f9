/*
 * The network side calls deliver or deliverFailure from any thread, and the subclass's onSuccess
 * or onFailure then runs on the handler's thread.
 */
package com.calrizo.core.net.callback;

import android.content.Context;
import android.os.Handler;

import com.calrizo.core.model.AdResponse;

/** Receives the ad server's answer to one request, on the requester's handler. */
public abstract class AdRequestCallback {

    private final String position;
    /**
     * With a null handler, results are dropped. The context passed to the constructor is not kept.
     */
    private final Handler handler;

    public AdRequestCallback(Context context, String position, Handler handler) {
        this.position = position;
        this.handler = handler;
    }

    public String getPosition() {
        return position;
    }

    /** The server's answer reaches onSuccess on the handler; none when the handler is gone. */
    public final void deliver(AdResponse response) {
        if (handler != null) {
            // Posting instead of calling moves the result onto the handler's thread, so onSuccess
            // runs later, after deliver has returned.
            handler.post(() -> onSuccess(response));
        }
    }

    public final void deliverFailure(int code, String msg) {
        if (handler != null) {
            handler.post(() -> onFailure(code, msg));
        }
    }

    protected abstract void onSuccess(AdResponse response);

    protected abstract void onFailure(int code, String msg);
}
