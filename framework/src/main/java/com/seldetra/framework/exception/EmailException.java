package com.seldetra.framework.exception;

/**
 * Error while building or sending an e-mail.
 */
public class EmailException extends BaseException {

	public EmailException(String mensaje) {
		super(mensaje);
	}

	public EmailException(String mensaje, Exception cause) {
		super(mensaje, cause);
	}
}
