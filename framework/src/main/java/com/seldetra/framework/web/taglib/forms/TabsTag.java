/*
 * Builds a tab menu from TabTag children, each of which hands a clone of itself to addRow when it
 * ends. At the end of this tag, a UL with one link per tab is rendered, the first marked active.
 * Then comes one DIV per tab holding its controls' bodies, with only the first DIV visible. The
 * whole markup is added as a single ControlBean to the nearest enclosing RowTag. Element ids join
 * the id attribute with the tab index, so id t gives t0Tab, t0TabContent, t1Tab and so on.
 */
package com.seldetra.framework.web.taglib.forms;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * Tag that renders a tab menu with the contents of its tabs.
 */

public class TabsTag extends BodyTagSupport
implements java.lang.Cloneable {

	protected ArrayList arrayRows = new ArrayList();    // Array de ArrayRows <tr>s 
	protected String caption = null;                     // Contiene un encabezado de la tabla
	protected int numColumns = 0;                                                // contiene los maximos de columnas 	
	protected String alignment = null;                                              // El alineamiento en y
	protected String width;                                              // El ancho de la tabla
	protected String saveBody;
	protected String align;                                              // El alineamiento en x
	protected String cellpadding;                                        // El matgin por celda
	protected String cellspacing = "0";                                      // El espacio entre celdas
	protected String value = null;
	protected String colspan = "1";	
	protected String type;
	protected String name = "org.apache.struts.taglib.html.BEAN";    	
	protected String property; 
	protected String immovable="no";
	
	/**
	 * Prefix for every element id written in saveSectionTag. It is reset to null by the
	 * constructor and by release.
	 */
	protected String id=null;


	public TabsTag() {
		super();
		caption = null;
		value = null;
		id=null;
		this.name = "org.apache.struts.taglib.html.BEAN";
		this.width = "100%";
		this.align = "left";
	}
	public String getCaption() {
		return caption;
	}     


	public String getValue() { 
		return this.value; 
	}

	public void setValue( String value ) { 
		this.value = value; 
	}

	/**
	 * A new list, not a cleared one, because the TabTag clones added in one use must not carry
	 * into the next.
	 */
	public int doStartTag() throws JspException {
		arrayRows = new ArrayList();
		numColumns = 0;
		return EVAL_BODY_TAG;
	}
	protected String renderEndTable() throws JspException {
		String result = "";
		return result;
	}

	public int doAfterBody() throws JspException {
		return SKIP_BODY;
	}

  /**
   * Add the tabs markup as a control of the parent row-tag.
   */
	  private void saveSectionTag() throws JspException    {
		  // findAncestorWithClass returns a RowTag or null here, so the instanceof check only
		  // excludes null. Without a RowTag ancestor, nothing is rendered.
		  RowTag parent = (RowTag) findAncestorWithClass(this, RowTag.class  );
		  if(parent instanceof RowTag) {
			  RowTag rowTag = parent;
			  // Opens the tab list, whose id is the bare id attribute.
			  StringBuffer  html= new StringBuffer(new StringBuffer("<UL ").
			  append("id=").append(this.id).append(" "+
			  "class=\"tabmenu\"").toString()).append(" >");  

			  StringBuffer script = new StringBuffer("");
			  String valueProperty="";
			  int lastColsPan=0;
			  int numCols = numColumns;
			  Iterator iterList = arrayRows.iterator();
			  
			  int i=0;		  
			  while(iterList.hasNext()) { 
				  TabTag r = (TabTag) iterList.next();
				  ArrayList arrayControls = r.getArrayControls();

				  // Link id is id, index and Tab. The first tab's link is tab0Tab when id is tab.
				  html.append("<LI><A id=").append(this.id).append(i).append("Tab\n");
				  // indexOf uses equals, which TabTag does not override, so only the first added
				  // tab gets class active.
				  if(arrayRows.indexOf(r)==0)html.append(" class=active");
				  html.append(" href=\"#\" >\n").
				  append(r.caption != null ? r.caption : "noname Tab").
				  append("</A>\n");
				  
				  i++;				  				  
			  }
			  html.append("</LI></UL>\n");

			  // The index restarts so each content DIV id matches its link id, for example tab0Tab
			  // with tab0TabContent.
			  i=0;
			  Iterator iterList1 = arrayRows.iterator();
			  while(iterList1.hasNext()) { 
				  TabTag r = (TabTag) iterList1.next();
				  ArrayList arrayControls = r.getArrayControls();

				  // The first tab's content is shown. Every later DIV starts hidden with
				  // display:none.
				  if(arrayRows.indexOf(r)==0) {
					  html.append("<DIV id=").append(this.id).append(i).append("TabContent class=\"tabcontent\">\n");
				  }else {
					  html.append("<DIV id=").append(this.id).append(i).append("TabContent class=\"tabcontent\" style=\"display:none\">\n");
				  }
				  
				  if( arrayControls.size() <= (numCols) ){
					  lastColsPan = numCols-(r.getNumControls()) + 1;
				  }

				  Iterator iter = arrayControls.iterator();
				  while(iter.hasNext()) {
					  ControlBean control = (ControlBean) iter.next();
					  // Only the control bodies are written. Colspan and cell properties of the
					  // controls are not used inside a tab.
					  html.append(control.getBodyControl());
				  }
				  

				  html.append("</DIV>\n");				  
				  i++;
			  }
			  html.append("\n");
		  // RowTag.addControl parses colspan, which defaults to 1, and adds it to the row's column
		  // count.
		  rowTag.addControl(new ControlBean( html.toString(),  colspan, this.width, this.align,null ) );
	  }
	  }

	  public int doEndTag() throws JspException {
		  try {
			  saveSectionTag();
		  } catch(JspException e) {
			  e.printStackTrace();
		  }
		  return EVAL_PAGE;
	  }

	  /**
	   * Clears id along with caption, value and align. Width and the other attributes keep their
	   * values.
	   */
	  public void release() {
		  super.release();
		  caption = null;
		  value = null;
		  align = null;
		  id = null;
	  }

	  public ArrayList getArrayRows() {
		  return arrayRows;
	  }

	  /**
	   * Expects a TabTag. numColumns becomes the largest control count among the tabs, for example
	   * 3 for tabs counting 1 and 3.
	   */
	  public void addRow( final Object object ) {
		  TabTag tabTag = (TabTag) object;
		  int i = tabTag.getNumControls();
		  if(i > numColumns ) numColumns = i;
		  arrayRows.add(tabTag);
	  }

	  public void setCaption( String caption ) {
		  this.caption = caption;
	  }

	  public String getAlignment() {
		  return alignment;
	  }

	  public void setAlignment( String alignment ) {
		  this.alignment = alignment;
	  }
	  public String getWidth() {
		  return width;
	  }

	  public void setWidth( String width ) {
		  this.width = width;
	  }
	  public String getAlign() {
		  return align;
	  }

	  public void setAlign( String align ) {
		  this.align = align;
	  }
	  public String getCellpadding() {
		  return this.cellpadding;
	  }
	  public String getCellspacing() {
		  return this.cellspacing;
	  }
	  public void setCellpadding( String cellpadding ) {
		  this.cellpadding = cellpadding;
	  }
	  public void setCellspacing( String cellspacing ) {
		  this.cellspacing = cellspacing;
	  }


	  public void setColspan( String colspan ) {
		  this.colspan = colspan;
	  }
	  public void setType( String type ) {
		  this.type = type;
	  }


	  /**
	   * Set the bean property from which the text value is retrieved.
	   * @param property Name of the property of the bean
	   */
	  public void setProperty( String property ) {
		  // The bean is looked up in all scopes because the scope is null. A null value becomes an
		  // empty string before HTML filtering. Exceptions are printed, and value is left
		  // unchanged.
		  try{
			  this.property = property;
			  Object val = RequestUtils.lookup( pageContext, name, this.property, null );
			  if( val == null ) { val = ""; }
			  this.value = ResponseUtils.filter(val.toString());
		  } catch ( Exception e ) {
			  e.printStackTrace();
		  }		
	  }

	  public void setImmovable( String immovable ) {
		  this.immovable = immovable;
	  }
	  public String getImmovable() {
		  return immovable;
	  }

	public String getId() {
		return id;
	}

	public void setId(String string) {
		id = string;
	}  
}
