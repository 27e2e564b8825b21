/*
 * Format error exception that passes only its message to BaseException.
 */
package com.seldetra.framework.exception;

public class FormatException extends BaseException {

  public FormatException(String mensaje) {
    super(mensaje);

  }

}
