/*
 * Wraps a page in a full-height layout table. doStartTag writes the header rows at once. Nested
 * section tags then register through addSection while the body runs. doEndTag writes every
 * collected section with its rows and controls, then the button HTML passed to setSectionButton,
 * and closes the table that renderStartTable opened. numColumns holds the widest section seen and
 * sets the colspan of the spacer rows. doStartTag clears the section list, that count and the
 * button buffer, so each use starts empty. The form's own buffered body is never written; only
 * section content reaches the output.
 */
package com.seldetra.framework.web.taglib.forms;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

/*
 * Represent a form.
 * Fisrt call to doStartTag(). Then call to doEndTag().
 * doEndTag() is responsible of add sectionTag's chilren.
 */
public class FormTag extends BodyTagSupport  {
    private static final String TABLE_BUTTON_HEIGHT = "60";
    private String saveBody;
    /**
     * The header block is rendered only when this is exactly "false", which is the default; null
     * or any other string hides it.
     */
    private String hideButtomMenu = "false";
    private String pageTitle = null;
    private String pageSubTitle = null;

    /**
     * Raw HTML placed in the bottom cell of the page table; setSectionButton replaces this
     * reference rather than copying into it.
     */
    private StringBuffer sectionButtonBody = new StringBuffer("");
    /**
     * SectionTag instances in the order addSection received them; doEndTag renders them in that
     * order.
     */
    protected ArrayList arraySections = new ArrayList();
    /**
     * The largest numColumns of any added section, starting from 0 on each doStartTag. Sections
     * with two, four and three columns leave it at 4.
     */
    protected int numColumns;
    protected String type;
    protected String width;
    protected String border;
    /**
     * "yes" (the default) gives a separate title row plus a subtitle strip. null or any other
     * value puts the title beside the hide-menu image and adds a 10px spacer row.
     */
    protected String subOption = "yes";

    /**
     * The reset has to happen here, before the body runs, because nested sections call addSection
     * during body evaluation. Returning EVAL_BODY_BUFFERED captures the body instead of writing it
     * to the page.
     */
    public int doStartTag() throws JspException {
        arraySections = new ArrayList();
        numColumns = 0;
        sectionButtonBody = new StringBuffer("");
        ResponseUtils.write(pageContext, renderStartTable());
        return EVAL_BODY_BUFFERED;
    }

