package com.seldetra.framework.dat;

import com.seldetra.framework.exception.BaseException;

/**
 * A query or procedure run through QueryUtil failed.
 */
public class QueryException extends BaseException {

	public QueryException(String mensaje, Exception cause) {
		super(mensaje, cause);
	}
}
