package com.seldetra.example;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.util.LabelValueBean;

/**
 * The example's form bean: what a Struts action form of the application holds. The pages under
 * tags/ put it in request scope, also under Struts' form-bean key, where the tags read it.
 */
public class Formulario {

	private String nombre = "Juan Perez";
	private String clave = "secreto";
	private String archivo = "";
	private String descripcion = "Cliente preferente";
	private String activo = "S";
	private String sexo = "M";
	private String fechaInicio = "01/03/2024";
	private String fechaFin = "31/12/2024";
	private String compania = "Seldetra S.A.";
	private String logo = "images/logo.png";
	private String codigo = "C001";
	private String nombreCliente = "Comercial Norte";
	private String[] seleccionados = { "P2", "P4" };
	private final Direccion direccion = new Direccion();

	/** The products offered: list A of the select-order tags, minus those already chosen. */
	public List getProductos() {
		List productos = new ArrayList();
		productos.add(new LabelValueBean("Auto", "P1"));
		productos.add(new LabelValueBean("Hogar", "P2"));
		productos.add(new LabelValueBean("Salud", "P3"));
		productos.add(new LabelValueBean("Vida", "P4"));
		return productos;
	}

	/** The plans offered, whose names hold characters that HTML escapes. */
	public List getPlanes() {
		List planes = new ArrayList();
		planes.add(new LabelValueBean("Salud & Vida", "S1"));
		return planes;
	}

	/** The address, a nested bean for the nested tags. */
	public static class Direccion {
		private String calle = "Av. Arequipa 123";
		private String fecha = "15/08/2023";

		public String getCalle() { return calle; }
		public void setCalle(String calle) { this.calle = calle; }
		public String getFecha() { return fecha; }
		public void setFecha(String fecha) { this.fecha = fecha; }
	}

	public Direccion getDireccion() { return direccion; }
	public String getNombre() { return nombre; }
	public void setNombre(String nombre) { this.nombre = nombre; }
	public String getClave() { return clave; }
	public void setClave(String clave) { this.clave = clave; }
	public String getArchivo() { return archivo; }
	public void setArchivo(String archivo) { this.archivo = archivo; }
	public String getDescripcion() { return descripcion; }
	public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
	public String getActivo() { return activo; }
	public void setActivo(String activo) { this.activo = activo; }
	public String getSexo() { return sexo; }
	public void setSexo(String sexo) { this.sexo = sexo; }
	public String getFechaInicio() { return fechaInicio; }
	public void setFechaInicio(String fechaInicio) { this.fechaInicio = fechaInicio; }
	public String getFechaFin() { return fechaFin; }
	public void setFechaFin(String fechaFin) { this.fechaFin = fechaFin; }
	public String getCompania() { return compania; }
	public void setCompania(String compania) { this.compania = compania; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public String getCodigo() { return codigo; }
	public void setCodigo(String codigo) { this.codigo = codigo; }
	public String getNombreCliente() { return nombreCliente; }
	public void setNombreCliente(String nombreCliente) { this.nombreCliente = nombreCliente; }
	public String[] getSeleccionados() { return seleccionados; }
	public void setSeleccionados(String[] seleccionados) { this.seleccionados = seleccionados; }
}
