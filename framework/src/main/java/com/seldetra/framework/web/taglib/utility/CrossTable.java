/*
 * Renders a cross table from a Collection attribute. Each bean supplies a row key, a column key
 * and a data value, which are stored in a map under the key "row,col". Beans whose
 * colGroupingProperty equals "1" add their row key to the row labels, and beans whose
 * rowGroupingProperty equals "1" add their column key to the column labels, both in collection
 * order. The header row lists the column labels. Each label row then looks up one cell per column,
 * and null labels are shown as totalLabel. Any failure is printed or ignored, and nothing is
 * written unless the whole table is built.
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

/**
 * <p>
 * <strong>CrossTable</strong> tag
 * </p>
 */

public class CrossTable extends TagSupport {
    
	/**
     * property returned by the action
     */
	private String name  = null;
    /**
     * Text of the top-left header cell, written unescaped.
     */
    private String rowLabel = null;
    private String rowProperty = null;
    private String colProperty = null;
    private String dataProperty = null;
    /**
     * Names the bean property that must equal "1" for the bean's column key to become a column
     * label.
     */
    private String rowGroupingProperty = null;
    /**
     * Names the bean property that must equal "1" for the bean's row key to become a row label.
     */
    private String colGroupingProperty = null;
    /**
     * Written unescaped into any cell that has no entry in the map.
     */
    private String defDataValue = ""; 
    private String styleClassTotal = null;
    private String styleClassHeader = null;
    /**
     * These two classes alternate across body rows; the values of the fields are swapped as each
     * row is rendered.
     */
    private String styleClass1 = null;
    private String styleClass2 = null;
    private String width = ""; 
    /**
     * Shown in place of any null row or column label, so a null key marks a totals row or column.
     */
    private String totalLabel = ""; 

	/**
     * Genera la tabla cruzada
     *
     * @exception JspTagException if the tag cannot be processed.
     * @return int
     */
	public int doStartTag() throws JspTagException {
		Map mapTable = null;
        Collection rowLabels = null;
        Collection colLabels = null;
		Object objBeans = null; 
        StringBuffer stringbuffer = new StringBuffer("");  
        Iterator iteBeans = null;
        Iterator iteColLabels = null;
        Iterator iteRowLabels = null;
        Object objColLabels = null;
        Object objRowLabels = null;
        Object objData = null;
        String classRow = null;
        
        try {
        	try {        
	            // Output happens only when name is set and the attribute is a Collection;
	            // otherwise the method writes nothing and falls through to the final return.
	            if ( null != this.name ) {
	               objBeans = super.pageContext.findAttribute(name);
	               if (objBeans instanceof Collection) {
		               mapTable = new HashMap();
                       rowLabels = new ArrayList(); 
                       colLabels = new ArrayList(); 
		               iteBeans = ((Collection)objBeans).iterator();
		               while (iteBeans.hasNext()){
		            	   objBeans = iteBeans.next();
		            	   // The key is built by appending both values to a StringBuffer, so a
		            	   // null becomes "null": row null with column A gives "null,A". A later
		            	   // bean with the same key overwrites an earlier one.
		            	   mapTable.put(new StringBuffer().append(PropertyUtils.getProperty(objBeans,rowProperty))
		            			   .append(",")
		            			   .append(PropertyUtils.getProperty(objBeans,colProperty)).toString(),
		            			   PropertyUtils.getProperty(objBeans,dataProperty));
                           // The value is cast to String, so a non-String flag throws
                           // ClassCastException. The labels are kept in a list, so several flagged
                           // beans with the same key give repeated rows.
                           if ("1".equals((String)PropertyUtils.getProperty(objBeans,colGroupingProperty))) {
                               rowLabels.add(PropertyUtils.getProperty(objBeans,rowProperty));
                           }
                           if ("1".equals((String)PropertyUtils.getProperty(objBeans,rowGroupingProperty))) {
                               colLabels.add(PropertyUtils.getProperty(objBeans,colProperty));
                           }
		               }
                       iteColLabels = colLabels.iterator();
                       stringbuffer.append(new StringBuffer("<TABLE width=\"").append(width).append("\">\n").toString());
                       stringbuffer.append(" <TR>\n");
                       stringbuffer.append(new StringBuffer("  <TD class=\"").append(styleClassHeader).append("\">").toString());
                       stringbuffer.append(rowLabel);
                       stringbuffer.append("  </TD>\n");
		               while (iteColLabels.hasNext()){
                           objColLabels = iteColLabels.next();
                           // A null column label is taken as the total column and gets totalLabel
                           // as its header.
                           if (objColLabels == null) {
                               stringbuffer.append(new StringBuffer("  <TD class=\"").append(styleClassHeader).append("\">").append(totalLabel).append("</TD>\n").toString());
                           } else {
                               stringbuffer.append(new StringBuffer("  <TD class=\"").append(styleClassHeader).append("\">").append(escapeHtml(objColLabels.toString())).append("</TD>\n").toString());
                           }
                       }
                       iteRowLabels = rowLabels.iterator();
                       // Each iteration first closes the previous row, whether the header or a
                       // body row.
                       while (iteRowLabels.hasNext()){
                           stringbuffer.append(" </TR>\n");
                           // Takes the current first class for this row and swaps the two fields.
                           // With classes a and b, the rows get a, b, a, and so on. The swap
                           // persists on the handler after rendering.
                           classRow = styleClass1;
                           styleClass1 = styleClass2;
                           styleClass2 = classRow;
                           objRowLabels = iteRowLabels.next();
                           // A null row label is a totals row, styled with styleClassTotal. It
                           // still takes part in the swap, so the alternation continues past it.
                           if (objRowLabels == null) {
                               stringbuffer.append(new StringBuffer(" <TR class=\"").append(styleClassTotal).append("\" >\n").toString());
                           } else {
                               stringbuffer.append(new StringBuffer(" <TR class=\"").append(classRow).append("\" >\n").toString());
                           }
                           if (objRowLabels == null) {
                               stringbuffer.append(new StringBuffer("  <TD>").append(totalLabel).append("</TD>\n").toString());
                           } else {
                               stringbuffer.append(new StringBuffer("  <TD>").append(escapeHtml(objRowLabels.toString())).append("</TD>\n").toString());
                           }
    		               // A fresh iterator is needed for every row because the column labels
    		               // are walked once per row.
    		               iteColLabels = colLabels.iterator();
    		               while (iteColLabels.hasNext()){
                               objColLabels = iteColLabels.next();
    		            	   objData = mapTable.get(new StringBuffer()
    		            			   .append(objRowLabels)
    		            			   .append(",")
                                       .append(objColLabels).toString());
                               if (objRowLabels != null && objColLabels != null) {
                                   stringbuffer.append("  <TD>\n");
                               } else {
                                   stringbuffer.append("  <TD>\n");
                               }
    		            	   // Cells missing from the map show defDataValue; present values are
    		            	   // escaped via String.valueOf.
    		            	   if (objData == null) {
    		            		   stringbuffer.append(defDataValue);
    		            	   } else {
                                   stringbuffer.append(escapeHtml(String.valueOf(objData)));
    		            	   }
                               stringbuffer.append("  </TD>\n");
    		               }
                       }
                       stringbuffer.append(" </TR>\n");
                       stringbuffer.append("</TABLE>\n");
                       // The buffer is written only after the whole table is built, so an
                       // exception leaves no partial table on the page.
                       super.pageContext.getOut().write(stringbuffer.toString());
			           return EVAL_BODY_AGAIN;
		           }
	            }
        	} catch (Exception e){ 
        		System.out.println(e.toString());
        	}
        } catch (Throwable e) { 
        	// errors while rendering are ignored
        } 
        // Reached after any failure or when no Collection was found, so the outcome is the same
        // whether or not output was written.
        return EVAL_BODY_AGAIN;
	}

