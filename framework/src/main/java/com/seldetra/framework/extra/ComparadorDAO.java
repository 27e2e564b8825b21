/*
 * Orders objects by a list of attributes read through ReflectValueObject, each one ascending or
 * descending as set by setCriterio.
 */
package com.seldetra.framework.extra;

import java.util.Comparator;
import java.util.StringTokenizer;

public class ComparadorDAO
implements Comparator
{

	private String criterio = null;
	private String lstAttr[];
	private byte tipoOrden[];

	public ComparadorDAO()
	{
	}

	public void setCriterio(String config)
	{
		// "nombre DESC, fecha" gives attributes nombre and fecha with orders 1 and 0. Any word
		// other than DESC after the name means ascending.
		StringTokenizer token = new StringTokenizer(config, ",");
		int n = token.countTokens();
		lstAttr = new String[n];
		tipoOrden = new byte[n];
		for(n = 0; token.hasMoreTokens();)
		{
			String txt = token.nextToken().trim();
			int pos = txt.indexOf(' ');
			if(pos > 0)
			{
				String tipo = txt.substring(pos + 1).trim();
				if(tipo.equalsIgnoreCase("DESC"))
					tipoOrden[n] = 1;
				else
					tipoOrden[n] = 0;
				lstAttr[n] = txt.substring(0, pos).trim();
			} else
			{
				tipoOrden[n] = 0;
				lstAttr[n] = txt;
			}
			n++;
		}

	}

	public int compare(Object o1, Object o2)
	{
		// The first attribute whose values differ decides, and the result is negated for DESC.
		// Objects equal on every attribute give 0. setCriterio must run first.
		for(int i = 0; i < lstAttr.length; i++)
		{
			Object v1;
			Object v2;
			try
			{
				v1 = ReflectValueObject.getAttribute(o1, lstAttr[i]);
				v2 = ReflectValueObject.getAttribute(o2, lstAttr[i]);
			}
			catch(Exception e)
			{
				throw new RuntimeException(new StringBuffer("Error al comparar el valor ").append(o1).append(" con el valor ").append(o2).toString());
			}
			int r = TypesUtil.compare(v1, v2);
			if(r != 0)
			{
				if(tipoOrden[i] == 1)
					r = -r;
				return r;
			}
		}

		return 0;
	}
}
