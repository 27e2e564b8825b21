package com.seldetra.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;

/**
 * The report page of the running example: ReportServlet's frame around the PDF that the example's
 * template gives with the request's parameters and rows from PostgreSQL, or its error page.
 */
class ReportIT {

	@Test
	void reportPageFramesThePdfOrShowsTheErrorPage() throws Exception {
		String page = StartupIT.get("report?reporte=prueba1.jrxml&TITULO=Cuadrados&FILAS=7");
		Matcher frame = Pattern.compile("<FRAME src=\"([^\"]+)\">").matcher(page);
		assertTrue(frame.find(), page);
		HttpResponse<byte[]> pdf = HttpClient.newHttpClient().send(
				HttpRequest.newBuilder(URI.create(System.getProperty("example.url") + frame.group(1))).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, pdf.statusCode());
		assertEquals("application/pdf", pdf.headers().firstValue("Content-Type").orElse(""));
		String texto = new String(new PdfReader(pdf.body()).getPageContent(1), "ISO-8859-1");
		assertTrue(texto.contains("(Cuadrados)Tj") && texto.contains("(49)Tj"), texto);

		assertTrue(StartupIT.get("report?reporte=noexiste.jrxml").contains("Error al procesar el requerimiento"));
	}
}
