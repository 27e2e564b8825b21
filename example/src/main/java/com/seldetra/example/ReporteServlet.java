package com.seldetra.example;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.seldetra.framework.util.report.ReportManager;
import com.seldetra.framework.web.servlet.ReportProperties;
import com.seldetra.framework.web.servlet.ReportServlet;

/**
 * The example's report page: /report?reporte=&lt;template&gt;&amp;&lt;parameter&gt;=&lt;value&gt;... fills
 * the template (under ReportManager.ReportsPath) with the request's parameters and the rows of the
 * report data source; the frame that ReportServlet writes then shows the PDF, which this servlet
 * serves from ReportManager.PDFTempPath as /report?pdf=&lt;file&gt;.
 */
public class ReporteServlet extends ReportServlet {

	private static final long serialVersionUID = 1L;

	public void export(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map parametros = new HashMap();
		for (Enumeration nombres = request.getParameterNames(); nombres.hasMoreElements();) {
			String nombre = (String) nombres.nextElement();
			parametros.put(nombre, request.getParameter(nombre));
		}
		String pdf = executeReporte(request.getParameter("reporte"), parametros, null, true,
				ReportProperties.getInstance().getDataSourceJDNI());
		if (pdf != null)
			filePDF = "report?pdf=" + new File(pdf).getName();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String pdf = request.getParameter("pdf");
		if (pdf == null) {
			super.doGet(request, response);
			return;
		}
		File archivo = new File(ReportManager.getInstance().ObtenerRutaPDF(), new File(pdf).getName());
		if (!archivo.isFile()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		response.setContentType("application/pdf");
		Files.copy(archivo.toPath(), response.getOutputStream());
	}
}
