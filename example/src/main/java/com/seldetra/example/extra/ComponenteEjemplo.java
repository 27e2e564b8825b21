package com.seldetra.example.extra;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.seldetra.framework.extra.web.ServletBase;

/**
 * The application's component that VisualComponentServlet (/visual) creates once and hands each
 * request to: "task=saludar" runs saludar, any other request doGet.
 */
public class ComponenteEjemplo extends ServletBase {
	private int llamadas;

	public void saludar(HttpServletRequest req, HttpServletResponse res) throws IOException {
		res.setContentType("text/html; charset=UTF-8");
		res.getWriter().write("<p id=\"saludo\">Hola " + getUsuarioLogeado(req).getPerfil() + " desde "
				+ getInitParam("APP_NOMBRE") + ", llamada " + (++llamadas) + "</p>");
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		res.setContentType("text/html; charset=UTF-8");
		res.getWriter().write("<p id=\"sinTarea\">Sin tarea</p>");
	}
}
