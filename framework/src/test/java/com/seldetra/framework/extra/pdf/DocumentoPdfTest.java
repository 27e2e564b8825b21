/*
 * Builds PDFs with DocumentoPdf and reads them back with iText's PdfReader. The checks cover page
 * count, document info and the raw content of each page. Calls follow open, then creaTabla, cells
 * and addTabla for each table, then close. The PdfListener subclass supplies the header table and
 * the document info; the "Pagina n" text appears without the test adding it. The separate-thread
 * timeouts end a layout that never finishes.
 */
package com.seldetra.framework.extra.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;

class DocumentoPdfTest {

	/**
	 * ISO-8859-1 maps every byte to one char, so text operators such as "(Valor primero)" can be
	 * searched for directly.
	 */
	static String pagina(PdfReader pdf, int n) throws Exception {
		return new String(pdf.getPageContent(n), "ISO-8859-1");
	}

	@Test
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void twoPagesWithHeaderFooterTitlesTablesAndPageBreak(@TempDir Path dir) throws Exception {
		String archivo = dir.resolve("documento.pdf").toString();
		DocumentoPdf doc = new DocumentoPdf(PageSize.A4, 36, 36, 72, 54);
		doc.open(archivo, new PdfListener() {
			// iText 1.4.8 takes the document's information only between the writer's creation and
			// the opening, the moment open hands the document to its listener
			public void setDocumento(DocumentoPdf documento) {
				super.setDocumento(documento);
				documento.setTitulos("Informe de prueba", "Pruebas");
				documento.setInfoCreacion("Seldetra", "Equipo");
			}

			protected PdfPTable getCabecera() {
				PdfPTable cabecera = new PdfPTable(1);
				cabecera.addCell("Cabecera de prueba");
				return cabecera;
			}
		});
		// Two columns with relative widths 1 and 2, spanning 100 percent.
		doc.creaTabla(new float[] { 1, 2 }, 100, 2, Rectangle.BOX, Rectangle.BOX);
		doc.addCell("Nombre");
		doc.addCell("Valor");
		// The text joins the last cell, so "Valor" and " primero" come out as the single string
		// "(Valor primero)", while addParrafo gives its own "(segundo)".
		doc.addText(" primero");
		doc.addParrafo("segundo");
		doc.addCellBorde("Borde", Rectangle.BOTTOM);
		doc.addCell("Fila", 1, 1, Rectangle.BOX, 2f);
		doc.addTabla();
		doc.addLineaHorizontal(1, 100);
		doc.addRectangulo(36, 500, 200, 50);
		// Forces the next table onto page 2, which the check that page 1 lacks "(Segunda pagina)"
		// relies on.
		doc.addPage();
		doc.creaTabla(new float[] { 1 }, 50, 0, Rectangle.NO_BORDER, Rectangle.NO_BORDER);
		doc.addCell("Segunda pagina");
		doc.addTabla();
		doc.close();

		// Counted by the document itself after close, and expected to agree with the reader's
		// count below.
		assertEquals(2, doc.getNumPaginas());
		PdfReader pdf = new PdfReader(archivo);
		assertEquals(2, pdf.getNumberOfPages());
		assertEquals("Informe de prueba", pdf.getInfo().get("Title"));
		assertEquals("Pruebas", pdf.getInfo().get("Subject"));
		assertEquals("Equipo", pdf.getInfo().get("Author"));
		String uno = pagina(pdf, 1), dos = pagina(pdf, 2);
		assertTrue(uno.contains("(Valor primero)") && uno.contains("(segundo)"), uno);
		assertTrue(uno.contains("(Cabecera de prueba)") && uno.contains("(Pagina 1)"), uno);
		assertFalse(uno.contains("(Segunda pagina)"), uno);
		assertTrue(dos.contains("(Segunda pagina)") && dos.contains("(Cabecera de prueba)") && dos.contains("(Pagina 2)"), dos);
	}

	@Test
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void addPageLeavesNoRoomForASmallerRow(@TempDir Path dir) throws Exception {
		String archivo = dir.resolve("corto.pdf").toString();
		DocumentoPdf doc = new DocumentoPdf(PageSize.A5, 36, 36, 36, 36);
		doc.open(archivo, new PdfListener());
		doc.creaTabla(new float[] { 1, 1 }, 100, 0, Rectangle.BOX, Rectangle.BOX);
		for (int i = 1; i <= 4; i++) {
			doc.addCell("fila " + i);
			doc.addCell("valor " + i);
		}
		doc.addTabla();
		// Page 1 still has room for the one-row Resumen table, yet addPage must push it to a
		// second page, giving exactly two pages.
		doc.addPage();
		doc.creaTabla(new float[] { 1 }, 100, 0, Rectangle.BOX, Rectangle.BOX);
		doc.addCell("Resumen");
		doc.addTabla();
		doc.close();

		PdfReader pdf = new PdfReader(archivo);
		assertEquals(2, pdf.getNumberOfPages());
		assertTrue(pagina(pdf, 1).contains("(fila 4)"));
		assertTrue(pagina(pdf, 2).contains("(Resumen)"));
	}
}