    /**
     * Returns the opening of the outer table and its header rows, leaving TBODY and the table open
     * for doEndTag to close. With subOption "yes" and no titles, it gives an image row, a title
     * row filled by a script, and a strip whose bullet label is also written by a script.
     */
    protected String renderStartTable() throws JspException {
        // Publishes the form's type in page scope under a package-qualified key; it is set on
        // every start, even when type is null.
        pageContext.setAttribute("com.seldetra.framework.web.taglib.forms.type", type);
        StringBuffer	html;

        html = new StringBuffer();

        html.append("<Table height=\"100%\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" >\n<TBODY>\n");  //tabla principal de la pagina

        // A null subOption counts the same as any value other than "yes".
        boolean subOpt = subOption == null ? false : subOption.equals("yes");

        if (hideButtomMenu != null && hideButtomMenu.equals("false")) {
            html.append("<tr><td height=\"10\" valign=\"bottom\"");
            if (subOpt) {
                html.append(">\n");
            } else {
                html.append(" class=\"titulo_principal\">\n");
            }
            html.append("<img style=\"cursor: hand\" id=\"hideMenu\" src=\"_commons/images/boton_ocultar_menu.gif\" onclick=\"javascript:parent.frames.footer.ocultar(this);\" border=0 onmouseover=\"window.status='Desplazar Pantalla';return true\" \n");
            html.append(" onmouseout=\"window.status='';\" alt=\"Desplazar Pantalla \">\n");

            if( subOpt ){
                html.append("</td></tr><tr><td class=\"titulo_principal\">");
            }

            // The title is appended as raw HTML. When it is null, a script reads the current
            // application name from another frame.
            if (pageTitle != null) {
                html.append(pageTitle);
            } else {
                html.append("<script>document.write (parent.frames.footer.currenApp);</script>");
            }
            html.append("</td></tr>");

            if (subOpt) {
                html.append("<tr><td height=\"27\" valign=\"bottom\" background=\"_commons/images/lineaHead.gif\" bgcolor=\"#f0f0f0\">&nbsp;&nbsp;&nbsp;");
                // Subtitle precedence: an explicit subtitle is shown with a bullet. If there is
                // none and no page title either, a script writes the selected option. If only a
                // page title is set, the strip stays empty.
                if (pageSubTitle != null) {
                    html.append("<img src=\"_commons/images/bul.gif\" border = 0><label class=\"label_negro\">&nbsp;&nbsp;").append(pageSubTitle).append("</label></td></tr>");
                } else {
                    if (pageTitle == null) {
                        html.append("<img src=\"_commons/images/bul.gif\" border = 0><label class=\"label_negro\">&nbsp;&nbsp;");
                        html.append("<script>document.write (parent.frames.footer.opcionSelected);</script>").append("</label></td></tr>");
                    }
                    else html.append("</td></tr>");
                }
            } else {
                // Without the sub-option, only a thin 3px strip separates the header from the
                // sections.
                html.append("<tr><td height=\"3\" valign=\"bottom\" background=\"_commons/images/lineaHead.gif\" bgcolor=\"#f0f0f0\"></td></tr>");
            }

        }

        // This spacer row depends only on subOption, so it appears even when the header block is
        // hidden.
        if (!subOpt) {
            html.append("<tr height=\"10\"><td></td></tr>");
        }

        return(html.toString());
    }

    public int doAfterBody() throws JspException {
        return SKIP_BODY;
    }

    /**
     * Builds all section markup in one buffer and writes it once. lastColsPan carries over from
     * row to row and across sections, so a row with more controls than columns reuses the previous
     * row's leftover. The wrapper div and section table open lazily, at the first section whose
     * immovable flag is not "yes"; sections before it are emitted directly into the outer table.
     */
    public int doEndTag() throws JspException {
        StringBuffer sb = new StringBuffer();
        int lastColsPan = 0;
        int widthTd = 0;
        String bodyControl = "";
        StringBuffer colsPan = null;
        StringBuffer output = new StringBuffer("");     // Contedor final
        ControlBean control = null;
        ArrayList arrayControls = null;
        SectionTag sectionTag = null;
        StringBuffer caption = null;
        BodyContent sectionBodyContent = null;
        boolean hasTableHeaderBegin = false;
        for (Iterator iterSections = arraySections.iterator(); iterSections.hasNext();) {
            sectionTag = (SectionTag) iterSections.next();

            if (!hasTableHeaderBegin && !"yes".equals(sectionTag.getImmovable())) {
                output.append("<tr><td height=\"4px\"></td></tr><Tr height=\"100%\"><td>\n<DIV id=\"divBodyTag\" class=\"divHeaderBegin\">");  //tabla para encerrar las secciones
                output.append("<table bordercolor=black border=0 cellspacing=0 class=")
                      .append(type)
                      .append(width != null ? new StringBuffer(" width=\"").append(width).append("\"").toString() : "")
                      .append(" >");
                hasTableHeaderBegin = true;
            }

            // The flag is true when the section's getAlignment() returns "no". Such a section gets
            // its own nested table with its own width and align, its caption goes inside that
            // table, and its rows use the section's column count. Otherwise the caption and rows
            // go straight into the shared table and use the form-wide count.
            boolean alignment = "no".equals(sectionTag.getAlignment());
            caption = new StringBuffer("");

            // Section caption ?
            if (sectionTag.caption != null) {
                // A caption holds the caption text, followed by the section's value when its
                // property is set.
                caption.append("<caption>").append(sectionTag.caption);

                if (sectionTag.property != null) {
                    caption.append(sectionTag.value);
                }

                caption.append("</caption>");
            }

            // Start with section  caption if Alignment=yes
            if (!alignment) {
                output.append(caption);
            }

            // Spacer row
            output.append("<tr class=")
                  .append((sectionTag.type==null ? type : sectionTag.type))
                  .append(" height=3><td colspan=")
                  .append(numColumns)
                  .append("></td></tr>");

            // List Of RowTags
            ArrayList arrayRows = sectionTag.arrayRows;

            // Get Section's Child Rows
            int numCols = 0;

            // In the nested case, one outer cell spans the form-wide numColumns, so the section's
            // narrower inner table still lines up with the widest section.
            if (alignment) {
                output.append("\n<tr class=")
                      .append((sectionTag.type==null ? type : sectionTag.type))
                      .append(">\n<td colspan=")
                      .append(numColumns)
                      .append(">");

                numCols = sectionTag.numColumns;
            } else {
                numCols = numColumns;
            }

            // <Table> Begin if has RowTags
            if (arrayRows.size() > 0) {
                if (alignment) {
                    output.append("\n\t<table border=0 cellspacing=0 bordercolor=blue class=")
                          .append((sectionTag.type==null ? type : sectionTag.type))
                          .append(" width=")
                          .append(sectionTag.getWidth())
                          .append(" align=")
                          .append(sectionTag.getAlign())
                          .append(">\n");

                    // Start with section caption if Alignment=no
                    output.append(caption);
                }

                for (Iterator iterList = arrayRows.iterator(); iterList.hasNext();) {
                    Object row =  iterList.next();

                    // Abriendo tabla para incluir botones en la Row
                    boolean isRowButton = (row instanceof RowButtonTag);
                    if (isRowButton) {
                        //pintar una linea de separacion antes del footer button
                        output.append("\n\t<tr height=3><td colspan =")
                              .append(numCols)
                              .append("></td></tr>");

                        output.append("\n\t<tr bgcolor=white><td colspan =")
                              .append(numCols)
                              .append("><table bordercolor=red border=0 ")
                              .append("align=")
                              .append(((RowButtonTag)row).getAlign())
                              .append(">");
                    }

                    // ControlBeans List
                    arrayControls = ((RowTag) row).getArrayControls();

                    // <TR> With height=*
                    output.append("\n\t<tr");
                    if (((RowTag) row).height != null) {	output.append(" height=").append(((RowTag) row).height); }
                    output.append(">");

                    // The last control spans the leftover columns besides its own: numCols 4 with
                    // getNumControls() 2 (colspans 1, 1) gives 4 - 2 + 1 = 3. If the row has more
                    // controls than numCols, the value from the previous row is kept (0 before any row).
                    if (arrayControls.size() <= numCols) {
                        lastColsPan = (numCols  -  ((RowTag) row).getNumControls());
                    }
                    // Render <TD> with <INPUT> and <SELECT>
                    if (arrayControls.size() > 0) {
                        for (Iterator iter = arrayControls.iterator(); iter.hasNext(); ) {
                            control = (ControlBean) iter.next();
                            output.append("\n\t<td");
                            // The last control always gets its own colspan widened by the leftover
                            // columns. The others write a colspan only when theirs differs from "1".
                            if (!iter.hasNext()) {
                               // Integer.parseInt throws NumberFormatException if this control's
                               // colspan is null or not numeric. With a colspan of "2" and a
                               // leftover of 1, it writes colspan=3.
                               output.append(" colspan="); output.append(lastColsPan + Integer.parseInt(control.getColspan()));
                            } else if (!"1".equals(control.getColspan())) {
                               output.append(" colspan=").append(control.getColspan());
                            }
                            output.append(control.getProperties())
                                  .append(">")
                                  .append(control.getBodyControl())
                                  .append("</td>");
                        }
                    } else {
                        // A row without controls still gets one empty cell, so the tr element is
                        // not left without cells.
                        output.append("<td></td>\n");
                    }
                    output.append("\n</tr>\n");

                    //Cerrando tabla para incluir botones en la Row
                    if (isRowButton) {
                       output.append("\n\t</table></td></tr>\n");
                    }
                } // Render SectionTag's Rows
                if (alignment) {
                    output.append("\n\t</table></tD></tr>\n");
                    output.append("<tr class=")
                          .append((sectionTag.type==null ? type : sectionTag.type))
                          .append(" height=3><td colspan=")
                          .append(sectionTag.numColumns)
                          .append("></td></tr>");
                }
            } else {
                // getBodyContent is null when the section captured no body; then only the closing
                // cell and row tags are written.
                sectionBodyContent = sectionTag.getBodyContent();

                if (sectionBodyContent != null) {
                    output.append(sectionBodyContent.getString());
                }
                output.append("\n\t</td></tr>");
            }
            // Closing spacer row
            if (!alignment) {
                output.append("<tr class=")
                      .append((sectionTag.type==null ? type : sectionTag.type))
                      .append(" height=3><td colspan=")
                      .append(numColumns)
                      .append("></td></tr>");
            }
        }
        // Closes the shared section table and the wrapper div.
        output.append("\n\t\t</table>");	//Closing  table's secciones
        output.append("</DIV>\n</td></tr>");

        // The button cell is bottom-aligned; it is empty unless setSectionButton was called after
        // doStartTag reset the buffer.
        output.append("\n<TR>\n\t<td valign=\"bottom\">"); //initiates the execution of the button menu in the form
        output.append(sectionButtonBody);
        output.append("\n</TD>\n</tr>");                        //finishes the execution of the button menu in the form

        output.append("\n</TBODY>\n\t\t</table>"); //Closing  page main table
        ResponseUtils.write(pageContext, output.toString());
        return EVAL_PAGE;
    }
    /*
     * Se adiciona la seccion actual y se contabiliza el numero maximo
     * de columnas de todas las secciones.
     */
    public void addSection(Object section) {
        // Any object that is not a SectionTag causes a ClassCastException here. All sections are
        // added before doEndTag runs, so every spacer row uses the final maximum and not the count
        // at the moment a section was added.
        SectionTag sectionTag = (SectionTag) section;
        int columns = sectionTag.numColumns;
        // Contabilizar numero maximo de columnas
        if (columns > numColumns) {
            numColumns = columns;
        }
        arraySections.add(sectionTag);
    }

/**
 * Stores the caller's buffer itself, so anything appended to it before doEndTag still appears in
 * the output.
 */
public void setSectionButton (StringBuffer b){
        this.sectionButtonBody=b;
}

 /* Getters y Setters */

    public String getType () {
        return type;
    }
    public void setType (String type) {
        this.type = type;
    }
    public String getWidth () {
        return width;
    }
    public void setWidth (String width) {
        this.width = width;
    }
    public String getHideButtomMenu() {
        return this.hideButtomMenu;
    }
    public void setHideButtomMenu (String s) {
        this.hideButtomMenu=s;
    }

public String getPageSubTitle(){
    return this.pageSubTitle;
}

public String getPageTitle(){
    return this.pageTitle;
}

    public void setPageSubTitle(String s) {
        this.pageSubTitle = s;
    }

    public void setPageTitle(String s) {
        this.pageTitle = s;
    }

    public String getSubOption() {
        return this.subOption;
    }

    public void setSubOption(String s) {
        this.subOption =  s;
    }

}
