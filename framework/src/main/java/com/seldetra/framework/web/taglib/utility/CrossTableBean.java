/*
 * Renders a cross-tab HTML table from three collections found by attribute name: data beans, row
 * beans and column beans. Each data bean's value is stored in a map under the key
 * "rowValue,colValue". Header rows are then built from the column beans, and each row bean gets
 * one body row with a cell per column bean looked up in that map, plus a trailing total cell. A
 * final totals line follows. Totals are read from keys whose row or column part is the text
 * "null", which is what StringBuffer appends for a null value.
 */
package com.seldetra.framework.web.taglib.utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;

public class CrossTableBean extends TagSupport
{

  /**
   * Attribute names resolved with findAttribute; all three must resolve to Collections, otherwise
   * the tag writes nothing.
   */
  private String name           = null;
  private String rowname        = null;
  private String colname        = null;
  private String rowsLabel        = null;
  private String colsLabel        = null;
  /**
   * rowProperty and colProperty build the lookup key on data beans, row beans and column beans
   * alike; dataProperty gives the value shown in a cell.
   */
  private String rowProperty    = null;
  private String colProperty    = null;
  private String dataProperty   = null;

  private String rowGroupingProperty = null;
  private String colGroupingProperty = null;

  /**
   * Comma-separated property names: each column label property yields one header row, and each row
   * label property yields one leading cell per body row.
   */
  private String rowLabelProperty = null;
  private String colLabelProperty = null;

  private String styleClassTotal    = null;
  private String styleClassHeader    = null;
  /**
   * Row classes that doStartTag swaps on every body row so that consecutive rows alternate.
   */
  private String styleClass1    = null;
  private String styleClass2    = null;
  private String width          = "";
  private String totalLabel     = "";
  /**
   * Written as given, without escaping, wherever a map lookup finds no value.
   */
  private String defDataValue   = "";

