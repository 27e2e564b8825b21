/*
 * Wraps an iText Document and builds its content through a set of current objects. creaTabla makes
 * the current table, and each addCell adds a cell to it using the current font and alignment,
 * recording that cell and its paragraph. addTabla then adds the table to the document and keeps it
 * as the previous one. open must come before any call that uses the writer or the listener, and
 * close comes after the content. Errors are only collected for callers to query, and the page
 * count changes only through incNumPaginas.
 */
package com.seldetra.framework.extra.pdf;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Graphic;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * <p>Title:  Utilitarios de impresion del Sistema </p>
 * <p>Description : Esta clase contiene la clase Documento de la libreria ITEXT junto con sus metodos
 * para crear las tablas, celdas, etc. </p>
 */

public class DocumentoPdf {

  /**
   * Holds the messages passed to addError; this class only stores and reports them.
   */
  ArrayList lstErrores;
  Font fntLineasHorizontales;

  Document documento;  // Documento de Itext
  PdfWriter writer;
  PdfListener listener;  // Listener que se utilizara
  int numPaginas;    // numero de paginas del documento

  Table tablaActual;  // tabla actual, sera agregada al documento
  Table tablaAnterior; // ultima tabla agregada al documento
  Font fntActual;     // Fuente actual
  int alineacionHorActual, alineacionVerActual;  // Alineacion actual
  float[] dimensionesTablaActual;  // dimensiones de tabla actual
  Cell celdaActual;  // celda actual, a la que se vana agregar las frases
  Paragraph parrafoActual; // Parrafo actual, se mantiene el ultimo parrafo ingresado

  /**
   * The writer stays null until open, so addPage, getPosUltimaTabla and the direct-content methods
   * need open first. Text starts as 7-point Helvetica, aligned left and top.
   */
  public DocumentoPdf(Rectangle size, float margenIzquierdo, float margenDerecho, float margenSuperior, float margenInferior) {
    documento = new Document(size, margenIzquierdo, margenDerecho, margenSuperior, margenInferior);
    numPaginas = 0;
    writer = null;
    lstErrores = new ArrayList();
    fntLineasHorizontales = FontFactory.getFont(FontFactory.HELVETICA,7);
    fntActual = FontFactory.getFont(FontFactory.HELVETICA,7);
    alineacionHorActual = com.lowagie.text.Element.ALIGN_LEFT;
    alineacionVerActual = com.lowagie.text.Element.ALIGN_TOP;
  }

  public void setTitulos(String titulo, String tema) {
    // Setea los titulos del documento
    documento.addTitle(titulo);
    documento.addSubject(tema);
  }

  public void setInfoCreacion(String creador, String autor) {
    // Setea la info de creacion
    documento.addCreator(creador);
    documento.addAuthor(autor);
  }

  /**
   * Replaces the current table without adding the old one to the document; addTabla does that.
   * Widths are relative and the column count is the array length, so {1, 3} gives columns of a
   * quarter and three quarters of a table spanning porcentajeUsado percent of the available width.
   */
  public Table creaTabla(float[] dimensionesColumnas, float porcentajeUsado, float espaciado,
                         int tipoBordeTabla, int tipoBordeCelda) throws BadElementException {
    tablaActual = new Table(dimensionesColumnas.length);
    tablaActual.setWidths(dimensionesColumnas);
    tablaActual.setWidth(porcentajeUsado);
    tablaActual.setSpacing(espaciado);
    tablaActual.setDefaultCellBorder(tipoBordeCelda);
    tablaActual.setBorder(tipoBordeTabla);
    dimensionesTablaActual = dimensionesColumnas;
    return tablaActual;
  }

  /**
   * The listener receives this object before it is registered for page events, so it is set by the
   * first event. An existing file at nombre is overwritten.
   */
  public PdfWriter open(String nombre, PdfListener eventos)
    throws DocumentException, FileNotFoundException {
    writer = PdfWriter.getInstance(documento, new FileOutputStream(nombre));
    // Indica que documento usara ese listener
    eventos.setDocumento(this);
    writer.setPageEvent(eventos);
    documento.open();
    listener = eventos;
    return writer;
  }

  public PdfWriter getWriter() { return writer; }
  public Document getDocument() { return documento; }

  /**
   * The blank 7-point paragraph leaves a small gap between earlier content and the line.
   */
  public void addLineaHorizontal(float grosor, float ancho) throws DocumentException {
    Graphic g = new Graphic();
    g.setHorizontalLine(grosor, ancho);
    documento.add(new Paragraph(" ", fntLineasHorizontales));
    documento.add(g);
  }

