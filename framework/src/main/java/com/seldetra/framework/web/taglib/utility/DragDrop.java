/*
 * Emits a script and an absolutely positioned DIV, both named from name, so that the DIV can be
 * dragged with the mouse. doEndTag closes the DIV around the tag body. The script relies on
 * document.all and the global event object.
 */
package com.seldetra.framework.web.taglib.utility;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class DragDrop extends TagSupport
{

  private String name= null;

	public int doStartTag() throws JspTagException
	{
    StringBuffer stringbuffer = new StringBuffer("");

    try
    {
      stringbuffer.append("<script>");
      // Hold where inside the DIV the mouse grabbed it, set on mouse down. name must work both as
      // a script identifier prefix and as an element id.
      stringbuffer.append("var "+name+"X = 0;\n");
      stringbuffer.append("var "+name+"Y = 0;\n");
      stringbuffer.append("function "+name+"_Move(e){"+"\n");

      // New position is the pointer minus the grab offset plus the page scroll: clientX 300,
      // offset 20 and scrollLeft 0 give 280.
      stringbuffer.append("  document.all."+name+".style.pixelLeft = event.clientX - "+name+"X + document.body.scrollLeft;\n");
      stringbuffer.append("  document.all."+name+".style.pixelTop = event.clientY - "+name+"Y + document.body.scrollTop;return false;\n");
      stringbuffer.append("}\n");

      stringbuffer.append("function "+name+"_Down(){"+"\n");
      stringbuffer.append(   name+"Y = event.offsetY;\n");
      stringbuffer.append(   name+"X = event.offsetX;return false;\n");
      stringbuffer.append("}\n");

      stringbuffer.append("function "+name+"_Up(e){"+"\n");
      // Stops tracking movement; the document's onmouseup handler stays set.
      stringbuffer.append("  document.onmousemove = null;\n");
      stringbuffer.append("  return false;\n");
      stringbuffer.append("}\n");

      stringbuffer.append("</script>\n");

      // On mouse down, the DIV records the grab offset, then installs the up and move handlers on
      // the document.
      stringbuffer.append("<DIV id=\""+name+"\" onMouseDown=\""+name+"_Down(); document.onmouseup = "+name+"_Up; document.onmousemove = "+name+"_Move; return false;\" style=\"position:absolute;\" >\n");

      pageContext.getOut().write( stringbuffer.toString() );

      return EVAL_BODY_AGAIN;
    } catch(IOException e) {
      throw new JspTagException("error al tratar de procesar el <seldetra:dragdrop>");
    }
	}

  public int doEndTag() throws JspTagException
  {
    try
    {
      // Closes the DIV opened in doStartTag.
      pageContext.getOut().write( "</DIV>\n"  );
      return EVAL_BODY_AGAIN;
    } catch(IOException e) {
      throw new JspTagException("error al tratar de procesar el <seldetra:dragdrop>");
    }
  }

  public void setName(String name)
  {
    this.name = name;
  }
}
