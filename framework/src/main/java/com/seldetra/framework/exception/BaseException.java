package com.seldetra.framework.exception;

/**
 * Checked base of the framework's exceptions. It carries a message or a message key, the
 * arguments that fill the key's placeholders ({0}, {1}, ...) and the cause.
 */
public class BaseException extends Exception {

	private String[] args;

	public BaseException(String mensaje) {
		super(mensaje);
	}

	public BaseException(Exception cause) {
		super(cause);
	}

	public BaseException(String mensaje, Exception cause) {
		super(mensaje, cause);
	}

	public BaseException(String idMensaje, String[] args) {
		this(idMensaje, args, null);
	}

	public BaseException(String idMensaje, String[] args, Exception cause) {
		super(idMensaje, cause);
		this.args = args;
	}

	/**
	 * The source class only names where the error was raised; the message and cause are kept.
	 */
	public BaseException(Class source, String mensaje, Throwable cause) {
		super(mensaje, cause);
	}

	public String[] getArgs() {
		return args;
	}
}
