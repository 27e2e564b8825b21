package com.seldetra.framework.util.commons;

/**
 * Small checks shared by the framework.
 */
public class Utilities {

	/**
	 * True for null, a String that is empty or only blanks, and an array with no elements.
	 */
	public static boolean isNull(Object valor) {
		if (valor == null)
			return true;
		if (valor instanceof String)
			return ((String) valor).trim().length() == 0;
		if (valor.getClass().isArray())
			return java.lang.reflect.Array.getLength(valor) == 0;
		return false;
	}
}