  /**
   * The blank cell goes through addCell, so it is added to the current table and becomes the
   * current cell before the line graphic is put inside it.
   */
  public Cell addLineaHorizontalCelda(float grosor, float ancho, int colspan, int rowspan)
    throws DocumentException {
    Graphic g = new Graphic();
    g.setHorizontalLine(grosor, ancho);
    Cell cell = addCell(" ", colspan, rowspan);
    cell.add(g);
    return cell;
  }

  /**
   * Draws the line as a bottom border of width grosor instead of a graphic. This cell does not
   * become the current cell.
   */
  public Cell addLineaHorizontalCelda(float grosor, int colspan, int rowspan, int x, int y)
    throws DocumentException {
    Cell cell = new Cell(new Paragraph(" ", fntLineasHorizontales));
    cell.setHorizontalAlignment(alineacionHorActual);
    cell.setVerticalAlignment(alineacionVerActual);
    cell.setBorder(com.lowagie.text.Rectangle.BOTTOM);
    cell.setBorderWidth(grosor);
    cell.setColspan(colspan);
    cell.setRowspan(rowspan);
    // iText takes the row before the column, so y is the row and x the column.
    tablaActual.addCell(cell, y, x);
    return cell;
  }

  /**
   * Needs open to have run, since the listener is set only there. The listener is marked before
   * the document finishes its last page.
   */
  public void close() {
    listener.marcarInicioCerrado();
    documento.close();
  }

  public void clearErrors() { lstErrores.clear(); }

  public boolean isTieneErrores () {
    if (lstErrores.size() > 0) return true;
    return false;
  }

  public void addError(String errorsito) {
    lstErrores.add(errorsito);
  }

  public ArrayList getErrores () { return lstErrores; }

  /**
   * Each message is followed by two spaces, so ["a", "b"] gives "a  b  ", and an empty list gives
   * "".
   */
  public String getError () {
    String txt = "";
    int n = lstErrores.size();
    for (int i = 0; i < n; i++) txt = txt + (String) lstErrores.get(i) + "  ";
    return txt;
  }

  public void incNumPaginas(){ numPaginas++; }
  public int getNumPaginas() { return numPaginas; }

  public void setFont (Font fnt) { fntActual = fnt; }
  public Font getFont () { return fntActual; }

  public void setAlineacion(int horizontal, int vertical) {
    alineacionHorActual = horizontal;
    alineacionVerActual = vertical;
  }
  public void setAlineacionHorizontal(int alineacion) {alineacionHorActual = alineacion;}
  public void setAlineacionVertical(int alineacion) {alineacionVerActual = alineacion; }
  public int getAlineacionHorizontal() { return alineacionHorActual; }
  public int getAlineacionVertical() { return alineacionVerActual; }

  public Cell addCell(String texto) throws BadElementException {
    return addCell(texto, 1);
  }

  public Cell addCell(String texto, int colspan ) throws BadElementException {
    return addCell(texto, colspan, 1);
  }

  /**
   * A null text gives an empty cell. The new paragraph and cell become parrafoActual and
   * celdaActual, which addText and addParrafo later extend.
   */
  public Cell addCell(String texto, int colspan, int rowspan) throws BadElementException {
    String t;
    if (texto == null) {
      t = "";
    } else {
      t = texto;
    }
    parrafoActual = new Paragraph(new Phrase(t, fntActual));
    Cell cell = new Cell(parrafoActual);
    cell.setHorizontalAlignment(alineacionHorActual);
    cell.setVerticalAlignment(alineacionVerActual);
    cell.setColspan(colspan);
    cell.setRowspan(rowspan);
    tablaActual.addCell(cell);
    celdaActual =  cell;
    return cell;
  }

  // Agrega una celda en la coordenada especificada
  public Cell addCell(String texto, int colspan, int rowspan, int x, int y) throws BadElementException {
    String t;
    if (texto == null) {
      t = "";
    } else {
      t = texto;
    }
    parrafoActual = new Paragraph(new Phrase(t, fntActual));
    Cell cell = new Cell(parrafoActual);
    cell.setHorizontalAlignment(alineacionHorActual);
    cell.setVerticalAlignment(alineacionVerActual);
    cell.setColspan(colspan);
    cell.setRowspan(rowspan);
    celdaActual =  cell;
    // As in the border-only overload, y is passed as the row and x as the column.
    tablaActual.addCell(cell, y, x);
    return cell;
  }

  public void addTabla() throws DocumentException {
    documento.add(tablaActual);
    tablaAnterior = tablaActual;
  }

  public Cell getCeldaActual() { return celdaActual; }

