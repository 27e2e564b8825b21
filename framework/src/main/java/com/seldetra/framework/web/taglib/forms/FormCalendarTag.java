/*
 * Renders a date text field with a calendar icon into the enclosing RowTag. The constructor fixes
 * a text input with maxlength 10 and size 12. doStartTag builds and closes the input, adding any
 * labelright text, in bodyControl. saveRowTag, called from doEndTag, appends the icon and then
 * adds an optional label cell and the control cell to the ancestor row. A label aligned "top" is
 * instead placed above the field inside the same cell.
 */
package com.seldetra.framework.web.taglib.forms;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class FormCalendarTag extends BaseControlTag implements Cloneable{

	private String popup="false";

	public FormCalendarTag(){
		super();
		this.maxlength="10";
		this.cols="12";
		this.type = "text";
	}	
	
	public int doStartTag() throws JspException{
		
		bodyControl=this.prepareBodyTag().append(">");
		if (labelright!=null){
		bodyControl.append(labelright);
		}
		return EVAL_BODY_BUFFERED;	
	}	
	
	 public void saveRowTag(PageContext pageContext){	
	        RowTag parent = (RowTag) TagSupport.findAncestorWithClass(this, RowTag.class);	        

	        // Only the exact string "true" selects the popup, whose icon opens the page's floating
	        // calendar. Any other value renders the icon and a hidden DIV of the field's own.
	        if ("true".equals(popup)){
	        	bodyControl=bodyControl.append("<A onclick=\"_showCalendar(document.forms[0].").append(property).append(");\" style=\"cursor:hand\"><IMG src=\"_commons/images/calendar.gif\" border=\"0\"/></a>");
	        }
	        else{
	        	// icono del calendario y el DIV oculto donde se despliega
	        	bodyControl=bodyControl.append("<A style=\"cursor:hand;\" onclick=\"onClickCalendar(document.all.").append(property).append(")\" ><IMG src=\"_commons/images/calendar.gif\" border=\"0\"/></a>");
	        	// The DIV id is "divCalendar" plus the property; for example, property fecha gives
	        	// divCalendarfecha.
	        	bodyControl=bodyControl.append("<DIV id=\"divCalendar").append(property).append("\" name=").append(property).append(" style=\"width=180px;heigth:193px;position:absolute; display:none; border-width:7px; border-color:black; \" >");
	        	bodyControl=bodyControl.append("</DIV>");
	        }


	        if (!"false".equals(this.displaylabel)){
		        if ("top".equals(this.alignlabel)){
		        	bodyControl=new StringBuffer("<font class=text_normal_1>").append(getLabel()).append("</font><br>").append(bodyControl);
		        }
		        else
		        	parent.addControl(new ControlBean(getLabel(),this.colspanlabel,this.widthlabel,this.alignlabel,this.nowraplabel));
	        }
	        // The control cell gets no nowrap value, since null is passed.
	        parent.addControl(new ControlBean(bodyControl.toString(),this.colspancontrol,this.widthcontrol,this.aligncontrol,null));
	 }		

	public void setPopup(String popup){
		this.popup=popup;
	}

	
}
