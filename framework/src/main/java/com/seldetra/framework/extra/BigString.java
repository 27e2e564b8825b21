/*
 * A mutable, serializable wrapper around one String, whose text replaceString edits in place.
 */
package com.seldetra.framework.extra;

import java.io.Serializable;

public class BigString implements Serializable
{

	String data;

	public BigString()
	{
		data = null;
	}

	public BigString(String valor)
	{
		this.data = valor;
	}

	public void setData(String valor)
	{
		data = valor;
	}

	public void setData(StringBuffer valor)
	{
		data = valor.toString();
	}

	public String getData()
	{
		return data;
	}

	public String toString()
	{
		return getData();
	}

	/**
	 * Replaces every match from left to right, for example data "a-b-c" with busqueda "-" and
	 * valor "--" gives "a--b--c". A null data throws NullPointerException.
	 */
	public void replaceString(String busqueda, String valor)
	{
		int pos = data.indexOf(busqueda);
		int len = busqueda.length();
		// continue searching after the inserted text so it is not matched again
		for (; pos >= 0; pos = data.indexOf(busqueda, pos + String.valueOf(valor).length())) {
			data = new StringBuffer(String.valueOf(data.substring(0, pos))).append(valor).append(data.substring(pos + len)).toString();
		}

	}

}
