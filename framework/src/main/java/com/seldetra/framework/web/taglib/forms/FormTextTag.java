/*
 * Renders an HTML text input and passes it to the enclosing RowTag. doStartTag closes the
 * inherited tag markup with ">" and adds any right-hand label as raw text in the same cell.
 * saveRowTag then adds either a separate label cell and the input cell, or a single cell with the
 * label above the input. doStartTag must run first, since saveRowTag reads bodyControl.
 */
package com.seldetra.framework.web.taglib.forms;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Generate an HTML <input type="text"> element.
 *
 */

public class FormTextTag extends BaseControlTag implements Cloneable {
//--------------------------------------------------------------------------------------
// Instance Variables
//--------------------------------------------------------------------------------------
    protected String nowrap = "";
//--------------------------------------------------------------------------------------
// Constructors and Initializers
//--------------------------------------------------------------------------------------
    public FormTextTag() {
        super();
        super.type = "text";
    }

    public void release() {
        super.release();
        // Clears nowrap for reuse of the pooled instance, in addition to the inherited reset.
        nowrap = "";
    }

//--------------------------------------------------------------------------------------
// Standard rendering methods
//--------------------------------------------------------------------------------------
    public int doStartTag() throws JspException {
        // The buffer from prepareBodyTag lacks the closing bracket, which is added here before
        // labelright is placed after the input.
        super.bodyControl = prepareBodyTag().append(">");
        if (super.labelright != null) {
			super.bodyControl.append(super.labelright);
        }
        return(EVAL_BODY_BUFFERED);
    }

//--------------------------------------------------------------------------------------
// Reference to PARENT ROW
//--------------------------------------------------------------------------------------

    /**
     * Se encarga de generar un bean con el contenido capturado
     * y agregarlo en la lista de elementos de la una etiqueta ROW.
     */
	public void saveRowTag (PageContext pageContext) {
		// findAncestorWithClass returns null when the tag is not nested in a RowTag, and the first
		// addControl call then throws NullPointerException.
		RowTag parent = (RowTag) TagSupport.findAncestorWithClass(this, RowTag.class);

		// Add label ?
		if (!"false".equals(super.displaylabel)) {
			// With alignlabel "top", the label is prepended to bodyControl, so only one cell is
			// added. Any other alignment adds the label as its own cell ahead of the input.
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
		// Add input
	    parent.addControl(new ControlBean(super.bodyControl.toString(), super.colspancontrol,
										  super.widthcontrol, super.aligncontrol, null));
	}
}
