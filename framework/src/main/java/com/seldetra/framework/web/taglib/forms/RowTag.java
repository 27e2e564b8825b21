package com.seldetra.framework.web.taglib.forms;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The traditional tag to create <tr> ... </tr> cell.
 *
 */

public class RowTag extends BodyTagSupport
implements Cloneable {

	protected String height;                                                    // Alto de la fila
	protected String text = "&nbsp;";                                               // Texto del body
	protected int numControls=0;                                                  // numero de controles
	protected String alignment = null;                                              // El alineamiento en y
	protected ArrayList arrayControls = new ArrayList(); // Array que contiene todos las celdas <td> o arrays de <td>
	protected StringBuffer bodyRow= new StringBuffer("");              // Array que tiene todos los Arrays <td> asociados a un <TR>
	private Tag parent;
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
   * Add the row object into a section-tag of parent.
   */
	  private void saveRowTag( PageContext pageContext ) {

	  // A row must be nested inside a section tag, because findAncestorWithClass returns null when
	  // there is none.
	  SectionTag parent =
			  (SectionTag) TagSupport.findAncestorWithClass(this, SectionTag.class );
	  try {
		  // The parent keeps a field-by-field copy of this tag, since the container may reuse this
		  // instance. The copy shares arrayControls and bodyContent with it.
		  parent.addRow( this.clone() );
	  } catch ( CloneNotSupportedException e ) {
		  e.printStackTrace();
	  }
	  }

  /**
   * Add control into a array of controls.
   */
	  public void addControl( ControlBean control ) {
		  // numControls is the sum of colspans, not the number of controls: colspans "1", "2" and
		  // "1" give 4. A null or non-numeric colspan throws NumberFormatException here.
		  int i = Integer.parseInt(control.getColspan());
		  this.numControls +=i;
		  arrayControls.add( control );
	  }

  /**
   * Release all allocated resources.
   */
	  public void release() {
		  // Only text and alignment are reset here. arrayControls and numControls keep their
		  // contents.
		  super.release();
		  text = null;
		  alignment = null;
	  }



  /**
   * Parent accessor (needed for nesting tags inside each other).
   *
   */
	  public void setParent( Tag parent ) {
		  // findAncestorWithClass follows getParent, so tags nested in this row find it through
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

}
