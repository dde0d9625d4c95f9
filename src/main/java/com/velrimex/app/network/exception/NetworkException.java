/*
 * Unchecked exception carrying a server message, thrown when a response code is not 1.
 */
package com.velrimex.app.network.exception;

public class NetworkException extends RuntimeException {

  public NetworkException(String message) {
    super(message);
  }

}
