package com.seldetra.framework.dat;

/**
 * IN parameter of a callable statement: the value and its java.sql.Types type.
 */
public class Parameter {

	private Object dataValue;
	private int datatype;

	public Parameter(Object dataValue, int datatype) {
		this.dataValue = dataValue;
		this.datatype = datatype;
	}

	public Object getDataValue() {
		return dataValue;
	}

	public int getDatatype() {
		return datatype;
	}
}
