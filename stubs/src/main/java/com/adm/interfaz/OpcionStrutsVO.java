// Stand-in for the menu option bean of the security administration application
// (com.adm.interfaz), which cannot be had here. OptionMenu and MenuVO build the menu of the
// application from a session list of these: one option of one application for one profile.
package com.adm.interfaz;

import java.io.Serializable;

public class OpcionStrutsVO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String codAplicacion;
	private String appDescripcion;
	private String codPerfil;
	private String perDescripcion;
	private String codOpcion;
	private String codOpcionPadre;
	private String descripcion;
	private String url;

	public String getCodAplicacion()
	{
		return codAplicacion;
	}

	public void setCodAplicacion(String codAplicacion)
	{
		this.codAplicacion = codAplicacion;
	}

	public String getAppDescripcion()
	{
		return appDescripcion;
	}

	public void setAppDescripcion(String appDescripcion)
	{
		this.appDescripcion = appDescripcion;
	}

	public String getCodPerfil()
	{
		return codPerfil;
	}

	public void setCodPerfil(String codPerfil)
	{
		this.codPerfil = codPerfil;
	}

	public String getPerDescripcion()
	{
		return perDescripcion;
	}

	public void setPerDescripcion(String perDescripcion)
	{
		this.perDescripcion = perDescripcion;
	}

	public String getCodOpcion()
	{
		return codOpcion;
	}

	public void setCodOpcion(String codOpcion)
	{
		this.codOpcion = codOpcion;
	}

	public String getCodOpcionPadre()
	{
		return codOpcionPadre;
	}

	public void setCodOpcionPadre(String codOpcionPadre)
	{
		this.codOpcionPadre = codOpcionPadre;
	}

	public String getDescripcion()
	{
		return descripcion;
	}

	public void setDescripcion(String descripcion)
	{
		this.descripcion = descripcion;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
