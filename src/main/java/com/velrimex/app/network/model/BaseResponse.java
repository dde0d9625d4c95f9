/*
 * Fields default to 0 and null until something fills them; T types data per call.
 */
package com.velrimex.app.network.model;

/** The server's envelope: code 1 means success, otherwise msg says why. */
public class BaseResponse<T> {

    public int code;
    public String msg;
    public T data;
}
