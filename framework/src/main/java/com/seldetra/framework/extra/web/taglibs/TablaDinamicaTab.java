/*
 * Renders a paged, sortable HTML table as a JSP tag. doStartTag empties the column list, columns
 * are added through addColumna or loaded from configuration, and doEndTag writes the markup built
 * by getHtmlFinal. That markup is the header, the column titles, the rows of the current page and
 * the footer. The row list, its sorted copy, the sort column index and the current page live in
 * the session under keys ending in codigo, so several tables keep separate state. Only the table
 * whose codigo matches the request's "codigo" parameter reacts to its "pagina" and "sort"
 * parameters. The class is its own Comparator and orders rows by the property of colOrdenada.
 */
package com.seldetra.framework.extra.web.taglibs;

import com.seldetra.framework.extra.DocumentoXml;
import com.seldetra.framework.extra.ListaNodosXml;
import com.seldetra.framework.extra.NodoXml;
import com.seldetra.framework.extra.ObjetoDinamico;
import com.seldetra.framework.extra.ReflectValueObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class TablaDinamicaTab extends TagSupportBase implements Comparator {
    /**
     * Session key prefixes, each joined with codigo: ORIG holds the row list last seen, SORT its
     * sorted copy, COL_SORT the sort column index as a String, and TABLA_DINAMICA the current page
     * as an Integer.
     */
    public final static String LST_DATOS_ORIG = "LST_DATOS_ORIG_";
    public final static String LST_DATOS_SORT = "LST_DATOS_SORT_";
    public final static String LST_DATOS_COL_SORT = "LST_DATOS_COL_SORT_";
    public final static String TABLA_DINAMICA = "TBL_DIN_";

    // PROPIEDADES
    private String configuracion;
    /**
     * Name of the attribute holding the ArrayList of rows, looked up in the scope chosen by
     * ambito.
     */
    private String datos;
    private String ambito;
    /**
     * Base URL for the paging and sorting links; getHtmlFinal appends the codigo parameter to it
     * on each render.
     */
    private String urlNavegacion;
    private int ancho;
    private String titulo;
    /**
     * Rows per page, default 10; calculaPaginacion divides by it.
     */
    private int lineasPorPagina;
    /**
     * Identifies this table in request parameters, session keys and HTML ids; the default is
     * "TablaDinamica".
     */
    private String codigo;
    /**
     * Indica si se tiene o no llamadas para selección : simple indica seleccion de un solo valor, multiple selecion de multiples valores
     * otro o nulo : no requiere seleccion.
     * si es simple o multiple la columna de seleccion se pone en la columna Col = 0
     */
    private String seleccion;

    // FIN PROPIEDADES
    private int paginaActual; // paginaActual = -1 es la ultima pagina
    /**
     * Set by calculaPaginacion; 0 when there are no rows.
     */
    private int numPaginas;
    private ArrayList lstColumnas; // Coleccion de ColumnaTablaTab

    /**
     * Rows in display order, which is either the data list itself or a sorted copy of it.
     */
    private ArrayList lstFilas;
    /**
     * Unsorted list; getHtmlFilas uses a row's position here as its row number, so checkbox values
     * and #fila stay the same after sorting.
     */
    private ArrayList lstFilasOrig;
    /**
     * Column that compare() sorts by; getHtmlTitulosColumnas checks it by identity to choose the
     * arrow image and link.
     */
    private ColumnaTablaTab colOrdenada;
    /**
     * Formatter cache keyed by type and pattern, for example "date dd/MM/yyyy", shared by all rows
     * and renders of this instance.
     */
    private Hashtable lstFormatos = new Hashtable();
    private int colSort;

    /**
     * Set on a configuration tag by loadConfig(TablaDinamicaTab) to point back at the tag that
     * copied its settings.
     */
    private TablaDinamicaTab tablaVisual;

    /**
     * The column list is created before release() runs, because release clears it.
     */
    public TablaDinamicaTab() {
        lstColumnas = new ArrayList();
        release();
    }

    public TablaDinamicaTab getTablaVisual() {
        return tablaVisual;
    }

    /**
     * The outer table is ancho wide with a 3-pixel margin cell on each side, so ancho 320 gives an
     * inner cell of 314. The returned markup leaves the data table open, and getHtmlPiePagina
     * closes it, so both must wrap the titles and rows.
     */
    public String getHtmlCabecera() {
        String html;
        int margen = 3;
        html = "<table border=\"0\" class=\"table_container\" width=\"" + ancho + "\" >" +
                "<caption>" + titulo + "</caption>" +
                "<tbody>" +
                "<tr class=\"texto_negro_fondoblanco\"><td width=\"" + margen + "\"></td>" +
                "<td width=\"" + (ancho - 2 * margen) + "\">";
        html += "<table width=\"100%\"  id=\"" + codigo + "\">\n" +
                "<tr><td>" + "<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" align=\"right\" border=\"0\">";
        String tmp = getHtmlCabeceraInterna();
        if (tmp != null && tmp.length() > 0)
            html += "<tr class=\"texto_negro_fondoblanco\">" +
                    "<td>" + tmp + "</td>" +
                    "</tr>";
        html += "<tr class=\"texto_negro_fondoblanco\">";
        html += "<td valign=\"middle\">";

        html += getHtmlFormularioNavegacion() + "";

        html += "</td>";
        html += "\t\t\t<td>" + getHtmlBotonesNavegacion() + "</td>";
        html += "\t\t</tr>" +
                "</table>" +
                "</td></tr>" +
                "<td>" +
                "<table class=\"tablaDisplay text_fila\" width=\"100%\" border=\"0\">";
        return html;
    }

    /**
     * Returns null, so getHtmlCabecera adds no extra row; it adds one only for non-empty text.
     */
    public String getHtmlCabeceraInterna() {
        return null;
    }

    public String getHtmlPiePaginaInterna() {
        return null;
    }

    /**
     * Closes the data table opened by getHtmlCabecera, repeats the navigation buttons below it,
     * and closes the outer layout table.
     */
    public String getHtmlPiePagina() {
        String html;
        int margen = 3;
        html = "</table></td></tr>" + //Cierra table inicial
                "<tr class=\"texto_negro_fondoblanco\"><td>";
        html += getHtmlBotonesNavegacion();
        html += "</td></tr>";
        String tmp = getHtmlCabeceraInterna();
        if (tmp != null && tmp.length() > 0)
            html += "<tr class=\"texto_negro_fondoblanco\">" +
                    "<td>" + tmp + "</td>" +
                    "</tr>";

        html += "</table>" +
                "<td width=\"" + margen + "\"></td></tr></tbody></table>";


        return html;
    }

    /**
     * Builds the "Ir a" box with id txtPaginaAIr plus codigo. The Enter key is blocked in it, and
     * clicking the image goes to urlNavegacion plus "&pagina=" and the typed value. The "&" works
     * because getHtmlFinal has already added the codigo parameter.
     */
    public String getHtmlFormularioNavegacion() {
        String html = "<table  align=\"left\" border=\"0\"><tr class=\"texto_negro_fondoblanco\"><td><b>Ir a:</b></td>" +
                "<td><INPUT class = \"caja_pequenia_ir\" type=\"text\" "+
                " name=\"nropag\" onkeyPress=\"if (event.keyCode==13) return false; \" size=\"3\" maxlength=\"4\" id=\"txtPaginaAIr" + codigo + "\">\n" +
                "</td><td>" +
                "<img style=\"cursor:hand;\" border=\"0\" " +
                "SRC=\"_commons/images/ir.gif\" id=\"img_" + codigo + "\" " +
                "onclick=\"location.href='" + urlNavegacion + "&pagina='+document.getElementById('txtPaginaAIr" + codigo + "').value;\">" +
                "</td></tr></table>";

        return html;
    }

    /**
     * Maps a page request to a URL: 0 means the current page, -1 the last page, and any value
     * below -1 or above numPaginas falls back to 1. For example, with 5 pages, 7 gives 1, -1 gives
     * 5 and 0 gives paginaActual.
     */
    public String getUrlPagina(int pagina) {
        if (pagina < -1 || pagina > numPaginas) {
            pagina = 1;
        } else {
            if (pagina == 0) {
                pagina = paginaActual;
            } else if (pagina == -1) { //La ultima pagina
                pagina = numPaginas;
            }
        }
        String url = urlNavegacion + "&pagina=" + pagina;
        return url;
    }

    public String getHtmlBotonNavegacion(String imagen, int pagina) {
        String html = "<td>";
        // Only pages 1 to numPaginas get a link. On page 1 the "previous" button receives 0 and is
        // drawn as a plain image, and on the last page the "next" button does the same.
        if (pagina >= 1 && pagina <= numPaginas) {
            html += "<a href=\"" + getUrlPagina(pagina) + "\">";
        }
        html += "<IMG border=\"0\" src=\"_commons/images/" + imagen + "\" alt=\"\" >";
        if (pagina >= 1 && pagina <= numPaginas) {
            html += "</a>";
        }
        html += "</td>\n";
        return html;
    }

    public String getHtmlBotonesNavegacion() {
        String html = "<table align=\"right\"><tr class=\"texto_negro_fondoblanco\">";

        html += getHtmlBotonNavegacion("boton_primero.gif", 1);
        html += getHtmlBotonNavegacion("boton_ant.gif", paginaActual - 1);
        html += getHtmlBotonNavegacion("boton_sig.gif", paginaActual + 1);
        html += getHtmlBotonNavegacion("boton_ultimo.gif", numPaginas);

        // Shows the page as "current-total", for example "Pág. 2-5".
        html += "<td>&nbsp;P&aacuteg. " + paginaActual + "-" + numPaginas + "</td>";

        html += "</tr></table>\n";
        return html;
    }

    public String getHtmlTitulosColumnas() {
        String html = "<thead>";
        int n = lstColumnas.size();
        for (int i = 0; i < n; i++) {
            ColumnaTablaTab col = (ColumnaTablaTab) lstColumnas.get(i);
            html += "<th>" + col.getTitulo();
            String ordenable = col.getOrdenable();
            // Only columns whose ordenable is "true" get a sort arrow.
            if (ordenable != null && ordenable.equalsIgnoreCase("true")) {
                String img;
                String url;
                // The column already sorted gets a down arrow and a negative index, which
                // ordenaTabla treats as clearing the sort. Every other sortable column gets an up
                // arrow and its own index.
                if (colOrdenada == col) {
                    img = "arrow_downA.gif";
                    // getUrlPagina(0) keeps the current page in the link, but obtieneDatosFilas
                    // moves back to page 1 whenever a sort is applied.
                    url = getUrlPagina(0) + "&sort=-" + i;
                } else {
                    img = "arrow_up.gif";
                    url = getUrlPagina(0) + "&sort=" + i;
                }
                html += "&nbsp;<a href=\"" + url + "\">" +
                        "<img border=\"0\" src=\"_commons/images/" + img + "\"></a>";
            }
            html += "</th>";
        }
        html += "</thead>";
        return html;
    }

    /**
     * Genera las filas de la pagina actual
     */
    public String getHtmlFilas() {
        int fila, nFilas, filaReal;
        String html = "<tbody>";

        // paginaActual is 0 only when calculaPaginacion found no pages, and then no rows are
        // drawn.
        if(paginaActual > 0){
            // For example, page 3 with 10 lines per page starts at row 20. With 25 rows, col is 25
            // - 30 = -5, so nFilas drops to 5 and rows 20 to 24 are drawn.
            fila = (paginaActual - 1) * lineasPorPagina;
            nFilas = lineasPorPagina;
            int col = lstFilas.size() - (fila + nFilas);
            if (col < 0)
                nFilas += col;
            int nCol = lstColumnas.size();
            Object bean;
            for (; nFilas > 0; nFilas--) {
                bean = lstFilas.get(fila);
                // Row number in the original list, emitted as the selection value and as the #fila
                // substitution.
                filaReal = lstFilasOrig.indexOf(bean);
                html += "<tr class=\"";
                // Row shading alternates on the absolute index in the displayed list, not on the
                // position within the page.
                if (fila % 2 == 0)
                    html += "text_fila\">";
                else
                    html += "text_fila_2\">";
                for (col = 0; col < nCol; col++) {
                    ColumnaTablaTab columna = (ColumnaTablaTab) lstColumnas.get(col);
                    // Set before the cell is rendered so that error logs from getAtributoBean and
                    // getHtmlColumna report this row.
                    columna.setFilaActual(filaReal);
                    html += "<td align=\"" + columna.getHalign() + "\" " +
                            "valign=\"" + columna.getValign() + "\" ";
                    int ancho = columna.getAncho();
                    // A width of 0 or less, such as the -1 set for configured columns without
                    // "ancho", writes no width attribute.
                    if (ancho > 0)
                        html += "width=\"" + ancho + "\">";
                    else
                        html += ">";
                    html += getHtmlColumna(bean, columna, filaReal);
                    html += "</td>";
                }
                html += "</tr>";
                fila++;
            }
        }
        html += "</tbody>";
        return html;
    }

    /**
     * An attribute starting with '$' is a constant, so "$Ver" returns "Ver". Otherwise the value
     * comes from ObjetoDinamico.get or from reflection. Any exception is logged and turns into "",
     * so a bad property name shows an empty cell rather than failing the page.
     */
    public Object getAtributoBean(Object bean, String atributo, ColumnaTablaTab columna) {
        if (atributo.charAt(0) == '$')
            return atributo.substring(1); //Retorna cte

        Object valor;
        try {
            if (bean instanceof ObjetoDinamico)
                valor = ((ObjetoDinamico) bean).get(atributo);
            else
                valor = ReflectValueObject.getAttribute(bean, atributo);
        } catch (Exception e) {
            logger.error("Error al obtener el atributo " + atributo + " de la columna " +
                    columna.getTitulo() + " de la fila " + columna.getFilaActual());
            valor = "";
        }
        return valor;
    }

    /**
     * Builds a cell's content. The selection column becomes a radio button when seleccion is
     * "simple" and a checkbox otherwise, with the original row number as its value. Other columns
     * read their bean property and format it when formato is set. The result is then wrapped as a
     * link or an image according to the column's linkHtml or imgHtml flag.
     */
    public String getHtmlColumna(Object bean, ColumnaTablaTab col, int filaActual) {
        String etiqueta;
        try {
            Object valor;
            String formato;
            if (col.esColSeleccion()) {
                if (seleccion != null && seleccion.equalsIgnoreCase("simple")) {
                    valor = "<input class=\"radio\" type=\"radio\" name=\"rad_" + getCodigo() + "\" ";
                    valor += " id=\"rad_" + getCodigo() + "\" value=\"" + filaActual + "\">";
                } else {
                    valor = "<input type=\"checkbox\" name=\"chk_" + getCodigo() + "\" ";
                    valor += " id=\"chk_" + getCodigo() + "\" value=\"" + filaActual + "\">";


                }
                formato = null;
            } else {
                valor = getAtributoBean(bean, col.getPropiedadBean(), col);

                formato = col.getFormato();
            }
            // A null property value shows as an empty cell.
            if (valor == null) {
                etiqueta = "";
            } else if (formato != null) {
                String tipoDato = col.getTipoDato().toLowerCase();
                etiqueta = getValorFormateado(valor, tipoDato, formato);
            } else {

                etiqueta = "" + valor;

            }
            // Data values are HTML-escaped, but the selection input is left as it is because it is
            // markup built here.
            if (!col.esColSeleccion())
                etiqueta = escapaHtml(etiqueta);
        } catch (Exception e) {
            logger.error("Error al obtener la columna " + col.getTitulo() + " de la fila " + col.getFilaActual()
                    + ": " + e);
            etiqueta = "";
        }

        //NOTA : LinkHtml e ImgHtml son excluyentes
        String html;
        if (col.getLinkHtml().equalsIgnoreCase("true")) {
            String url = col.getUrlLinkHtml();
            // The link target goes through getAtributoBean, so it is either a bean property or a
            // '$' constant.
            Object tmp = getAtributoBean(bean, url, col);
            // If the link target property is null, the whole cell is empty, even when the label
            // has text.
            if (tmp == null)
                html = "";
            else {
                // Row and page placeholders are filled in before the URL is escaped.
                url = procesaScripts("" + tmp, filaActual);
                html = "<a href=\"" + escapaHtml(url) + "\">" + etiqueta + "</a>";
            }
        } else if (col.getImgHtml().equalsIgnoreCase("true")) {
            String url = col.getUrlImgHtml();
            if (url.length() > 0)
                url = "" + getAtributoBean(bean, url, col);
            else
                url = "";
            // An empty label produces no image at all.
            if (etiqueta.length() > 0) {
                if (url.length() > 0) {
                    url = procesaScripts("" + url, filaActual);
                    html = "<a href=\"" + escapaHtml(url) + "\">" +
                            "<img border=\"0\" src=\"" + etiqueta + "\">" +
                            "</a>";
                } else {
                    html = "<img border=\"0\" src=\"" + etiqueta + "\">";
                }
            } else {
                html = "";
            }
        } else
            html = "" + etiqueta;
        return html;
    }

    /**
     * Escapes the five HTML-special characters one at a time, so `a<"b"` becomes
     * `a&lt;&quot;b&quot;`. Escaping an already escaped string escapes its '&' again.
     */
    private static String escapaHtml(String texto) {
        StringBuffer sb = new StringBuffer(texto.length());
        for (int i = 0; i < texto.length(); i++) {
            char c = texto.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces only the first "#fila" with the row number and then only the first "#pagina" with
     * the current page. For example, "ver?f=#fila&p=#pagina" with row 7 on page 2 becomes
     * "ver?f=7&p=2".
     */
    public String procesaScripts(String cadena, int fila) {
        String txt = cadena;
        int pos;
        pos = txt.indexOf("#fila");
        if (pos >= 0) {
            txt = txt.substring(0, pos) + fila + txt.substring(pos + 5);
        }
        pos = txt.indexOf("#pagina");
        if (pos >= 0) {
            txt = txt.substring(0, pos) + paginaActual + txt.substring(pos + 7);
        }
        return txt;
    }

    /**
     * Formatea el valor segun el tipo de dato y el formato indicados.
     *
     * @param valor
     * @param tipoDato
     * @param formato
     * @return el valor formateado
     */

    public String getValorFormateado(Object valor, String tipoDato, String formato) {
        String etiqueta;
        // "number" is matched exactly and "date" without case; getHtmlColumna lowercases the type
        // before calling here.
        if (tipoDato.equals("number")) {
            // The key joins type and pattern, for example "number #,##0.00", so each pattern is
            // built once per tag instance and reused.
            String idFormateador = tipoDato + " " + formato;
            DecimalFormat format = (DecimalFormat) lstFormatos.get(idFormateador);
            if (format == null) {
                format = new DecimalFormat(formato);
                lstFormatos.put(idFormateador, format);
            }
            // DecimalFormat.format accepts only Number values; any other value throws, and
            // getHtmlColumna catches that and shows an empty cell.
            etiqueta = format.format(valor);
        } else if (tipoDato.equalsIgnoreCase("date")) {
            String idFormateador = tipoDato + " " + formato;
            SimpleDateFormat format = (SimpleDateFormat) lstFormatos.get(idFormateador);
            if (format == null) {
                format = new SimpleDateFormat(formato);
                lstFormatos.put(idFormateador, format);
            }
            // SimpleDateFormat.format accepts a Date or a Number of milliseconds.
            etiqueta = format.format(valor);
        } else {
            // Any other type is shown with its toString value.
            etiqueta = "" + valor;
        }
        return etiqueta;
    }

    public int doStartTag() throws JspException {
        // Emptying the columns first keeps a reused tag instance from repeating the columns of its
        // previous use; the body is then evaluated.
        lstColumnas.clear();
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Finds the rows, sort state and page for this render. With no ambito it searches the request,
     * then the session, then the application; an unknown ambito yields no rows. Nothing else
     * changes when no list is found.
     */
    public void obtieneDatosFilas() {
        HttpServletRequest request = getRequest();
        HttpSession session = getSession();
        ArrayList lstSort = null;
        if (ambito != null) {
            if (ambito.equalsIgnoreCase("session")) {
                lstFilas = (ArrayList) getSession().getAttribute(datos);
            } else if (ambito.equalsIgnoreCase("request")) {
                lstFilas = (ArrayList) getRequest().getAttribute(datos);
            } else if (ambito.equalsIgnoreCase("application")) {
                lstFilas = (ArrayList) getServletContext().getAttribute(datos);
            } else {
                lstFilas = null;
            }
        } else {
            lstFilas = (ArrayList) getRequest().getAttribute(datos);
            if (lstFilas == null)
                lstFilas = (ArrayList) getSession().getAttribute(datos);

            if (lstFilas == null)
                lstFilas = (ArrayList) getServletContext().getAttribute(datos);
        }

        if (lstFilas != null) {
            ArrayList lstOrig = (ArrayList) session.getAttribute(LST_DATOS_ORIG + codigo);
            // Compares by identity: a list object other than the one stored is treated as new data
            // and discards any previous sort. The same object keeps the sorted copy and sort
            // column from the session.
            if (lstOrig != lstFilas) {
                lstFilasOrig = lstFilas;
                session.setAttribute(LST_DATOS_ORIG + codigo, lstFilas);
                session.setAttribute(LST_DATOS_SORT + codigo, null);
                session.setAttribute(LST_DATOS_COL_SORT + codigo, null);
            } else {
                lstSort = (ArrayList) session.getAttribute(LST_DATOS_SORT + codigo);
                try {
                    String txt = (String) session.getAttribute(LST_DATOS_COL_SORT + codigo);
                    // A missing index makes parseInt throw, so colOrdenada becomes null; the index
                    // refers to lstColumnas, which must already contain every column, including
                    // the selection column.
                    int numCol = Integer.parseInt(txt);
                    colOrdenada = (ColumnaTablaTab) lstColumnas.get(numCol);
                } catch (Exception e) {
                    colOrdenada = null;
                }
                lstFilasOrig = (ArrayList) session.getAttribute(LST_DATOS_ORIG + codigo);
            }


            String txt = request.getParameter("pagina");
            String idTabla = request.getParameter("codigo");
            logger.debug("Pagina =" + txt + " IdParam=" + idTabla + " CodTabla=" + codigo + " Var paginaActual=" + paginaActual);
            // "pagina" is applied only when the request's "codigo" names this table. Otherwise the
            // page is the one doEndTag stored in this session, and the first page when there is
            // none. A non-numeric page falls back to 1.
            Integer paginaSesion = (Integer) session.getAttribute(TABLA_DINAMICA + codigo);
            paginaActual = (paginaSesion == null) ? 0 : paginaSesion.intValue();
            if (txt != null && codigo.equals(idTabla)) {
                try {
                    paginaActual = Integer.parseInt(txt);
                } catch (Exception e) {
                    paginaActual = 1;
                }
            }

            // A new sort of this table (named by "codigo") always returns to page 1, and a
            // non-numeric value is ignored. Otherwise the sorted list kept in session is reused.
            txt = request.getParameter("sort");
            if (txt != null && codigo.equals(idTabla)) {
                try {
                    int numCol = Integer.parseInt(txt);
                    // Sorts from the list just fetched, since the stored sorted copy is applied
                    // only in the else branch.
                    ordenaTabla(numCol);
                    paginaActual = 1;
                } catch (Exception e) {
                }
            } else if (lstSort != null) //Si ya se habia ordenado y no cambio de parametros de orden
                lstFilas = lstSort;

            logger.debug("1 Pagina =" + txt + " IdParam=" + idTabla + " CodTabla=" + codigo + " Var paginaActual=" + paginaActual);
        }
    }

    /**
     * A non-negative index of a sortable column sorts a copy of the rows and stores the copy and
     * the index in the session. An index out of range or of a non-sortable column changes nothing.
     * A negative index clears the sort state and restores the original list from the session.
     */
    public void ordenaTabla(int col) {
        HttpSession session = getSession();

        if (col >= 0) {
            if (col < lstColumnas.size()) {
                ColumnaTablaTab columna = (ColumnaTablaTab) lstColumnas.get(col);
                logger.debug("Ordenando tabla " + columna.getOrdenable());
                if (columna.getOrdenable().equalsIgnoreCase("true")) {
                    colOrdenada = columna;
                    colSort = col;
                    // Sorting a copy leaves the original order intact, so indexOf in getHtmlFilas
                    // still returns original positions; Collections.sort is stable, so equal
                    // values keep that order.
                    ArrayList lst = new ArrayList(lstFilas);
                    Collections.sort(lst, this);
                    lstFilas = lst;
                    session.setAttribute(LST_DATOS_SORT + codigo, lst);
                    session.setAttribute(LST_DATOS_COL_SORT + codigo, "" + col);
                }
            }
        } else {
            session.setAttribute(LST_DATOS_SORT + codigo, null);
            session.setAttribute(LST_DATOS_COL_SORT + codigo, null);
            colOrdenada = null;
            lstFilas = (ArrayList) session.getAttribute(LST_DATOS_ORIG + codigo);
        }

    }

    /**
     * Inserts a 16-pixel selection column at position 0 only if the first column is not already
     * one, so repeated calls add it once.
     */
    public void creaColSeleccionSimple() {
        ColumnaTablaTab col;
        if (lstColumnas.size() > 0) {
            col = (ColumnaTablaTab) lstColumnas.get(0); //verifica si ya se cargo
        } else {
            col = null;
        }
        if (col == null || col.esColSeleccion() == false) {
            col = new ColumnaTablaTab();
            col.setAncho(16);
            col.setParent(this);
            col.setTitulo("");
            col.setEsColSeleccion(true);
            lstColumnas.add(0, col);
        }
    }

    /**
     * Multiple selection uses the same column; getHtmlColumna chooses checkbox or radio from
     * seleccion.
     */
    public void creaColSeleccionMultiple() {
        creaColSeleccionSimple();
    }

    /**
     * Pages are rounded up, so 25 rows at 10 per page gives 2 plus 1, which is 3. With no pages
     * the page becomes 0. Page 0 becomes 1, -1 becomes the last page, and a page beyond the end,
     * for example after the data shrank, becomes 1.
     */
    public void calculaPaginacion() {
        int numFilas;
        if (lstFilas != null) {
            numFilas = lstFilas.size();
            numPaginas = numFilas / lineasPorPagina;
            if (numFilas % lineasPorPagina != 0) { // si hay registros en una nueva pagina
                numPaginas++;
            }
        } else {
            numPaginas = 0;
            numFilas = 0;
        }
        if(numPaginas==0)
            paginaActual=0;
        else if (paginaActual == 0) {
            paginaActual = 1;
        } else if (paginaActual == -1) { // es la ultima pagina
            paginaActual = numPaginas;
        } else if (paginaActual > numPaginas) { //y si ya no se tiene esa paginaActual porque las filas cambiaron
            paginaActual = 1;
        }
    }

    /**
     * The order matters. Configuration replaces the column list, so it runs first. The selection
     * column must exist before obtieneDatosFilas resolves the stored sort index, and paging needs
     * the rows.
     */
    public String getHtmlFinal() {
        if (configuracion != null) {
            cargaConfiguracionDinamica();
        }
        if (seleccion != null && seleccion.equalsIgnoreCase("simple")) {
            creaColSeleccionSimple();
        } else if (seleccion != null && seleccion.equalsIgnoreCase("multiple")) {
            creaColSeleccionMultiple();
        }
        // Adds codigo to the URL so that paging and sort links name this table.
        if (urlNavegacion.indexOf('?') > 0)
            urlNavegacion += "&codigo=" + codigo;
        else
            urlNavegacion += "?codigo=" + codigo;

        obtieneDatosFilas();
        calculaPaginacion();

        String html = getHtmlCabecera();
        html += getHtmlTitulosColumnas();
        html += getHtmlFilas();
        html += getHtmlPiePagina();
        return html;
    }

    /*
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    public int doEndTag() throws JspException {
        try {
            String html = getHtmlFinal();
            JspWriter out = pageContext.getOut();
            out.write(html);
            // The page is saved after writing, so a later request aimed at another table still
            // shows this one on the same page.
            getSession().setAttribute(TABLA_DINAMICA + codigo, Integer.valueOf(paginaActual));
        } catch (Exception e) {
            // Any failure, including a missing session or a null urlNavegacion, is rethrown as a
            // JspException.
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }

    public void addColumna(ColumnaTablaTab col) {
        lstColumnas.add(col);
    }

    /**
     * Looks up the attribute named by configuracion in the request, then the session, then the
     * application. A TablaDinamicaTab is copied and a String is parsed as XML; any other type is
     * ignored.
     */
    public void cargaConfiguracionDinamica() {
        Object config;
        config = getRequest().getAttribute(configuracion);
        if (config == null)
            config = getSession().getAttribute(configuracion);
        if (config == null)
            config = getServletContext().getAttribute(configuracion);
        if (config == null)
            return; // Si no lo tiene no carga configuraciones dinamicas
        if (config instanceof TablaDinamicaTab)
            loadConfig((TablaDinamicaTab) config);
        else if (config instanceof String)
            loadConfig((String) config);
    }

    /**
     * A parse failure or a missing tablaDinamica node is logged and leaves the current settings
     * untouched. Otherwise every setting is replaced: ancho and lineasPorPagina fall back to 320
     * and 10 when absent or not numeric, titulo to "" and codigo to "TablaDinamica".
     */
    public void loadConfig(String txt) {
        DocumentoXml doc = new DocumentoXml();
        try {
            doc.openSource(txt);
        } catch (Exception e) {
            logger.error("Error al cargar datos de tabla dinamica :" + e);
            return;
        }
        NodoXml tabla = doc.raiz.getNodoByTag("tablaDinamica");
        if (tabla == null) {
            logger.error("No se ha encontrado el nodo tablaDinamica");
            return;
        }
        // The column set is about to be replaced, so the old sort column reference must go.
        colOrdenada = null;
        seleccion = tabla.getAtributo("seleccion");
        ambito = tabla.getAtributo("ambito");
        datos = tabla.getAtributo("datos");
        urlNavegacion = tabla.getAtributo("urlNavegacion");
        titulo = tabla.getAtributo("titulo");
        codigo = tabla.getAtributo("codigo");
        ancho = 320;
        lineasPorPagina = 10;
        txt = tabla.getAtributo("ancho");
        if (txt != null) {
            try {
                ancho = Integer.parseInt(txt);
            } catch (Exception e) {
            }
        }
        txt = tabla.getAtributo("lineasPorPagina");
        if (txt != null) {
            try {
                lineasPorPagina = Integer.parseInt(txt);
            } catch (Exception e) {
            }
        }
        if (titulo == null)
            titulo = "";
        if (codigo == null)
            codigo = "TablaDinamica";
        // Column nodes are read under the tag name "columaTabla", spelled as shown.
        cargaConfiguracionColumnas(tabla.getNodosByTag("columaTabla"));
    }

    /**
     * Replaces all columns with one per node, in document order. Width starts at -1 so that a
     * missing or non-numeric "ancho" writes no width; validaNulls runs after every setter.
     */
    public void cargaConfiguracionColumnas(ListaNodosXml lst) {
        lstColumnas.clear();
        NodoXml nodo;
        int n = lst.size();
        ColumnaTablaTab col;
        String txt;
        for (int i = 0; i < n; i++) {
            nodo = lst.get(i);
            col = new ColumnaTablaTab();
            lstColumnas.add(col);

            col.setTitulo(nodo.getAtributo("titulo"));
            col.setPropiedadBean(nodo.getAtributo("propiedadBean"));
            col.setFormato(nodo.getAtributo("formato"));
            col.setTipoDato(nodo.getAtributo("tipoDato"));
            col.setOrdenable(nodo.getAtributo("ordenable"));
            col.setLinkHtml(nodo.getAtributo("linkHtml"));
            col.setUrlLinkHtml(nodo.getAtributo("urlLinkHtml"));
            col.setImgHtml(nodo.getAtributo("imgHtml"));
            col.setUrlImgHtml(nodo.getAtributo("urlImgHtml"));
            col.setHalign(nodo.getAtributo("halign"));
            col.setValign(nodo.getAtributo("valign"));
            col.setAncho(-1);
            txt = nodo.getAtributo("ancho");
            if (txt != null)
                try {
                    col.setAncho(Integer.parseInt(txt));
                } catch (Exception e) {
                }

            col.validaNulls();
        }
    }

    /**
     * Copies the configuration tag's settings and adds getClone of each of its columns rather than
     * the column objects themselves. It also points the configuration back at this tag through
     * tablaVisual.
     */
    public void loadConfig(TablaDinamicaTab config) {
        config.tablaVisual = this;
        seleccion = config.getSeleccion();
        ambito = config.getAmbito();
        datos = config.getDatos();
        urlNavegacion = config.getUrlNavegacion();
        titulo = config.getTitulo();
        codigo = config.getCodigo();
        ancho = config.getAncho();
        lineasPorPagina = config.getLineasPorPagina();
        colOrdenada = null;
        lstColumnas.clear();
        ArrayList lst = config.getLstColumnas();
        int n = lst.size();
        for (int i = 0; i < n; i++) {
            ColumnaTablaTab col = (ColumnaTablaTab) lst.get(i);
            lstColumnas.add(col.getClone());
        }
    }

    /**
     * Restores the same defaults that loadConfig uses. The row lists, page counters and formatter
     * cache are not reset here; obtieneDatosFilas and calculaPaginacion set them again on the next
     * render.
     */
    public void release() {
        configuracion = null;
        seleccion = null;
        ambito = null;
        datos = null;
        urlNavegacion = null;
        titulo = "";
        codigo = "TablaDinamica";
        ancho = 320;
        lineasPorPagina = 10;
        colOrdenada = null;
        lstColumnas.clear();

    }

    /**
     * @return Returns the ambito.
     */
    public String getAmbito() {
        return ambito;
    }

    /**
     * @return Returns the ancho.
     */
    public int getAncho() {
        return ancho;
    }

    /**
     * @return Returns the codigo.
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @return Returns the colOrdenada.
     */
    public ColumnaTablaTab getColOrdenada() {
        return colOrdenada;
    }

    /**
     * @return Returns the configuracion.
     */
    public String getConfiguracion() {
        return configuracion;
    }

    /**
     * @return Returns the datos.
     */
    public String getDatos() {
        return datos;
    }

    /**
     * @return Returns the lineasPorPagina.
     */
    public int getLineasPorPagina() {
        return lineasPorPagina;
    }

    /**
     * @return Returns the lstColumnas.
     */
    public ArrayList getLstColumnas() {
        return lstColumnas;
    }

    /**
     * @return Returns the lstFilas.
     */
    public ArrayList getLstFilas() {
        return lstFilas;
    }

    /**
     * @return Returns the numPaginas.
     */
    public int getNumPaginas() {
        return numPaginas;
    }

    /**
     * @return Returns the paginaActual.
     */
    public int getPaginaActual() {
        return paginaActual;
    }

    /**
     * @return Returns the seleccion.
     */
    public String getSeleccion() {
        return seleccion;
    }

    /**
     * @return Returns the titulo.
     */
    public String getTitulo() {
        return titulo;
    }

    /**
     * @return Returns the urlNavegacion.
     */
    public String getUrlNavegacion() {
        return urlNavegacion;
    }

    /**
     * @param valor
     */
    public void setAmbito(String valor) {
        ambito = valor;
    }

    /**
     * @param valor
     */
    public void setAncho(int valor) {
        ancho = valor;
    }

    /**
     * @param valor
     */
    public void setCodigo(String valor) {
        codigo = valor;
    }

    /**
     * @param valor
     */
    public void setColOrdenada(ColumnaTablaTab valor) {
        colOrdenada = valor;
    }

    /**
     * @param valor
     *            The configuracion to set.
     */
    public void setConfiguracion(String valor) {
        configuracion = valor;
    }

    /**
     * @param valor
     *            The datos to set.
     */
    public void setDatos(String valor) {
        datos = valor;
    }

    /**
     * @param valor
     */
    public void setLineasPorPagina(int valor) {
        lineasPorPagina = valor;
    }

    /**
     * @param valor
     */
    public void setLstColumnas(ArrayList valor) {
        lstColumnas = valor;
    }

    /**
     * @param valor
     */
    public void setLstFilas(ArrayList valor) {
        lstFilas = valor;
    }

    /**
     * @param valor
     *            The numPaginas to set.
     */
    public void setNumPaginas(int valor) {
        numPaginas = valor;
    }

    /**
     * @param valor
     */
    public void setPaginaActual(int valor) {
        paginaActual = valor;
    }

    /**
     * @param valor
     */
    public void setSeleccion(String valor) {
        seleccion = valor;
    }

    /**
     * @param valor
     */
    public void setTitulo(String valor) {
        titulo = valor;
    }

    /**
     * @param valor
     */
    public void setUrlNavegacion(String valor) {
        urlNavegacion = valor;
    }

    /**
     * Compara el atributo por el que esta ordenando
     */
    public int compare(Object o1, Object o2) {
        if (colOrdenada == null)
            return 0;
        Object val0 = getAtributoBean(o1, colOrdenada.getPropiedadBean(), colOrdenada);
        Object val1 = getAtributoBean(o2, colOrdenada.getPropiedadBean(), colOrdenada);
        int comp = ReflectValueObject.compare(val0, val1);
        return comp;
    }

}