  /**
   * Requires open. Adds empty rows until the table no longer fits, then drops the last one. The
   * last rows are one point high (iText 1.4.8 gives an empty cell no height, and a line-high row
   * leaves room for a smaller one), so the table fills the rest of the page and the next content
   * starts on a new page.
   */
  public void addPage() throws DocumentException {
    // Agrega una tabla vacia para que ItextPdf inserte un salto de pagina
    float[] ancho = {100};
    Table tbl = new Table(ancho.length);
    tbl.setWidths(ancho);
    tbl.setWidth(100);
    tbl.setSpacing(0);
    tbl.setDefaultCellBorder(0);
    tbl.setBorder(0);

    // the room left below the table; more than 0 is what fitsPage tells
    float libre;
    // For example, with 25 points left, one row of leading 18 is added, then rows of leading 1
    // until getTableBottom reports nothing left; deleteLastRow removes the row that crossed the
    // bottom.
    while ((libre = writer.getTableBottom(tbl)) > 0) {
      tbl.addCell(new Cell(new Paragraph(libre > 18 ? 18f : 1f, "\n")));
    }
    tbl.deleteLastRow();
    // Agrega la tabla al documento
    documento.add(tbl);
  }

  public Table getTablaActual() { return tablaActual; }
  public Table getTablaAnterior() { return tablaAnterior; }

  /**
   * Needs addTabla to have run at least once, because tablaAnterior is null before that.
   */
  public float getPosUltimaTabla () { return writer.getTableBottom(tablaAnterior); }

  public Cell addCellBorde (String texto, int tipoBorde) throws BadElementException {
    return addCell(texto, 1, 1, tipoBorde);
  }

  /**
   * Same as the three-argument addCell, but tipoBorde replaces the table's default cell border.
   */
  public Cell addCell(String texto, int colspan, int rowspan, int tipoBorde) throws BadElementException {
    String t;
    if (texto == null) {
      t = "";
    } else {
      t = texto;
    }
    parrafoActual = new Paragraph(new Phrase(t, fntActual));
    Cell cell = new Cell(parrafoActual);
    cell.setBorder(tipoBorde);
    cell.setHorizontalAlignment(alineacionHorActual);
    cell.setVerticalAlignment(alineacionVerActual);
    cell.setColspan(colspan);
    cell.setRowspan(rowspan);
    tablaActual.addCell(cell);
    celdaActual =  cell;
    return cell;
  }

  /**
   * Same as the four-argument form, and also sets the border width to ancho.
   */
  public Cell addCell(String texto, int colspan, int rowspan, int tipoBorde, float ancho) throws BadElementException {
    String t;
    if (texto == null) {
      t = "";
    } else {
      t = texto;
    }
    parrafoActual = new Paragraph(new Phrase(t, fntActual));
    Cell cell = new Cell(parrafoActual);
    cell.setBorder(tipoBorde);
    cell.setBorderWidth(ancho);
    cell.setHorizontalAlignment(alineacionHorActual);
    cell.setVerticalAlignment(alineacionVerActual);
    cell.setColspan(colspan);
    cell.setRowspan(rowspan);
    tablaActual.addCell(cell);
    celdaActual =  cell;
    return cell;
  }

  /**
   * Rows 0 to -1 mean every row, written directly on the page content with the top-left corner at
   * x, y from the page's lower-left corner. They sit outside the document flow, so later content
   * does not move around them.
   */
  public void agregarCabecera(PdfPTable tabla, int x, int y) {
    PdfContentByte cb = writer.getDirectContent();
    tabla.writeSelectedRows(0,-1,x,y,cb);
  }

  /**
   * Draws exactly as agregarCabecera does.
   */
  public void agregarPiePagina(PdfPTable tabla, int x, int y) {
    PdfContentByte cb = writer.getDirectContent();
    tabla.writeSelectedRows(0,-1,x,y,cb);
  }

  /**
   * Strokes only the outline, with x, y as the lower-left corner in page coordinates.
   */
  public void addRectangulo(float x, float y, float ancho, float altura) {
    PdfContentByte cb = writer.getDirectContent();
    cb.rectangle(x, y, ancho, altura);
    cb.stroke();
  }

  /**
   * The font stays current for later cells and text as well.
   */
  public void addText(String texto, Font font) {
    fntActual = font;
    addText(texto);
  }

  /**
   * Appends to the last paragraph made by addCell or addParrafo; before either has run,
   * parrafoActual is null.
   */
  public void addText(String texto) {
    parrafoActual.add(new Phrase(texto, fntActual));
  }

  public void addParrafo(String texto, Font font) {
    fntActual = font;
    addParrafo(texto);
  }

  /**
   * Needs a current cell from addCell. The new paragraph becomes the one that addText extends.
   */
  public void addParrafo(String texto) {
    parrafoActual = new Paragraph();
    parrafoActual.add(new Phrase(texto, fntActual));
    celdaActual.add(parrafoActual);
  }

}
