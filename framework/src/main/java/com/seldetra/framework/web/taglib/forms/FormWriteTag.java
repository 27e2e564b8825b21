/*
 * Prints a value as escaped text inside a form row. doStartTag takes the value attribute, or else
 * looks up the bean property, escapes it with ResponseUtils.filter, and stores it in bodyControl.
 * saveRowTag wraps that text in a font element and adds a label cell (unless displaylabel is
 * "false") and the text cell to the enclosing RowTag.
 */
package com.seldetra.framework.web.taglib.forms;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * Imprime el contenido de una variable.
 */
public class FormWriteTag extends BaseControlTag {
//--------------------------------------------------------------------------------------
// Instance Variables
//--------------------------------------------------------------------------------------
    protected String nowrap = "";
//--------------------------------------------------------------------------------------
// Standard rendering methods
//--------------------------------------------------------------------------------------
  public int doStartTag() throws JspException {
	StringBuffer results = new StringBuffer("");
    // A null value attribute falls back to the lookup; a null lookup result prints as an empty
    // string. Non-string results are converted with toString before escaping.
    if (value != null) {
		results.append(ResponseUtils.filter(value));
    } else {
		Object value = RequestUtils.lookup(pageContext, name, property, null);
		if (value == null) { value = ""; }
		results.append(ResponseUtils.filter(value.toString()));
    }
    super.bodyControl = results;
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
		RowTag parent = (RowTag) TagSupport.findAncestorWithClass(this, RowTag.class);

		// The wrapping happens at save time. Unlike the input tags, alignlabel "top" gets no
		// special handling here, so a shown label is always a separate cell.
		super.bodyControl = new StringBuffer("<font class=text_normal_1>").append(super.bodyControl)
                                                                          .append("</font>");
		// Add label ?
    	if (!"false".equals(super.displaylabel)) {
            parent.addControl(new ControlBean(getLabel(), super.colspanlabel,
                                            super.widthlabel, super.alignlabel, super.nowraplabel));
	   	}
        parent.addControl(new ControlBean(super.bodyControl.toString(), super.colspancontrol,
                                          super.widthcontrol, super.aligncontrol, null));
	}

    public void setNowrap(String nowrap) {
		// Only "true" changes the field, storing the space-padded nowrap attribute text; any other
		// value leaves the previous setting as it is.
		if ("true".equals(nowrap)) {
			this.nowrap=" nowrap ";
		}
    }

}
