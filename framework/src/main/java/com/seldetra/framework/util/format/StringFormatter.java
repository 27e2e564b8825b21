package com.seldetra.framework.util.format;

/**
 * Text formatting helpers.
 */
public class StringFormatter {

	/**
	 * Doubles every single quote, so the value can stand inside a quoted SQL literal; null stays null.
	 */
	public static String replaceQuotes(String valor) {
		if (valor == null)
			return null;
		return valor.replace("'", "''");
	}
}
