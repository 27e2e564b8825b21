package com.seldetra.framework.exception;

/**
 * A value that can not be decrypted.
 */
public class CryptoException extends BaseException {

	public CryptoException(String mensaje) {
		super(mensaje);
	}

	public CryptoException(String mensaje, Exception cause) {
		super(mensaje, cause);
	}
}
