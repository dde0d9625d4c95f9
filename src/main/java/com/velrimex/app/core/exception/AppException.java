/*
 * Unchecked, so it can be thrown anywhere without being declared.
 */
package com.velrimex.app.core.exception;

/** An error of the app itself whose message is shown to the user as is. */
public class AppException extends RuntimeException {

    public AppException(String message) {
        super(message);
    }
}
