/*
 * Base for Struts form-control tags that build an HTML input and hand it to an enclosing row.
 * prepareBodyTag assembles the opening input markup from the tag attributes, the form bean value
 * and the event and style attributes, and leaves the element unclosed for subclasses to finish.
 * doEndTag calls saveRowTag, which does nothing here, so a subclass overrides it to place its
 * label and control into the row. When no label attribute is set, getLabel falls back to a
 * property of a shared LabelBean.
 */
package com.seldetra.framework.web.taglib.forms;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.taglib.html.BaseInputTag;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class BaseControlTag extends BaseInputTag{
	/**
	 * Markup of the finished control; this class never assigns it, subclasses fill it in
	 * doStartTag and consume it in saveRowTag.
	 */
	protected StringBuffer bodyControl;
	protected String label;
	protected String typeControl;
	protected String style;
	protected String labelright;
	
	protected String  accept              = null;
	/**
	 * Default is the key under which Struts exposes the current form bean, so value lookups read
	 * that bean unless name is set.
	 */
	protected String  name                = "org.apache.struts.taglib.html.BEAN";
	protected boolean redisplay           = true;
	protected String  type                = null;
	protected String   mandatory = null;
	protected String  dataType                = null; 
	protected String  radio                = null;
	/**
	 * Compared as text; only the string "false" suppresses the label in FormCalendarTag.
	 */
	protected String displaylabel="true";
	
	protected String colspanlabel="1";
	protected String widthlabel;
	protected String alignlabel;
	protected String nowraplabel;	
	protected String colspancontrol="1";
	protected String widthcontrol;
	protected String aligncontrol;

	/**
	 * Shared by every instance; getLabel reads default labels from it by property name.
	 */
	static final LabelBean labelBean=new LabelBean();
	
	public BaseControlTag(){}
	
	/**
	 * Builds no markup; subclasses that render a control override this to fill bodyControl first.
	 */
	public int doStartTag() throws JspException{
		return EVAL_BODY_BUFFERED;
	}
	/**
	 * Returns the input element without its closing '>' so callers can append more before closing
	 * it. Optional attributes are written only when non-null.
	 */
	public StringBuffer prepareBodyTag()  throws JspException
	{
		StringBuffer results = new StringBuffer("<input type=\"");
		results.append(type);
		results.append("\" name=\"");
		// For indexed tags, prepareIndex adds the bean name and iteration index before the
		// property, so the submitted parameter targets one element of a collection.
		if (indexed) prepareIndex(results, name);
		results.append(property);
		results.append("\"");
		if (accesskey != null) {
			results.append(" accesskey=\"");
			results.append(accesskey);
			results.append("\"");
		}
		if (accept != null) {
			results.append(" accept=\"");
			results.append(accept);
			results.append("\"");
		}
		if (maxlength != null) {
			results.append(" maxlength=\"");
			results.append(this.maxlength);
			results.append("\"");
		}
		// cols is emitted as the HTML size attribute.
		if (cols != null) {
			results.append(" size=\"");
			results.append(this.cols);
			results.append("\"");
		}
		if (tabindex != null) {
			results.append(" tabindex=\"");
			results.append(this.tabindex);
			results.append("\"");
		}		
		if (mandatory != null) {
			results.append(" mandatory=\"");
			results.append(this.mandatory);
			results.append("\"");
		}
		if (dataType != null) {
			results.append(" dataType=\"");
			results.append(this.dataType);
			results.append("\"");
		}
		if (radio != null) {
			results.append(" radio=\"");
			results.append(this.radio);
			results.append("\"");
		}					
		// An explicit value attribute wins and is HTML-filtered. Otherwise the bean property is
		// looked up and filtered, with null becoming "". For type "password" with redisplay false,
		// neither branch runs and the output is value="".
		results.append(" value=\"");
		if (value != null) {
			results.append(ResponseUtils.filter(value));
		} else if (redisplay || !"password".equals(type)) {
			Object value = RequestUtils.
			lookup(pageContext, name, property, null);
			if (value == null) {
				value = "";
			}
			results.append(ResponseUtils.filter(value.toString()));
		}
		results.append("\"");
		
		// The Struts prepareEventHandlers includes the key events from the prepareKeyEvents
		// override below; prepareStyles is this class's own version.
		results.append(this.prepareEventHandlers());
		results.append(this.prepareStyles());
		
		return results;
	}

	public int doEndTag() throws JspException
	{
		// saveRowTag runs before EVAL_PAGE, so a subclass registers its control with the enclosing
		// row while the tag still holds its attribute state.
		saveRowTag(pageContext);
		return EVAL_PAGE;
	}
	/**
	 * Left empty here; FormCalendarTag overrides it to add its label and control to the ancestor
	 * RowTag.
	 */
	public void saveRowTag(PageContext pageContext){
	}
	
	
	/**
	 * A null label means use the LabelBean property with this tag's property name; for example,
	 * property "nombre" reads labelBean's nombre getter. An empty label returns "". Any failure,
	 * such as a missing property or a non-String result, prints a message and yields "".
	 */
	public String getLabel() {
		try{
		if (this.label==null){
			return	(String)PropertyUtils.getSimpleProperty(labelBean, this.property);
		}else if (!"".equals(this.label))
			return this.label;
		else
			return "";
		}catch(Exception e){
			System.out.println("property-no tiene label por defecto");
			return "";
		}

	}

	public void setLabel(String label){
		this.label = label;
	}

	public String getLabelright() {
		return labelright;
	}

	public void setLabelright(String labelright){
		this.labelright = labelright;
	}
	
	
	public String getDataType()
	{
		return this.dataType;
	}
	
	public String getMandatory()
	{
	return this.mandatory;
	}
	
	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}
	
	public void setMandatory(String mandatory)
	{
		this.mandatory = mandatory;
	}
	
	public void setRadio(String radio)
	{
		this.radio=radio;
	}

	public String getRadio()
	{
		return this.radio;
	}
	
	public String getAccept()
	{
	return this.accept;
	}
	
	public void setAccept(String accept)
	{
	this.accept = accept;
	}
	
	public String getName()
	{
	return this.name;
	}
	
	public void setName(String name)
	{
	this.name = name;
	}
	
	public boolean getRedisplay()
	{
	return this.redisplay;
	}
	
	public void setRedisplay(boolean redisplay)
	{
	this.redisplay = redisplay;
	}
	
	/**
	 * Only accept, name, redisplay and mandatory are reset here, to their field defaults.
	 */
	public void release()
	{
		super.release();
		this.accept                   = null;
		this.name                     = "org.apache.struts.taglib.html.BEAN";
		this.redisplay                = true;
		this.mandatory = null;
	}
	

	public String getAlignlabel() {
		return alignlabel;
	}

	public void setAlignlabel(String alignlabel) {
		this.alignlabel = alignlabel;
	}
	
	
	public String getDisplaylabel() {
		return displaylabel;
	}
	public void setDisplaylabel(String displaylabel) {
		this.displaylabel = displaylabel;
	}
	
	/**
	 * Keeps a local copy for prepareStyles and also passes it to the Struts parent.
	 */
	public void setStyle(String style) {
		this.style = style;
		super.setStyle(style);
	}
	public void setType(String type) {
			this.type = type;
	}
	public void setTypeControl(String typeControl) {
		this.typeControl = typeControl;
	}
	public void setWidthcontrol(String widthcontrol) {
		this.widthcontrol = widthcontrol;
	}
	public void setWidthlabel(String widthlabel) {
		this.widthlabel = widthlabel;
	}
	public void setAligncontrol(String aligncontrol) {
		this.aligncontrol = aligncontrol;
	}
	
	public void setColspancontrol(String colspancontrol) {
		this.colspancontrol = colspancontrol;
	}
	public void setColspanlabel(String colspanlabel) {
		this.colspanlabel = colspanlabel;
	}
	/**
	 * Only the string "true" is stored, and it is stored as "nowrap"; any other value leaves the
	 * field unchanged.
	 */
	public void setNowraplabel(String nowraplabel) {
		if("true".equals(nowraplabel)) 
				this.nowraplabel = "nowrap";
	}
	
	/**
	 * When radio is set, onKeyPressField(this,event) follows any user onkeypress after a ';', or
	 * becomes the whole handler. For example, onkeypress "a()" with radio gives
	 * onkeypress="a();onKeyPressField(this,event)".
	 */
	protected void prepareKeyEvents(StringBuffer handlers) {

	        if (getOnkeydown() != null) {
	            handlers.append(" onkeydown=\"");
	            handlers.append(getOnkeydown());
	            handlers.append("\"");
	        }
	        if (getOnkeyup() != null) {
	            handlers.append(" onkeyup=\"");
	            handlers.append(getOnkeyup());
	            handlers.append("\"");
	        }
	        if (getOnkeypress() != null) {
	            handlers.append(" onkeypress=\"");
	            handlers.append(getOnkeypress());
				if (radio!= null) {
					handlers.append(";").append("onKeyPressField(this,event)");
				}	            
	            handlers.append("\"");
	        } else if (radio!= null) {
				handlers.append(" onkeypress=\"onKeyPressField(this,event)\"");
	        }
		
	}
	/**
	 * Writes style, class, id, title and alt. A dataType adds a class named "dataType" plus its
	 * value: styleClass "x" with dataType "numeric" gives class="x dataTypenumeric", and without
	 * styleClass it gives class="dataTypenumeric".
	 */
	protected String prepareStyles() throws JspException{
	   String styleString = null;
	    StringBuffer styles = new StringBuffer();
		if (style != null) {
			styles.append(" Style=\"");
			styles.append(style);
			styles.append("\"");
		}
	    if (getStyleClass()!= null) {
	        styles.append(" class=\"");
	        styles.append(getStyleClass());
	        if (dataType != null) {
				styles.append(" dataType");
				styles.append(dataType);
			}
	        styles.append("\"");
	    }else if (dataType != null)
	    {
	    	styles.append(" class=\"");
	        styles.append("dataType");        
	        styles.append(dataType);
	        styles.append("\"");
	    }
	    if (getStyleId()!= null) {
	        styles.append(" id=\"");
	        styles.append(getStyleId());
	        styles.append("\"");
	    }
	    if (getTitle()!= null) {
	        styles.append(" title=\"");
	        styles.append(getTitle());
	        styles.append("\"");
	    }
	    if (getAlt()!= null) {
	        styles.append(" alt=\"");
	        styles.append(getAlt());
	        styles.append("\"");
	    }
		return styles.toString();
	}	

}
