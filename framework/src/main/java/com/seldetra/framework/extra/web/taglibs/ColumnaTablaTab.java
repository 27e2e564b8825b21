/*
 * JSP tag handler for one column of a dynamic table: when its start tag runs it climbs the parent
 * chain to the nearest TablaDinamicaTab, replaces null attributes with defaults, and registers a
 * copy of itself with that table, skipping its own body. The constructor and release() apply the
 * same defaults that validaNulls() restores. The table keeps copies, so the container can reuse
 * this handler for the next column without changing columns already registered.
 */
package com.seldetra.framework.extra.web.taglibs;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

public class ColumnaTablaTab extends TagSupportBase
{
	private String titulo;
	private String propiedadBean;
	/**
	 * Column width; release() sets it to -1 until the page supplies a value.
	 */
	private int ancho;
	private String valign;
	private String halign;
	/**
	 * Flag kept as text, like linkHtml and imgHtml; each defaults to "false".
	 */
	private String ordenable;
	private String tipoDato;
	private String formato;
	private String linkHtml;
	private String urlLinkHtml;
	private String imgHtml;
	private String urlImgHtml;
	private boolean ordenAscendente;
	/**
	 * Not copied by getClone(), nor are ordenAscendente and colSeleccion, so a registered copy
	 * starts with 0 and false.
	 */
	private int filaActual;
	private boolean colSeleccion = false;

	public ColumnaTablaTab()
	{
		// Loads the defaults so a fresh handler never starts with null tipoDato, flags or URLs.
		release();
	}
	public int doStartTag() throws JspException
	{
		Tag tagActual = null;
		// The first pass starts at the direct parent and later passes climb one level, so a column
		// nested inside another tag within the table still finds the table two levels up; reaching
		// the top with no TablaDinamicaTab throws instead of looping.
		do
		{
			if (tagActual == null)
				tagActual = getParent();
			else
				tagActual = tagActual.getParent();

			if (tagActual == null)
			{
				throw new JspException("No se ha encontrado un TAG Padre del tipo TablaDinamicaTab");
			}

		}
		while (!(tagActual instanceof TablaDinamicaTab)); // Solo agrega el elemento si el padre es del tipo TablaDinamicaTab  para evitar errores graves
		
		// Defaults are filled before cloning so the copy carries them.
		validaNulls();
		TablaDinamicaTab tabla = (TablaDinamicaTab) tagActual;
		tabla.addColumna(getClone());		
		return SKIP_BODY;
	}
	public ColumnaTablaTab getClone()
	{
		ColumnaTablaTab con = new ColumnaTablaTab();
		con.titulo = this.titulo;
		con.propiedadBean = this.propiedadBean;
		con.ancho = this.ancho;
		con.valign = this.valign;
		con.halign = this.halign;
		con.ordenable = this.ordenable;
		con.tipoDato = this.tipoDato;
		con.formato = this.formato;
		con.linkHtml = this.linkHtml;
		con.urlLinkHtml = this.urlLinkHtml;
		con.imgHtml = this.imgHtml;
		con.urlImgHtml = this.urlImgHtml;
		return con;
	}
	public int getAncho()
	{
		return ancho;
	}
	public String getFormato()
	{
		return formato;
	}
	public String getHalign()
	{
		return halign;
	}
	public String getImgHtml()
	{
		return imgHtml;
	}
	public String getLinkHtml()
	{
		return linkHtml;
	}
	public String getOrdenable()
	{
		return ordenable;
	}
	public boolean isOrdenAscendente()
	{
		return ordenAscendente;
	}
	public String getPropiedadBean()
	{
		return propiedadBean;
	}
	public String getTipoDato()
	{
		return tipoDato;
	}
	public String getTitulo()
	{
		return titulo;
	}
	public String getUrlImgHtml()
	{
		return urlImgHtml;
	}
	public String getUrlLinkHtml()
	{
		return urlLinkHtml;
	}
	public String getValign()
	{
		return valign;
	}
	public void setAncho(int valor)
	{
		this.ancho = valor;
	}
	public void setFormato(String valor)
	{
		this.formato = valor;
	}
	public void setHalign(String valor)
	{
		this.halign = valor;
	}
	public void setImgHtml(String valor)
	{
		this.imgHtml = valor;
	}
	public void setLinkHtml(String valor)
	{
		this.linkHtml = valor;
	}
	public void setOrdenable(String valor)
	{
		this.ordenable = valor;
	}
	public void setOrdenAscendente(boolean valor)
	{
		this.ordenAscendente = valor;
	}
	public void setPropiedadBean(String valor)
	{
		this.propiedadBean = valor;
	}
	public void setTipoDato(String valor)
	{
		this.tipoDato = valor;
	}
	public void setTitulo(String valor)
	{
		this.titulo = valor;
	}
	public void setUrlImgHtml(String valor)
	{
		this.urlImgHtml = valor;
	}
	public void setUrlLinkHtml(String valor)
	{
		this.urlLinkHtml = valor;
	}
	public void setValign(String valor)
	{
		this.valign = valor;
	}
	/**
	 * Leaves titulo and propiedadBean as they were and resets formato to null.
	 */
	public void release()
	{
		formato = null;
		tipoDato = "string";
		ordenable = "false";
		linkHtml = "false";
		urlLinkHtml = "";
		imgHtml = "false";
		urlImgHtml = "";
		halign = "";
		valign = "";
		ancho = -1;
	}
	/**
	 * Same defaults as release(), applied only where the value is null; formato, titulo and
	 * propiedadBean may remain null.
	 */
	public void validaNulls()
	{
		if (tipoDato == null)
		{
			tipoDato = "string";
		}
		if (ordenable == null)
		{
			ordenable = "false";
		}
		if (linkHtml == null)
		{
			linkHtml = "false";
		}
		if (urlLinkHtml == null)
		{
			urlLinkHtml = "";
		}
		if (imgHtml == null)
		{
			imgHtml = "false";
		}
		if (urlImgHtml == null)
		{
			urlImgHtml = "";
		}
		if (halign == null)
		{
			halign = "";
		}
		if (valign == null)
		{
			valign = "";
		}
	}
	public int getFilaActual()
	{
		return filaActual;
	}
	public void setFilaActual(int valor)
	{
		this.filaActual = valor;
	}
	public boolean esColSeleccion()
	{
		return colSeleccion;
	}
	public void setEsColSeleccion(boolean valor)
	{
		this.colSeleccion = valor;
	}
}
