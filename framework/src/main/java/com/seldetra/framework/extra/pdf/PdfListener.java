package com.seldetra.framework.extra.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Page events of a DocumentoPdf: at the end of every page it counts the page and writes the
 * header above the top margin and the footer below the bottom margin. The application's
 * subclass gives the header and footer tables; by default there is no header and the footer
 * shows the page number. iText 1.4.8 takes the document's information (DocumentoPdf.setTitulos,
 * setInfoCreacion) only after the writer exists and before the document opens: setDocumento,
 * which DocumentoPdf.open calls in between, is the place a subclass gives it.
 */
public class PdfListener extends PdfPageEventHelper {

	protected DocumentoPdf documento;
	protected boolean cerrando;

	public void setDocumento(DocumentoPdf documento) {
		this.documento = documento;
	}

	/**
	 * Called by DocumentoPdf.close before the last page ends, so getPiePagina can tell the last
	 * page.
	 */
	public void marcarInicioCerrado() {
		cerrando = true;
	}

	public void onEndPage(PdfWriter writer, Document document) {
		documento.incNumPaginas();
		float ancho = document.right() - document.left();
		PdfPTable cabecera = getCabecera();
		if (cabecera != null) {
			cabecera.setTotalWidth(ancho);
			documento.agregarCabecera(cabecera, (int) document.left(), (int) (document.top() + cabecera.getTotalHeight()));
		}
		PdfPTable pie = getPiePagina();
		if (pie != null) {
			pie.setTotalWidth(ancho);
			documento.agregarPiePagina(pie, (int) document.left(), (int) document.bottom());
		}
	}

	protected PdfPTable getCabecera() {
		return null;
	}

	protected PdfPTable getPiePagina() {
		PdfPTable pie = new PdfPTable(1);
		pie.getDefaultCell().setBorder(0);
		pie.addCell(new com.lowagie.text.Phrase("Pagina " + documento.getNumPaginas(), documento.getFont()));
		return pie;
	}
}
