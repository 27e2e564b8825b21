package com.seldetra.framework.exception;

/**
 * Error of a network transfer (FTP).
 */
public class NetException extends BaseException {

	public NetException(String mensaje) {
		super(mensaje);
	}

	public NetException(String mensaje, Exception cause) {
		super(mensaje, cause);
	}
}
