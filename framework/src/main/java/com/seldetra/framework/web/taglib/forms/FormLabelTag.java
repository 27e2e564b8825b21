package com.seldetra.framework.web.taglib.forms;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class FormLabelTag extends BaseControlTag{

 
    /**
     * The value text is used as the control body as given.
     */
    public int doStartTag() throws JspException {
        super.bodyControl=new StringBuffer(super.value);
        return EVAL_BODY_TAG;
    }
    
    static Class rowTagClass;

	public void saveRowTag(PageContext pageContext){
		if (rowTagClass==null){
             try {
               rowTagClass=Class.forName("com.seldetra.framework.web.taglib.forms.RowTag");
             }
             catch(ClassNotFoundException ex){
                throw new NoClassDefFoundError(ex.getMessage());
             }
          }

          RowTag rowTag=(RowTag)findAncestorWithClass(this,rowTagClass);
          // Only the text is passed, with no colspan, width or alignment, and no separate label
          // cell is added.
          rowTag.addControl(new ControlBean(bodyControl.toString()));
    }

}
