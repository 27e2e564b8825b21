/*
 * Runs a report through ReportManager and answers with an HTML page: a full-size frame pointing at
 * the generated file when one was produced, otherwise a fixed error page. doPost hands over to
 * doGet, which fetches the ReportManager, calls export and then inspects filePDF. export has an
 * empty body in this class, so filePDF becomes non-empty only when code run from export calls
 * executeReporte, which stores the path ReportManager returns.
 */
package com.seldetra.framework.web.servlet;

import com.seldetra.framework.util.report.ReportManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ReportServlet extends HttpServlet implements Servlet {

	private static Logger logger = Logger.getLogger(ReportServlet.class
			.getName());

	private static final String CONTENT_TYPE = "text/html; charset=windows-1252";

	public static final String PROPERTIES_PARAMETER = "ReportProperties.filename";

	/**
	 * This is an instance field shared by the requests of this servlet instance: doGet serves them
	 * one at a time and clears it first, so each page shows its own request's report.
	 */
	public String filePDF = "";

	private ReportManager reporteador = null;

	public String executeReporte(String nombreJasper,
			Map parameterMap, String urlPdf, boolean url,
			String nombreXML) throws Exception {
		// reporteador starts null and is assigned only in doGet just before export, so this works
		// only when called after that assignment, as from export.
		filePDF = reporteador.EjecutarReporte(nombreJasper, parameterMap,
				urlPdf, url, nombreXML);
		return filePDF;
	}



	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doGet(req, resp);
	}

	public void export(HttpServletRequest request, HttpServletResponse response) throws Exception {}

	public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		filePDF = "";
		// Any exception from getInstance or export is logged and swallowed, so the client always
		// gets one of the two pages rather than a container error.
		try {
			logger.debug("--------------------->>antes de llamar a la instancia----------->> ");
			reporteador = ReportManager.getInstance();
			export(request, response);
			logger.debug("Se grabo perfectamente el Archivo PDF");
			System.gc();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		response.setContentType(CONTENT_TYPE);
		PrintWriter out = response.getWriter();
		// Both null and the empty string left by the reset select the error page.
		if (filePDF != null && !filePDF.equals("")) {
			out.println("<html>");
			out.println("<head><title>Exportacion a PDF</title></head>");
			out.println("<title>Exportacion a PDF</title>");
			out
					.println("<META http-equiv=\"Content-Style-Type\" content=\"text/css\">");
			out.println("<FRAMESET rows=\"100%\">");
			// The path goes into the src attribute unchanged, so the value from the report manager
			// must already be a URL the browser can load.
			out.println("\t<FRAME src=\"" + filePDF + "\">");
			out.println("</FRAMESET>");
			out.println("</html>");
		} else {
			out.println("<html>");
			out.println("<head><title>ReportServlet</title></head>");
			out.println("<body bgcolor='white' >");
			out
					.println("<table width='400' cellpadding='3' cellspacing='5'>");
			out.println("  <tr>");
			out
					.println("    <td id='tableProps2' align='left' valign='middle' width='360'><h1 id='errortype'");
			out
					.println("    style='COLOR: black; FONT: 13pt/15pt verdana'><span id='errorText'>Error al procesar el requerimiento</span></h1>");
			out.println("    </td>");
			out.println("  </tr>");
			out.println("  <tr>");
			out
					.println("    <td id='tablePropsWidth' width='400' colspan='2'><font");
			out
					.println("    style='COLOR: black; FONT: 8pt/11pt verdana'>A ocurrido un error al tratar de ejecutar el reporte. ");
			out
					.println("    Por favor intentelo mas tarde, de persistir el error comuniquese con el personal encargado del soporte a este aplicativo.</font></td>");
			out.println("  </tr>");
			out.println("</table>");
			out.println("</body>");
			out.println("</html>");
		}
		out.close();
	}
}
