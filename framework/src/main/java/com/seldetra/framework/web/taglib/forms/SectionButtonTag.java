/*
 * Collects button controls passed to addControl and, when the tag ends, renders them side by side
 * in one centered table cell. The markup goes to the nearest enclosing FormTag through
 * setSectionButton. doStartTag replaces the list so each use starts empty, and doEndTag prints any
 * JspException instead of failing the page.
 */
package com.seldetra.framework.web.taglib.forms;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SectionButtonTag extends BodyTagSupport implements java.lang.Cloneable{


	protected ArrayList arrayButtons = new ArrayList();    // Array de controles de botones
	protected String width;                                // String width

	public int doStartTag() throws JspException {
		// A new list, not a cleared one, so buttons from an earlier use of this handler are not
		// rendered again.
		arrayButtons = new ArrayList();
		return EVAL_BODY_TAG;
	}

	public int doAfterBody() throws JspException {
		return SKIP_BODY;
	}

	/**
	 * Render the buttons as a table and hand it to the enclosing form-tag.
	 */
	private void saveSectionTag() throws JspException    {

		Object parent = findAncestorWithClass(this, FormTag.class  );

		FormTag padre;
		StringBuffer  html= new StringBuffer("");   
		// The width attribute is written only when a width was set.
		html.append("\n\t<TABLE height=60 cellSpacing=0 cellPadding=0 " +
				" align=center " + ((width== null)?"":(new StringBuffer("width= ").append(width).toString())) +
				" >" +
				"\n\t\t<TR align=center><td>");
		// Without an enclosing FormTag the table started above is discarded and nothing is stored.
		if(parent instanceof FormTag) {
			padre = (FormTag) parent;
		}else { 
			return;
		}
		Iterator iter = arrayButtons.iterator();
		while( iter.hasNext()) {  
			ControlBean controlBean = (ControlBean) iter.next();
			// Every button body goes into the same cell, separated by a space.
			html.append(" ").append( controlBean.getBodyControl() );
		}
		html.append("\n\t\t</TD></TR>\n\t</TABLE>");
		padre.setSectionButton( html );

	}

	public int doEndTag() throws JspException {
		try {
			saveSectionTag();
		} catch(JspException e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
	}

	public ArrayList getArrayButtons() {
		return arrayButtons;
	}

	  public void addControl( ControlBean control ) {
		  arrayButtons.add(control);
	  }
	  public void setWidth( String width ) {
		  this.width = width;
	  }
}
