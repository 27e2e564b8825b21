package com.seldetra.example.extra;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** One order: the rows of the example page's dynamic tables (extraWeb.jsp). */
public class Pedido {
	private final int numero;
	private final String cliente;
	private final Double importe;
	private final Date fecha;

	public Pedido(int numero, String cliente, Double importe, Date fecha) {
		this.numero = numero;
		this.cliente = cliente;
		this.importe = importe;
		this.fecha = fecha;
	}

	/** n orders: number i, client "Cliente i", amount (i * 37 % 100) * 12.5 + 0.25, day i of January 2024. */
	public static ArrayList<Pedido> lista(int n) {
		ArrayList<Pedido> lst = new ArrayList<Pedido>();
		for (int i = 1; i <= n; i++)
			lst.add(new Pedido(i, "Cliente " + i, (i * 37 % 100) * 12.5 + 0.25,
					new GregorianCalendar(2024, Calendar.JANUARY, i).getTime()));
		return lst;
	}

	public Integer getNumero() {
		return numero;
	}

	public String getCliente() {
		return cliente;
	}

	public Double getImporte() {
		return importe;
	}

	public Date getFecha() {
		return fecha;
	}
}
