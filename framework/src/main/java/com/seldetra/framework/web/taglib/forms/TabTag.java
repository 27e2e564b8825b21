package com.seldetra.framework.web.taglib.forms;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag for a single tab inside a tabs-tag.
 */

public class TabTag extends BodyTagSupport
implements Cloneable {

	protected String height;                                                    // Alto de la fila
	protected String text = "&nbsp;";                                               // Texto del body
	protected int numControls=0;                                                  // numero de controles
	protected String alignment = null;                                              // El alineamiento en y
	protected ArrayList arrayControls = new ArrayList(); // Array que contiene todos las celdas <td> o arrays de <td>
	protected StringBuffer bodyRow= new StringBuffer("");              // Array que tiene todos los Arrays <td> asociados a un <TR>
	private Tag parent;
	protected String caption;
	public String getAlignment() { return alignment; }

	public void setAlignment( String alignment ) {
		this.alignment = alignment;
	}

	public int doStartTag() throws JspException {
		arrayControls = new ArrayList();
		numControls = 0;
		return EVAL_BODY_TAG;
	}

	public int doAfterBody() throws JspException {
		if ( super.bodyContent != null ) {
			String text = super.bodyContent.getString();
			this.text = text.toString();
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		saveRowTag( pageContext );
		return EVAL_PAGE;
	}

  /**
   * Add the tab object into the parent tabs-tag.
   */
	  private void saveRowTag( PageContext pageContext ) {
		  // A tab must be nested inside a tabs tag, because findAncestorWithClass returns null
		  // when there is none.
		  TabsTag parent =
			  (TabsTag) TagSupport.findAncestorWithClass(this, TabsTag.class );
			  try {
				  // The tabs tag keeps a field-by-field copy that shares arrayControls with this
				  // instance. The copy's caption becomes the tab label.
				  parent.addRow( this.clone() );
			  } catch ( CloneNotSupportedException e ) {
				  e.printStackTrace();
			  }
	  }

  /**
   * Add control into a array of controls.
   */
	  public void addControl( ControlBean control ) {
		  // numControls is the sum of colspans: colspans "2" and "1" give 3. A null or non-numeric
		  // colspan throws NumberFormatException here.
		  int i = Integer.parseInt(control.getColspan());
		  this.numControls +=i;
		  arrayControls.add( control );
	  }

  /**
   * Release all allocated resources.
   */
	  public void release() {
		  // caption, arrayControls and numControls are not reset here.
		  super.release();
		  text = null;
		  alignment = null;
	  }



  /**
   * Parent accessor (needed for nesting tags inside each other).
   *
   */
	  public void setParent( Tag parent ) {
		  // findAncestorWithClass follows getParent, so tags nested in this tab find it through
		  // this field.
		  this.parent = parent;
	  }

  /**
   * Parent accessor (needed for nesting tags inside each other).
   *
   */
	  public Tag getParent() {
		  return parent;
	  }

	  public ArrayList getArrayControls() {
		  return arrayControls;
	  }

	  public void setArrayControls( ArrayList arrayControls ) {
		  this.arrayControls =  arrayControls;
	  }

	  public int getNumControls(){
		  return numControls;
	  }

  /**
   * Accessor method for "height".
   *
   */
	  public void setHeight( String height ) {
		  this.height = height;
	  }
	  
	  public String getCaption() {
	  	return this.caption;
	  }
	  
	  public void setCaption( String caption ) {
	  	this.caption = caption;
	  }

}
