/*
 * Renders a textarea and passes it to the enclosing RowTag as table cells. doStartTag builds the
 * element into the inherited bodyControl buffer. The text comes from the value attribute or a
 * bean-property lookup and is HTML-escaped. saveRowTag then adds a label cell, or merges the label
 * above the control, and adds the control cell through RowTag.addControl. doStartTag must run
 * before saveRowTag, because saveRowTag wraps or copies bodyControl.
 */
package com.seldetra.framework.web.taglib.forms;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * Generate an HTML <textarea> element.
 *
 */

public class FormTextAreaTag extends BaseControlTag implements Cloneable {
//--------------------------------------------------------------------------------------
// Instance Variables
//--------------------------------------------------------------------------------------
    String capital;
//--------------------------------------------------------------------------------------
// Standard rendering methods
//--------------------------------------------------------------------------------------
    public int doStartTag() throws JspException {
    	// The element is built at start-tag time, so it is complete before anything reads
    	// bodyControl.
    	super.bodyControl = renderTextareaElement();
        return (EVAL_BODY_BUFFERED);

    }

//--------------------------------------------------------------------------------------
// Reference to PARENT ROW
//--------------------------------------------------------------------------------------
    /**
     * Se encarga de generar un bean(ControlBean) con el contenido capturado
     * y agregarlo en la lista elementos de la una etiqueta ROW.
     */
	public void saveRowTag (PageContext pageContext) {
		// This tag must be nested in a RowTag, or parent is null and addControl throws
		// NullPointerException.
		RowTag parent = (RowTag) TagSupport.findAncestorWithClass(this, RowTag.class);

		// Add label ?
		if (!"false".equals(super.displaylabel)) {
			// With alignlabel "top", the label is merged above the control in the same cell,
			// giving one ControlBean. Otherwise the label becomes its own cell before the
			// control's cell.
			if ("top".equals(super.alignlabel)) {
				super.bodyControl = new StringBuffer("<font class=text_normal_1>")
                .append(getLabel())
                .append("</font><br>")
                .append(super.bodyControl);
			} else {
				parent.addControl(new ControlBean(getLabel(), super.colspanlabel,
											 	super.widthlabel, super.alignlabel, super.nowraplabel));
			}
		}
		// Add textarea
	    parent.addControl(new ControlBean(super.bodyControl.toString(), super.colspancontrol,
										super.widthcontrol, super.aligncontrol, null));
	}

//--------------------------------------------------------------------------------------
// Utility methods
//--------------------------------------------------------------------------------------

    protected StringBuffer renderTextareaElement() throws JspException {
        StringBuffer results = new StringBuffer("<textarea");

        results.append(" name=\"");
        // When indexed, prepareIndex appends its part of the name ahead of the property, using the
        // bean name.
        if (indexed) {
            prepareIndex(results, super.name);
        }

        results.append(property);
        results.append("\"");
        if (accesskey != null) {
            results.append(" accesskey=\"");
            results.append(accesskey);
            results.append("\"");
        }

        if (tabindex != null) {
            results.append(" tabindex=\"");
            results.append(tabindex);
            results.append("\"");
        }

        if (cols != null) {
            results.append(" cols=\"");
            results.append(cols);
            results.append("\"");
        }

        if (rows != null) {
            results.append(" rows=\"");
            results.append(rows);
            results.append("\"");
        }

        // mandatory and dataType are written as extra non-standard attributes, and only when set.
        if (super.mandatory != null) {
            results.append(" mandatory=\"");
            results.append(super.mandatory);
            results.append("\"");
        }

        if (this.dataType != null) {
            results.append(" dataType=\"");
            results.append(this.dataType);
            results.append("\"");
        }

        // Event handlers and then style attributes come after the core attributes and before the
        // closing bracket of the opening tag.
        results.append(prepareEventHandlers());
        results.append(prepareStyles());

        results.append(">");

        results.append(renderData());

        results.append("</textarea>");


        return results;

    }

    /**
     * An explicit value attribute wins over the bean lookup. A null result becomes an empty
     * string. Anything else passes through ResponseUtils.filter, so "a<b" is written as "a&lt;b"
     * and appears as text inside the textarea.
     */
    protected String renderData() throws JspException {
        String data = value;
        if (data == null) {
            data = lookupProperty(super.name, property);
        }
        if (data == null) {
            data = "";
        } else {
            data = ResponseUtils.filter(data);
        }
        return data;
    }

    /**
     * The local value shadows the tag's value field. Title and alt are each resolved by message
     * from a literal or a resource key, and are written only when the result is not null.
     */
    protected String prepareStyles() throws JspException {
		String value = null;
        StringBuffer styles = new StringBuffer();

        if (style != null) {
            styles.append(" style=\"");
            styles.append(getStyle());
            styles.append("\"");
        }
        if (getStyleClass() != null) {
            styles.append(" class=\"");
            styles.append(getStyleClass());
            styles.append("\"");
        }
        if (getStyleId() != null) {
            styles.append(" id=\"");
            styles.append(getStyleId());
            styles.append("\"");
        }
		value = message(getTitle(), getTitleKey());
		if (value != null) {
			styles.append(" title=\"");
			styles.append(value);
			styles.append("\"");
		}
		value = message(getAlt(), getAltKey());
		if (value != null) {
			styles.append(" alt=\"");
			styles.append(value);
			styles.append("\"");
		}
        return styles.toString();
    }

    public void release() {
        super.release();
        // After the inherited reset, the bean name is set back to the Struts default form-bean
        // key, which renderData then uses for lookups on the next use.
        super.name = "org.apache.struts.taglib.html.BEAN";
    }

    /**
     * Indica si el texto es mayuscula o no
     */
	public void setCapital(String c) {
		capital = c ;
	}

}
