/*
 * An immutable pair of code and message that AdLoader.onError logs and passes to the listener's
 * onAdFailed.
 */
package com.calrizo.ad.error;

public class AdError {

    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
