package com.seldetra.framework.dat;

import java.sql.Types;
import java.util.ArrayList;

/**
 * Parameters of a callable statement in binding order: Parameter for IN, ParameterOutput for OUT.
 */
public class ParameterCollection {

	private ArrayList lista = new ArrayList();

	/**
	 * A value without a type is bound as VARCHAR.
	 */
	public void addInput(Object valor) {
		addInput(valor, Types.VARCHAR);
	}

	public void addInput(Object valor, int tipo) {
		lista.add(new Parameter(valor, tipo));
	}

	public void addOutput(int tipo) {
		lista.add(new ParameterOutput(tipo));
	}

	public int size() {
		return lista.size();
	}

	/**
	 * Gives null past the end, so a caller can scan for the next OUT entry without a bound check.
	 */
	public Object get(int i) {
		if (i < 0 || i >= lista.size())
			return null;
		return lista.get(i);
	}
}
