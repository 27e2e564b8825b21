/*
 * Holds the dataType value that marks a form control as numeric.
 */
package com.seldetra.framework.web.taglib.forms;

public final class Constant {

	public Constant()
	{
	}
	
	public final static String DATA_TYPE_NUMERIC  = "numeric";

}
