/*
 * Holds a name and a type for one attribute of a ClaseDinamica, which sorts these by name; both
 * fields are public and can be changed at any time.
 */
package com.seldetra.framework.extra;

public class AtributoDinamico
{

	public String nombre;
	public Class  tipo;

	public AtributoDinamico(String nombre, Class tipo)
	{
		this.nombre = nombre;
		this.tipo = tipo;
	}

	/**
	 * With no type given, the attribute's type defaults to Object.
	 */
	public AtributoDinamico(String nombre)
	{
		this.nombre = nombre;
		this.tipo = Object.class;
	}

	public String getNombre()
	{
		return nombre;
	}

	public Class getTipo()
	{
		return tipo;
	}

	/**
	 * Renaming after ClaseDinamica.endConfig breaks the sorted order its lookups rely on.
	 */
	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	public void setTipo(Class tipo)
	{
		this.tipo = tipo;
	}


}
