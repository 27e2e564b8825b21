/*
 * Emits the tag's value as plain text in one cell of the enclosing RowTag; value must be set,
 * since the StringBuffer constructor throws on null.
 */
package com.seldetra.framework.web.taglib.forms;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class FormLabelTag extends BaseControlTag{

 
    public int doStartTag() throws JspException {
        super.bodyControl=new StringBuffer(super.value);
        return EVAL_BODY_TAG;
    }
    

	public void saveRowTag(PageContext pageContext){
          RowTag rowTag=(RowTag)findAncestorWithClass(this,RowTag.class);
          rowTag.addControl(new ControlBean(bodyControl.toString()));
    }

}
