/*
 * Renders a group of rows as an HTML table. Rows arrive through addRow, and numColumns tracks the
 * largest summed colspan seen. When the tag ends, saveSectionTag looks for an enclosing TabTag
 * first, then a RowTag. In either case it builds the table and adds it to that tag as one
 * ControlBean carrying this tag's colspan, width and align. With neither ancestor, it hands a
 * clone of itself to the enclosing FormTag.
 */
package com.seldetra.framework.web.taglib.forms;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * The traditional html table tag.
 */

public class SectionTag extends BodyTagSupport
implements java.lang.Cloneable {

	/**
	 * Holds RowTag clones in the order addRow received them.
	 */
	protected ArrayList arrayRows = new ArrayList();    // Array de ArrayRows <tr>s 
	protected String caption = null;                     // Contiene un encabezado de la tabla
	/**
	 * Largest getNumControls value among the added rows, which is the summed colspan of a row's
	 * cells. Caption and spacer rows span this many columns.
	 */
	protected int numColumns = 0;                                                // contiene los maximos de columnas 	
	protected String alignment = null;                                              // El alineamiento en y
	protected String width;                                              // El ancho de la tabla
	protected String saveBody;
	protected String align;                                              // El alineamiento en x
	protected String cellpadding;                                        // El matgin por celda
	protected String cellspacing = "0";                                      // El espacio entre celdas
	protected String value = null;
	/**
	 * Colspan of the ControlBean this section becomes inside a TabTag or RowTag. Those tags parse
	 * it as an integer, so it must be numeric.
	 */
	protected String colspan = "1";	
	protected String type;
	/**
	 * Bean name that setProperty passes to the Struts lookup. No setter exists, so it stays at
	 * this value.
	 */
	protected String name = "org.apache.struts.taglib.html.BEAN";    	
	protected String property; 
	protected String immovable="no";

	/**
	 * The defaults width 100% and align left end up in the ControlBean made for a TabTag or RowTag
	 * parent.
	 */
	public SectionTag() {
		super();
		caption = null;
		value = null;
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

	public int doStartTag() throws JspException {
		// Assigning a new list matters because the clone given to FormTag is shallow and shares
		// this list. A clear would empty that clone's rows too.
		arrayRows = new ArrayList();
		numColumns = 0;
		return EVAL_BODY_TAG;
	}
	protected String renderEndTable() throws JspException {
		String result = "</tr></table>";
		return result;
	}

	public int doAfterBody() throws JspException {
		return SKIP_BODY;
	}

  /**
   * Add the section into the enclosing tab-tag, row-tag or form-tag.
   */
	  private void saveSectionTag() throws JspException    {

		  // findAncestorWithClass searches every level above, so a TabTag anywhere up the chain
		  // wins over a nearer RowTag.
		  Object parent = findAncestorWithClass(this, TabTag.class  );
		  if(parent instanceof TabTag) {
			  TabTag tabTag = (TabTag) parent;
			  // The class attribute comes from a page-scope attribute. String concatenation writes
			  // the text null when that attribute is absent.
			  StringBuffer  html= new StringBuffer("<table").
			  append(cellpadding != null? new StringBuffer(" cellpadding=").append(cellpadding).toString():"" ).
			  append(cellspacing != null? new StringBuffer(" cellspacing=").append(cellspacing).toString():"" ).
			  append(" border=0 " +
			  "bordercolor=ABABAB "+
			  "class="+pageContext.getAttribute( "com.seldetra.framework.web.taglib.forms.type" )+" >");  

			  StringBuffer script = new StringBuffer("");
			  String valueProperty="";
			  int lastColsPan=0;
			  if( caption != null ) {
				  html.append("\n<tr>\t\n<th colspan=").append(numColumns).append(">").append(caption).append("</th></tr>\n");
			  }
			  // Spacer row three pixels high, spanning all numColumns columns.
			  html.append("<tr height=3><td colspan=").append(numColumns).append("></td></tr>");
			  int numCols = numColumns;
			  Iterator iterList = arrayRows.iterator();


			  while(iterList.hasNext()) { 
				  RowTag r = (RowTag) iterList.next();
				  ArrayList arrayControls = r.getArrayControls();

				  html.append("<tr>\n");
				  // Only rows with no more cells than numColumns recompute lastColsPan. Otherwise
				  // the value from the previous row, or 0 for the first, is reused.
				  if( arrayControls.size() <= (numCols) ){
					  // The last cell takes the remaining columns on top of its own colspan. With
					  // numColumns 4 and colspans 1, 1, numControls is 2 and the last cell gets
					  // 4 - 2 + 1 = 3.
					  lastColsPan = numCols-(r.getNumControls());
				  }

				  Iterator iter = arrayControls.iterator();
				  while(iter.hasNext()) {
					  ControlBean control = (ControlBean) iter.next();
					  html.append("\n\t<td");
					  // The last cell's own colspan is widened by lastColsPan. Earlier cells
					  // print a colspan only when it is not "1".
					  if( ! iter.hasNext() ) html.append(" colspan=").append(lastColsPan + Integer.parseInt(control.getColspan()));
					  else if( !"1".equals( control.getColspan() ) )
						  html.append(" colspan=").append(control.getColspan());
					  // Cell properties are appended unescaped, right after the colspan.
					  html.append( control.getProperties() );
					  html.append(">").append( control.getBodyControl() ).append("</td>");
				  }
				  html.append("</tr>\n");      
			  }
			  html.append("</table>\n");
		  // TabTag.addControl adds this colspan to its own count. A section inside a tab therefore
		  // occupies colspan columns of the tab.
		  tabTag.addControl(new ControlBean( html.toString(),  colspan, this.width, this.align,null ) );
	  }else {
		  
		  // Same rendering as the TabTag branch, except that the table also carries this tag's
		  // align attribute.
		  parent = findAncestorWithClass(this, RowTag.class  );
		  if(parent instanceof RowTag) {
			  RowTag rowTag = (RowTag) parent;
			  StringBuffer  html= new StringBuffer("<table ").
			  append(align != null ? new StringBuffer(" align=").append(align).toString():"").							  
			  append(cellpadding != null? new StringBuffer(" cellpadding=").append(cellpadding).toString():"" ).
			  append(cellspacing != null? new StringBuffer(" cellspacing=").append(cellspacing).toString():"" ).
			  append(" border=0 " +
			  "bordercolor=ABABAB "+
			  "class="+pageContext.getAttribute( "com.seldetra.framework.web.taglib.forms.type" )+" >");  

			  StringBuffer script = new StringBuffer("");
			  String valueProperty="";
			  int lastColsPan=0;
			  if( caption != null ) {
				  html.append("\n<tr>\t\n<th colspan=").append(numColumns).append(">").append(caption).append("</th></tr>\n");
			  }
			  html.append("<tr height=3><td colspan=").append(numColumns).append("></td></tr>");
			  int numCols = numColumns;
			  Iterator iterList = arrayRows.iterator();


			  while(iterList.hasNext()) { 
				  RowTag r = (RowTag) iterList.next();
				  ArrayList arrayControls = r.getArrayControls();

				  html.append("<tr>\n");
				  if( arrayControls.size() <= (numCols) ){
					  lastColsPan = numCols-(r.getNumControls());
				  }

				  Iterator iter = arrayControls.iterator();
				  while(iter.hasNext()) {
					  ControlBean control = (ControlBean) iter.next();
					  html.append("\n\t<td");
					  if( ! iter.hasNext() ) html.append(" colspan=").append(lastColsPan + Integer.parseInt(control.getColspan()));
					  else if( !"1".equals( control.getColspan() ) )
						  html.append(" colspan=").append(control.getColspan());
					  html.append( control.getProperties() );
					  html.append(">").append( control.getBodyControl() ).append("</td>");
				  }
				  html.append("</tr>\n");      
			  }
			  html.append("</table>\n");
		  // RowTag.addControl parses colspan, so a non-numeric value throws NumberFormatException
		  // here.
		  rowTag.addControl(new ControlBean( html.toString(),  colspan, this.width, this.align,null ) );

	  }else {
		  
		  // Reached only when neither a TabTag nor a RowTag encloses this tag. A missing FormTag
		  // makes padre null.
		  FormTag padre = (FormTag) findAncestorWithClass(this, FormTag.class  );
		  try {
			  // Object.clone copies fields shallowly, so the clone shares arrayRows and the other
			  // references with this handler.
			  padre.addSection( this.clone() );
		  } catch ( CloneNotSupportedException e ) {
			  e.printStackTrace();
		  }
	  }
	  }
	  }

	  public int doEndTag() throws JspException {
		  try {
			  // A JspException is printed and the page still continues with EVAL_PAGE.
			  saveSectionTag();
		  } catch(JspException e) {
			  e.printStackTrace();
		  }
		  return EVAL_PAGE;
	  }

	  /**
	   * Only caption, value and align are reset. Width, cellpadding, colspan and the others keep
	   * their last values.
	   */
	  public void release() {
		  super.release();
		  caption = null;
		  value = null;
		  align = null;
	  }

	  public ArrayList getArrayRows() {
		  return arrayRows;
	  }

	  /**
	   * Expects a RowTag. Any other type throws ClassCastException. If rows summing 2 and 4 are
	   * added, numColumns becomes 4.
	   */
	  public void addRow( final Object object ) {
		  RowTag rowTag = (RowTag) object;
		  int i = rowTag.getNumControls();
		  if(i > numColumns ) numColumns = i;
		  arrayRows.add(rowTag);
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
		  // Runs when the attribute is set, so pageContext must already be assigned, as the JSP
		  // lifecycle does before attributes. A null scope makes the Struts lookup search all
		  // scopes. A null result becomes an empty string, and the text is HTML-filtered into
		  // value. On any exception the stack trace is printed and value keeps its previous
		  // content.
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
	  
}
