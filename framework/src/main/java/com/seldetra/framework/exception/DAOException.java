package com.seldetra.framework.exception;

/**
 * Error of the data access layer (DAO, queries, data sources).
 */
public class DAOException extends BaseException {

	public DAOException(String mensaje) {
		super(mensaje);
	}

	public DAOException(String mensaje, Exception cause) {
		super(mensaje, cause);
	}
}
