/*
 * Captures a tag's trimmed body text as one cell and, at the end tag, adds it to the nearest
 * ancestor RowTag with its colspan, width, align and nowrap. doStartTag clears value, doAfterBody
 * fills it, and doEndTag hands it over. With no RowTag ancestor the cell is dropped.
 */
package com.seldetra.framework.web.taglib.forms;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

public class FormCellTag extends BodyTagSupport implements Cloneable{
	protected ArrayList arrayRows=new ArrayList();
	protected String width;
	protected String align;
	protected String nowrap;
	protected String colspan="1";

	protected String value="";

	
	public FormCellTag(){
		super();
		// Align starts as left on construction, but release sets it to null.
		this.align="left";
	}	
	
	public int doStartTag() throws JspException{
		value = "";
		return EVAL_BODY_BUFFERED;
	}
	
	protected String renderEndTable() throws JspException{
		return "</tr></table>";
	}	
	
	public int doAfterBody() throws JspException{
        if (bodyContent != null) {
            // Without a body this is not called, and value stays the "" set by doStartTag.
            value = bodyContent.getString().trim();
        }
        // SKIP_BODY makes the body evaluate only once.
        return SKIP_BODY;	
	}
	
	private void saveSectionTag() throws JspException{	
        Object parent = TagSupport.findAncestorWithClass(this, RowTag.class);

		if (parent instanceof RowTag) {
			RowTag rowTag=(RowTag)parent;
			rowTag.addControl(new ControlBean(value,this.colspan,this.width,this.align,this.nowrap));
		}	 
				
	}
	
	public int doEndTag() throws JspException{
		
		// A failure here is printed, and the page still continues with EVAL_PAGE.
		try{
			this.saveSectionTag();		
		}catch(JspException e){
			e.printStackTrace();
		}

		return EVAL_PAGE;
	}	
	public void release() {
		super.release();
		this.value                = null;
		align = null;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	
	public void setAlign(String align) {
		this.align = align;
	}

	public void setColspan(String colspan) {
		this.colspan = colspan;
	}

	public void setNowrap(String nowrap) {
		this.nowrap = nowrap;
	}

	
}
