/*
 * Business-rule exception whose four constructors each pass a message or message id, an optional
 * argument array, or a cause straight to BaseException.
 */
package com.seldetra.framework.exception;

import org.apache.log4j.Logger;

public class BusinessException extends BaseException {

  private static Logger logger = Logger.getLogger(BusinessException.class.getName());
  private Exception exception;

  public BusinessException(String mensaje, Exception exception) {
    super(mensaje, exception);
  }

  public BusinessException(String idMensaje, String[] args) {
    super(idMensaje, args);
  }

  public BusinessException(Exception exception) {
    super(exception);
  }

  public BusinessException(String idMensaje) {
    super(idMensaje);
  }

  public Exception getException() {
    return exception;
  }

}
