/*
 * A JSP tag that writes a collapsible section: a caption, a bold "X" link whose click shows or
 * hides a DIV, and that DIV holding the tag body. doStartTag writes everything up to the opening
 * DIV, and doEndTag closes it. When width is set, both methods also write a one-column table
 * around the markup, so width must not change between the two calls.
 */
package com.seldetra.framework.web.taglib.utility;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class RollDown extends TagSupport {
  /**
   * The name is used both as the DIV id and as the identifier in the onClick script, so it must be
   * unique on the page and usable as a script name.
   */
  private String name = null;
  private String text = null;
  /**
   * Written unquoted into the table's width attribute.
   */
  private String width = null;
  private boolean show = false;
  private boolean floating = false;

  public int doStartTag() throws JspTagException {

    StringBuffer stringbuffer = new StringBuffer();
    try {
      if (width != null) {
          stringbuffer.append("<table class=\"RollDown\" width=" + width + " cellspacing=\"0\" cellpadding=\"0\" border=0>");
          stringbuffer.append(" <tr>");
          stringbuffer.append("  <td valign=\"bottom\">");
      }

      stringbuffer.append("<span class=\"RollDown\">" + text + "</span>");
      stringbuffer.append("<A style=\"cursor:hand;\" class= \"RollDown\" ");
      // The toggle checks the inline display only. A DIV without inline style reads as not
      // 'block', so the first click sets it to 'block'.
      stringbuffer.append("onClick=\" document.all." + name + ".style.display==\'block\'");
      stringbuffer.append(" ? ");
      stringbuffer.append("document.all." + name + ".style.display=\'none\'");
      stringbuffer.append(" : document.all." + name + ".style.display=\'block\'\">");
      stringbuffer.append("<b>"+"X"+"</b>");
      stringbuffer.append("</A>");
      
      if (width != null) {
				stringbuffer.append(" </td>");
				stringbuffer.append(" </tr>");
				stringbuffer.append(" <tr>");
				stringbuffer.append(" <td>");
      } else {
      	// With no table, the line break puts the DIV under the caption.
      	stringbuffer.append("<BR/>");
      }

      // A floating DIV gets its own class, and the show flag is ignored.
      if (floating)   //para que se generen "floating DIV" o estaticos
				stringbuffer.append("<DIV id=\"" + name + "\" class=\"RollDownFloating\" >\n");
      else {
      	stringbuffer.append("<DIV id=\"" + name + "\" class=\"RollDown\" ");
      	if (show) //Se crea solo si show = true;
      		stringbuffer.append("style=\'display:block;\' ");
      	stringbuffer.append(">\n");
      }
     
      super.pageContext.getOut().write(stringbuffer.toString());

      return EVAL_BODY_AGAIN;
    } catch (IOException e) {
      throw new JspTagException("error al tratar de procesar el <seldetra:rolldown>");
    }
  }

  public int doEndTag() throws JspTagException {
    try {
      StringBuffer buffer = new StringBuffer("");

      buffer.append("</DIV>\n");
     
      // Closes the table only under the same test that opened it.
      if (width != null) {
      		buffer.append("  </td>");
      		buffer.append(" </tr>");
      		buffer.append("</table>");
      }

      super.pageContext.getOut().write(buffer.toString());
      
      return EVAL_BODY_AGAIN;
    } catch (IOException e) { throw new JspTagException("error al tratar de procesar el <seldetra:rolldown>"); }
  }
  
  public void setName(String name) {
  	this.name = name;
  }
  
  public void setText(String text) {
  	this.text = text;
  }
  
  public void setFloating(boolean floating) {
  	this.floating = floating;
  }

  public void setWidth(String width) {
  	this.width = width;
  }
  
  public void setShow(boolean show) {
  	this.show = show;
  }
}
