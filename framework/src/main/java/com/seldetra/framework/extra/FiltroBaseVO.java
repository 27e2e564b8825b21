/*
 * Holds a maximum record count for filter objects; it starts at -1 until setMaxRegistros changes
 * it.
 */
package com.seldetra.framework.extra;

import java.io.Serializable;

public class FiltroBaseVO extends ClaseBaseVO implements Serializable {
	private int maxRegistros =-1;
	public int getMaxRegistros() {
		return maxRegistros;
	}
	public void setMaxRegistros(int i) {
		maxRegistros = i;
	}
}