	public int doStartTag() throws JspTagException
	{

    Object objBeans=null, objColBeans=null, objRowBeans=null;
    Object objColLabels,objRowLabels,objData=null;
    String  strProperties       = null;
    ArrayList arrColProperties=null, arrRowProperties=null;
    Iterator iteBeans=null, iteProperties=null, iteColLabels=null, iteRowLabels=null;
    StringBuffer html = new StringBuffer("");
    Map mapTable = null;
    String styleClassRow=null;
    int iNumColLabel , iNumRowLabel;

    try
    {
      if( name!=null )
      {
        // findAttribute searches page, request, session and then application scope, and returns
        // null if the name is found in none of them.
        objBeans = pageContext.findAttribute(name);

        if( rowname!=null )
        {
          objRowBeans = pageContext.findAttribute(rowname);

          if( colname!=null )
          {
            objColBeans = pageContext.findAttribute(colname);

            if(     objBeans    instanceof Collection &&
                    objColBeans instanceof Collection &&
                    objRowBeans instanceof Collection )
            {

              int charPos =0;

              // Splits at each comma and keeps empty pieces: "code,name" gives ["code","name"] and
              // "code," gives ["code",""]. A null attribute leaves the list empty, so no header
              // rows are drawn.
              arrColProperties = new ArrayList();
              if( colLabelProperty!=null ){
                while(colLabelProperty.indexOf(",",charPos)>-1){
                  arrColProperties.add(colLabelProperty.substring(charPos,colLabelProperty.indexOf(",",charPos)));
                  charPos = colLabelProperty.indexOf(",",charPos)+1;
                }
                arrColProperties.add(  colLabelProperty.substring(charPos));
              }

              charPos = 0;

              // Same split for row label properties; an empty list makes iNumRowLabel 0, and no
              // label cells appear in body rows.
              arrRowProperties = new ArrayList();
              if( rowLabelProperty!=null ){
                while(rowLabelProperty.indexOf(",",charPos)>-1){
                  arrRowProperties.add(rowLabelProperty.substring(charPos,rowLabelProperty.indexOf(",",charPos)));
                  charPos = rowLabelProperty.indexOf(",",charPos)+1;
                }
                arrRowProperties.add(  rowLabelProperty.substring(charPos));
              }

              //llenado del mapa x matriz de datos
              mapTable = new HashMap();
              for( iteBeans = ((Collection)objBeans).iterator(); iteBeans.hasNext(); ){
                objBeans=iteBeans.next();
                // The key is String.valueOf(row)+","+String.valueOf(col), so row 7 and column "Q1"
                // give "7,Q1". A bean with a null row or column value lands under "null,Q1" or
                // "7,null" and so acts as a total. A later bean with the same key replaces the
                // earlier one.
                mapTable.put(new StringBuffer().append( PropertyUtils.getProperty(objBeans,rowProperty) ).append(",").append( PropertyUtils.getProperty(objBeans,colProperty) ).toString(), PropertyUtils.getProperty(objBeans,dataProperty) );
              }

              iNumColLabel = arrColProperties.size();
              iNumRowLabel = arrRowProperties.size();

              html.append("<TABLE width=\"" + width + "\">\n");
              //encabezados de columna
              iteProperties = arrColProperties.iterator();
System.out.println( "arrColProperties.size()->" + arrColProperties.size() );
              // Only the first pass draws the corner cell, the colsLabel caption and the total
              // heading; later passes add label cells only.
              boolean first = true; //SIN PREGUNTAR PONER EL NOMBRE DE LA FILA
              while( iteProperties.hasNext() )
              {
                strProperties = (String)iteProperties.next();

                html.append(" <TR>\n");

                // Counts the caption row into the vertical span. With two label properties and
                // colsLabel set, this becomes 3 on the first pass, which is the only pass that
                // reads it.
                if( colsLabel!=null )
                  iNumColLabel++;

                if (first){
                    // The corner cell spans all row label columns and all header rows; rowsLabel
                    // is written unescaped.
                    html.append("<TD colspan=" + iNumRowLabel + " rowspan=" + iNumColLabel + " class=\""+styleClassHeader+"\">\n" ) ;
                    html.append(rowsLabel);
                    html.append("</TD>\n");
                }

                iteColLabels = ((Collection)objColBeans).iterator();
                if( first && colsLabel!=null )
                  html.append("  <TD colspan=" + ((Collection)objColBeans).size() + " class=\""+styleClassHeader+"\"  >" + colsLabel + "</TD>\n");

                // With a caption, the total heading sits in the caption row, and a new row is
                // opened for the first set of column labels.
                if( first  && colsLabel!=null){
                  html.append("  <TD rowspan=" + iNumColLabel + " class=\""+styleClassHeader+"\">" + totalLabel + "</TD>\n");
                  html.append("  </TR>\n <TR>\n");
                }

                while( iteColLabels.hasNext() ){
                  objColLabels  = iteColLabels.next();
                  html.append("  <TD class=\""+styleClassHeader+"\">" + escapeHtml( PropertyUtils.getProperty(objColLabels,strProperties) ) + "</TD>\n");
                }
                // Without a caption, the total heading closes the first label row instead and
                // spans the label rows.
                if( first  && colsLabel==null){
                  html.append("  <TD rowspan=" + iNumColLabel + " class=\""+styleClassHeader+"\">" + totalLabel + "</TD>\n");
                }

                html.append(" </TR>\n");

                first = false;
              }


              //TO DO: NIVEL DE AGRUPACION POR COLUMNA

              //lineas de datos
              for( iteRowLabels = ((Collection)objRowBeans).iterator(); iteRowLabels.hasNext(); )
              {
                // Swaps the field values themselves, so consecutive rows alternate between the two
                // classes. A null row also takes part in the swap.
                styleClassRow = styleClass1;
                styleClass1 = styleClass2;
                styleClass2 = styleClassRow;

                objRowLabels  = iteRowLabels.next();

                //totales
                if( objRowLabels==null )
                {
                  // A null element in the row collection marks a totals row: it gets
                  // styleClassTotal, totalLabel in each label cell, and lookup keys with "null" as
                  // the row part.
                  html.append(" <TR class=\""+styleClassTotal+"\" >\n");
                } else {
                  html.append(" <TR class=\""+styleClassRow+"\" >\n");
                }

                for( iteProperties = arrRowProperties.iterator(); iteProperties.hasNext(); )
                {
                  strProperties = (String)iteProperties.next();
                  html.append("  <TD>" + ( objRowLabels==null ? totalLabel : escapeHtml( PropertyUtils.getProperty(objRowLabels,strProperties) ) ) + "</TD>\n");
                }

                //TO DO: NIVEL DE AGRUPACION POR FILA

                for( iteColLabels = ((Collection)objColBeans).iterator(); iteColLabels.hasNext(); )
                {
                  objColLabels  = iteColLabels.next();

                  // Uses the same key shape as the map build, so a cell is found only when the
                  // printed row and column values match. For example, Integer 7 and String "7"
                  // both print as "7".
                  objData = mapTable.get(new StringBuffer().append( objRowLabels==null ? null : PropertyUtils.getProperty(objRowLabels,rowProperty) ).append(",").append( PropertyUtils.getProperty(objColLabels,colProperty) ).toString() );

                  html.append("  <TD>\n");

                  // Cells with no map entry show defDataValue.
                  if( objData==null ){
                    html.append( defDataValue );
                  } else {
                    html.append( escapeHtml( objData ) );
                  }

                  html.append("  </TD>\n");
                }

                //total por fila
                objData = mapTable.get(new StringBuffer().append( objRowLabels==null ? null : PropertyUtils.getProperty(objRowLabels,rowProperty) ).append(",").append( (String)null ).toString() );
                html.append("  <TD>\n");

                if( objData==null ){
                  html.append( defDataValue );
                } else {
                  html.append( escapeHtml( objData ) );
                }

                html.append("  </TD>\n");
                html.append(" </TR>\n");
              }

              //linea de totales
              html.append(" <TR class=\""+styleClassTotal+"\" >\n");
              // The totals line is always appended after the body, whether or not any row element
              // was null.
              html.append("  <TD colspan="+ iNumRowLabel +">" + totalLabel + "</TD>\n");

              //totales por columna
              for( iteColLabels = ((Collection)objColBeans).iterator(); iteColLabels.hasNext(); )
              {
                objColLabels  = iteColLabels.next();

                // Each column's total is read from the key "null,colValue".
                objData = mapTable.get(new StringBuffer().append( (String)null ).append(",").append( PropertyUtils.getProperty(objColLabels,colProperty) ).toString() );
                html.append("  <TD>\n");

                if( objData==null ){
                  html.append( defDataValue );
                } else {
                  html.append( escapeHtml( objData ) );
                }

                html.append("  </TD>\n");
              }

              //total general
              objData = mapTable.get(new StringBuffer().append( (String)null ).append(",").append( (String)null ).toString() );
              html.append("  <TD>\n");

              if( objData==null ){
                html.append( defDataValue );
              } else {
                html.append( escapeHtml( objData ) );
              }

              html.append("  </TD>\n");

              html.append(" </TR>\n");

              html.append("</TABLE>\n");
              // Nothing is written until the whole table is built, so an exception partway through
              // writes none of it.
              pageContext.getOut().write( html.toString() );

            }
          }
        }
      }
    } catch(Exception e) {
      // Any exception, such as a missing bean property or a write failure, is only printed to
      // standard output.
      System.out.println(e.toString());
    }
    finally
    {
      // Returning from finally means this value is returned in every case, and no exception leaves
      // the method.
      return EVAL_BODY_AGAIN;
    }
	}

