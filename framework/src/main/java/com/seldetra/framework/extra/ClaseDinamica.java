/*
 * Describes a runtime type as a list of named, typed attributes. Attributes are added with
 * addAtributo, and then endConfig freezes them into an array sorted by name. After that, index and
 * type lookups work and creaObjeto builds ObjetoDinamico instances; creaObjeto calls endConfig
 * itself if needed.
 */
package com.seldetra.framework.extra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ClaseDinamica
implements Comparator
{

	private String nombre;
	private ArrayList lstDefAtributos;
	private AtributoDinamico lstAtributos[];

	public ClaseDinamica()
	{
		lstDefAtributos = new ArrayList();
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	public String getNombre()
	{
		return nombre;
	}

	public void addAtributo(String nombre, Class tipo)
	{
		AtributoDinamico attr = new AtributoDinamico(nombre, tipo);
		lstDefAtributos.add(attr);
	}

	public void addAtributo(String nombre) {
		addAtributo(nombre, Object.class);
	}

	public void endConfig()
	{
		// After this lstDefAtributos is null, so a later addAtributo throws NullPointerException,
		// and so does a second endConfig.
		int n = lstDefAtributos.size();
		lstAtributos = new AtributoDinamico[n];
		for(int i=0; i<n; i++)
			lstAtributos[i] = (AtributoDinamico)lstDefAtributos.get(i);
		Arrays.sort(lstAtributos, this);

		lstDefAtributos.clear();
		lstDefAtributos = null;
	}

	public int getNumAtributos()
	{
		// Works both before and after endConfig.
		if(lstDefAtributos != null)
			return lstDefAtributos.size();
		return lstAtributos.length;
	}

	public String getNombreAttributo(int index)
	{
		return lstAtributos[index].getNombre();
	}

	public Class getTypoAtributo(int index)
	{
		return lstAtributos[index].getTipo();
	}

	public Class getTypoAtributo(String nombre)
	{
		int pos = getIndexAtributo(nombre);
		if(pos == -1)
			return null;
		return getTypoAtributo(pos);
	}

	// binary search over the attributes sorted by name
	public int getIndexAtributo(String nombre)
	{
		// Needs endConfig first. For names a, b, c and a search for "c", pos 1 holds "b", so i
		// becomes 2 and pos 2 matches. With duplicate names, either index may be returned.
		int n = lstAtributos.length;
		if(n == 0)
			return -1;
		n = n - 1;
		int i = 0;
		int pos = (n - i) / 2;
		do
		{
			if(pos < 0)
				return -1;
			String txt = lstAtributos[pos].nombre;
			int cmp = txt.compareTo(nombre);
			if(cmp == 0)
				return pos;
			if(cmp > 0)
				n = pos - 1;
			else
				i = pos + 1;
			pos = (n + i) / 2;
		} while(n >= i);
		return -1;
	}

	public ObjetoDinamico creaObjeto()
	{
		if(lstAtributos == null)
			endConfig();
		ObjetoDinamico obj = new ObjetoDinamico(this);
		return obj;
	}

	/**
	 * Orders attributes by name for the sort in endConfig.
	 */
	public int compare(Object arg0, Object arg1)
	{
		AtributoDinamico at0 = (AtributoDinamico)arg0;
		AtributoDinamico at1 = (AtributoDinamico)arg1;
		return at0.nombre.compareTo(at1.nombre);
	}
}
