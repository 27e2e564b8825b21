/*
 * Wraps the tag body in a movable popup layer. doStartTag writes a drag handler named after the
 * popup, a link that opens the layer, and the start of a div holding an iframe, a draggable title
 * and a close link. The body then lands inside the div, and doEndTag closes it. The name builds
 * both the handler name and the div id, so each popup on a page needs its own.
 */
package com.seldetra.framework.web.taglib.utility;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class PopUp extends TagSupport {

	private String name = null;
	private String text = null;
	private int width = 0;
	private int height = 0;
	private String title = "";


	public int doStartTag() throws JspTagException {
		StringBuffer stringbuffer = new StringBuffer("");
		try{
			
			stringbuffer.append("<SCRIPT>\n");
			stringbuffer.append(" function "+name+"_Move(e)\n");
			stringbuffer.append(" {\n");
			stringbuffer.append("   movePopUp(document.all.div"+name+");\n");
			stringbuffer.append(" }\n");
			stringbuffer.append("</SCRIPT>\n");
			stringbuffer.append("  <A style=\"cursor:hand;\" onClick=\"showPopUp(document.all.div"+name+");\">"+text+"</A>\n");
		
			stringbuffer.append("  <DIV id=\"div"+name+"\" class=\"PopUpFrame\" style=\"");
			// A zero or negative size leaves that dimension out of the style.
			if (width>0){
				stringbuffer.append("width:"+width+";");
			}
			if (height>0){
				stringbuffer.append("height:"+height+";");
			}

			stringbuffer.append("\">\n");
			stringbuffer.append("    <iframe id=\"ifr\"  class=\"PopUpFrame\"></iframe>");
			// Pressing the title installs document-wide mouseup and mousemove handlers, the latter
			// being this popup's own _Move function; returning false cancels the default mousedown
			// action.
			stringbuffer.append("<SPAN id=\"title\" class=\"PopUp\" onMouseDown=\"downPopUp();document.onmouseup = upPopUp; document.onmousemove = "+name+"_Move; return false;\">"+title+"</span>");
			stringbuffer.append("<A style=\"cursor:hand;\" class=\"PopUp\" onClick=\"hidePopUp(document.all.div"+name+");\">x</A>");
			
			
				
			this.pageContext.getOut().write(stringbuffer.toString());
		} catch ( java.io.IOException ex){
			throw new JspTagException( "error al tratar de procesar el <seldetra:popup>" );
		}
		return EVAL_BODY_AGAIN;
	}
	public int doEndTag() throws JspTagException {
		try{
			this.pageContext.getOut().write("  </DIV>");
		} catch ( java.io.IOException ex){
			throw new JspTagException( "error al tratar de procesar el <seldetra:popup>" );
		}
		return EVAL_BODY_AGAIN;
	}

	
	//------------------------------------------------------------
	// ajustadores de variables
	//------------------------------------------------------------

	
	public void setName(String value){
		this.name = value;
	}

	public void setText(String value){
		this.text = value;
	}

	public void setHeight(int value){
		this.height = value;
	}

	public void setWidth(int value){
		this.width = value;
	}

	public void setTitle(String value){
		this.title = value;
	}

}