    /**
     * Replaces the five HTML-special characters with entities; for example, a>b becomes a&gt;b.
     * The text must not be null, which is why the callers handle null labels before calling it.
     */
    private static String escapeHtml(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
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
     * Seteador del atributo name
     *
     * @param value The new name value
     */	
	public void setName(String value) {
		name = value;
	}

    /**
     * Seteador de atributo rowGroupingProperty
     *
     * @param value The new rowGroupingProperty value
     */	
	public void setRowGroupingProperty(String value) {
		rowGroupingProperty = value;
	}
	
	/**
     * Seteador de atributo colGroupingProperty
     *
     * @param value The new colGroupingProperty value
     */
	public void setColGroupingProperty(String value) {
	    colGroupingProperty = value;
	}
	
	/**
     * Seteador de atributo colProperty
     *
     * @param value The new colProperty value
     */
	public void setColProperty(String value) {
        colProperty = value;
    }
    
    /**
     * Seteador de atributo rowLabel
     *
     * @param value The new rowLabel value
     */
    public void setRowLabel(String value) {
        rowLabel = value;
    }
    
    
    /**
     * Seteador de atributo rowProperty
     *
     * @param value The new rowProperty value
     */
    public void setRowProperty(String value) {
        rowProperty = value;
    }
    
    /**
     * Seteador de atributo dataProperty
     *
     * @param value The new dataProperty value
     */
    public void setDataProperty(String value) {
        dataProperty = value;
    }
 
    /**
     * Seteador de atributo styleClass1
     *
     * @param value The new styleClass1 value
     */
    public void setStyleClass1(String value) {
        styleClass1 = value;
    }
    
    /**
     * Seteador de atributo styleClass2
     *
     * @param value The new styleClass2 value
     */
    public void setStyleClass2(String value) {
        styleClass2 = value;
    }
    
    /**
     * Seteador de atributo styleClassHeader
     *
     * @param value The new styleClassHeader value
     */
    public void setStyleClassHeader(String value) {
        styleClassHeader = value;
    }
    
    /**
     * Seteador de atributo styleClassTotal
     *
     * @param value The new styleClassTotal value
     */
    public void setStyleClassTotal(String value) {
        styleClassTotal = value;
    }
    
    /**
     * Seteador de atributo defDataValue
     *
     * @param value The new defDataValue value
     */
    public void setDefDataValue(String value) {
        defDataValue = value;
    }
    
    /**
     * Seteador de atributo width
     *
     * @param value The new width value
     */
    public void setWidth(String value) {
        // Written as the table's width attribute; the default empty string writes width="".
        width = value;
    }
    
    /**
     * Seteador de atributo totalLabel
     *
     * @param value The new totalLabel value
     */
    public void setTotalLabel(String value) {
        // Used both as the header of a null column and as the first cell of a null row.
        totalLabel = value;
    }
    
 
}