  /**
   * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b". A null
   * value becomes the text "null".
   */
  private static String escapeHtml(Object value)
  {
    String s = String.valueOf(value);
    StringBuffer sb = new StringBuffer(s.length());
    for( int i = 0; i < s.length(); i++ )
    {
      char c = s.charAt(i);
      switch( c )
      {
        case '<':  sb.append("&lt;"); break;
        case '>':  sb.append("&gt;"); break;
        case '&':  sb.append("&amp;"); break;
        case '"':  sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }

  public void setName(String value)
  {
    this.name = value;
  }
  public void setColname(String value)
  {
    this.colname = value;
  }
  public void setRowname(String value)
  {
    this.rowname = value;
  }
  public void setRowGroupingProperty(String value)
  {
    this.rowGroupingProperty = value;
  }
  public void setColGroupingProperty(String value)
  {
    this.colGroupingProperty = value;
  }

  public void setColLabelProperty(String value)
  {
    this.colLabelProperty = value;
  }
  public void setColProperty(String value)
  {
    this.colProperty = value;
  }
  public void setRowLabelProperty(String value)
  {
    this.rowLabelProperty = value;
  }
  public void setRowProperty(String value)
  {
    this.rowProperty = value;
  }
  public void setDataProperty(String value)
  {
    this.dataProperty = value;
  }
  public void setStyleClass1(String value)
  {
    this.styleClass1 = value;
  }
  public void setStyleClass2(String value)
  {
    this.styleClass2 = value;
  }
  public void setStyleClassHeader(String value)
  {
    this.styleClassHeader = value;
  }
  public void setStyleClassTotal(String value)
  {
    this.styleClassTotal = value;
  }

  public void setDefDataValue(String value)
  {
    this.defDataValue = value;
  }
  public void setWidth(String value)
  {
    this.width = value;
  }
  public void setTotalLabel(String value)
  {
    this.totalLabel = value;
  }
  public void setRowsLabel(String value)
  {
    this.rowsLabel = value;
  }
  
  public void setColsLabel(String value)
  {
    this.colsLabel = value;
  }
}
