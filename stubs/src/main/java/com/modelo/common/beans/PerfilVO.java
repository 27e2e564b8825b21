// Stand-in for the profile bean of the security model (com.modelo.common.beans), which cannot be
// had here: a profile's code and description, as OptionMenu writes them into the profile list.
package com.modelo.common.beans;

import java.io.Serializable;

public class PerfilVO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descripcion;

	public String getCodigo()
	{
		return codigo;
	}

	public void setCodigo(String codigo)
	{
		this.codigo = codigo;
	}

	public String getDescripcion()
	{
		return descripcion;
	}

	public void setDescripcion(String descripcion)
	{
		this.descripcion = descripcion;
	}
}
