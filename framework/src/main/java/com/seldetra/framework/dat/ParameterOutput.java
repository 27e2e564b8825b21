package com.seldetra.framework.dat;

/**
 * OUT parameter of a callable statement, registered with its java.sql.Types type.
 */
public class ParameterOutput {

	private int dataType;

	public ParameterOutput(int dataType) {
		this.dataType = dataType;
	}

	public int getDataType() {
		return dataType;
	}
}
