/*
 * Renders a date text field inside a one-row HTML table, filling it from a bean property found in
 * the page context. The bean is either the attribute named by name or the Struts form bean, and
 * property selects the value through PropertyUtils. Optional attributes and event handlers are
 * added to the input only when they are set. Unless disabled, a second cell adds an image link
 * that opens a calendar: either through the script function _showCalendar, or by toggling a hidden
 * DIV whose id is built from the field id. The image path comes from the TagsProperties singleton,
 * and every checked failure is rethrown as JspTagException.
 */
package com.seldetra.framework.web.taglib.utility;

import com.seldetra.framework.exception.PropertiesLoadException;
import com.seldetra.framework.web.taglib.properties.TagsProperties;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * <p>
 * <strong>Calendar</strong> tag
 * </p>
 */

public class Calendar extends TagSupport {
	/**
     * property returned by the action
     */
	private String name  = null;
	/**
     * Parameter for the action
     */
	private String property  = null;

    /**
     * Id given to the input and used as the suffix of the calendar DIV id; when it is null,
     * doStartTag uses property instead.
     */
    private String styleId    = null;
    private String styleClass = null;
    /**
     * Written verbatim as the size and maxlength attributes of the input; the defaults are 12 and
     * 10 characters.
     */
    private String size       = "12";
    private String maxlength  = "10";
    /**
     * When true, the input gets a disabled attribute and the calendar cell is left out entirely.
     */
    private boolean disabled;
    /**
     * Only the exact, case-sensitive string "true" selects popup mode; any other value uses the
     * inline DIV.
     */
    private String popup  = "false";
    private String mandatory = null;
    private String onblur = null;
    private String tabindex = null;
    private String readonly = null;
    private String title = null;
    private String onchange = null;
    /**
     * Only whether this is null matters; its value is never written to the page.
     */
    protected String radio;
    private String onfocus = null;
    private String onclick = null;
    private String ondblclick = null;
    private String onkeydown = null;
    private String onkeypress = null;
    private String onkeyup = null;
    private String onmousedown = null;
    private String onmousemove = null;
    private String onmouseout = null;
    private String onmouseover = null;
    private String onmouseup = null;

    
    private static Logger logger = Logger.getLogger(Calendar.class);

	/**
	 * Restores the same defaults as the field initializers; the event-handler fields, disabled and
	 * radio are not reset here.
	 */
	public Calendar() {
		super();
		this.name  = null;
		this.property  = null;

		this.styleId    = null;
	    this.styleClass = null;
	    this.size       = "12";
	    this.maxlength  = "10";
	    this.popup  = "false";
	    this.mandatory = null;
	    this.onblur = null;
	    this.tabindex = null;
	    this.readonly = null;
	    this.title = null;
	    this.onchange = null;
	}

	/**
	 * Decide el despliege del objeto calendario
	 */
	public int doStartTag() throws JspTagException {
		Object prpBean   = null;
		String value    = null;      
        TagsProperties tgpPropiedades = null;
        StringBuffer stringbuffer = new StringBuffer();
        try {
			// Local, so a reused handler keeps no earlier property as its id.
			String styleId = (this.styleId==null) ? property : this.styleId;
			tgpPropiedades = TagsProperties.getInstance();
			String sImage = tgpPropiedades.getCalendarImage();
  
            // findAttribute searches the page, request, session and application scopes in that
            // order. With no name, the tag falls back to the form bean that Struts stores under
            // this key.
            if ( null != this.name ) {
               prpBean = super.pageContext.findAttribute(name);
            } else {
			   prpBean = super.pageContext.findAttribute("org.apache.struts.taglib.html.BEAN");
            }
            // With no property, the looked-up object itself is converted to text. If no bean was
            // found but property is set, PropertyUtils throws IllegalArgumentException, which none
            // of the catch clauses below handle.
            if ( null != property ) {
               prpBean  = PropertyUtils.getProperty(prpBean, property);
            }
	        // A missing bean or a null property value shows an empty field rather than the text
	        // "null".
	        if ( prpBean == null) {
		       value = "";
	        } else {
		       value = prpBean.toString();
	        }

            stringbuffer.append("<TABLE cellpadding=\"0\" cellspacing=\"0\">");
            stringbuffer.append(" <TR>");
            stringbuffer.append("  <TD>");
            // The input name is the property name, so the submitted request parameter matches the
            // bean property it was read from.
            stringbuffer.append("   <input type=\"text\" name=\"").append(property).append("\"");
        	if (mandatory != null){
        		stringbuffer.append(" mandatory=\"").append(mandatory).append("\"");
        	}
        	if (onblur != null) {
        		stringbuffer.append(" onblur=\"").append(onblur).append("\"");
        	}
        	if (onchange != null) {
        		stringbuffer.append(" onchange=\"").append(onchange).append("\"");
        	}
        	if (radio != null) {
        		stringbuffer.append(" onkeypress=\"").append("onKeyPressField(this,event)").append("\"");
        	}
        	if (title != null) {
        		stringbuffer.append(" title=\"").append(title).append("\"");
        	}
        	if (tabindex != null) {
        		stringbuffer.append(" tabindex=\"").append(tabindex).append("\"");	
        	}
        	// The value is written as given, so any non-null readonly, including "false", adds the
        	// attribute.
        	if (readonly != null) {
        		stringbuffer.append(" readonly=\"").append(readonly).append("\"");
        		
        	}
        	// Only the field value passes through escapeHtml. The trailing space separates it from
        	// the class or id attribute that follows.
        	stringbuffer.append(" maxlength=\"").append(maxlength).append("\" size=\"").append(size).append("\" value=\"").append(escapeHtml(value)).append("\" ");
        	
        	if (styleClass != null) {
                stringbuffer.append("class=\"").append(styleClass).append("\"");
            }
        	// dataType="date" is a non-standard attribute that is emitted on every input.
        	stringbuffer.append("id=\"").append(styleId).append("\" dataType=\"date\" ");
        	
        	if (this.disabled) {
        		stringbuffer.append("disabled = \"true\"");
        	}
            if (onfocus != null) {
                stringbuffer.append(" onfocus=\"").append(onfocus).append("\"");
            }
            if (onclick != null) {
                stringbuffer.append(" onclick=\"").append(onclick).append("\"");
            }
            if (ondblclick != null) {
                stringbuffer.append(" ondblclick=\"").append(ondblclick).append("\"");
            }
            if (onkeydown != null) {
                stringbuffer.append(" onkeydown=\"").append(onkeydown).append("\"");
            }
            if (onkeyup != null) {
                stringbuffer.append(" onkeyup=\"").append(onkeyup).append("\"");
            }
            if (onkeypress != null) {
                stringbuffer.append(" onkeypress=\"").append(onkeypress).append("\"");
            }
            if (onmousedown != null) {
                stringbuffer.append(" onmousedown=\"").append(onmousedown).append("\"");
            }
            if (onmousemove != null) {
                stringbuffer.append(" onmousemove=\"").append(onmousemove).append("\"");
            }
            if (onmouseout != null) {
                stringbuffer.append(" onmouseout=\"").append(onmouseout).append("\"");
            }
            if (onmouseover != null) {
                stringbuffer.append(" onmouseover=\"").append(onmouseover).append("\"");
            }
            if (onmouseup != null) {
                stringbuffer.append(" onmouseup=\"").append(onmouseup).append("\"");
            }
        	stringbuffer.append(">");
        	stringbuffer.append("  </TD>");
        	// A disabled field gets no picker link and no DIV, so the row has a single cell.
        	if (!this.disabled) {
	        	stringbuffer.append("  <TD>");
	        	if ("true".equals(this.popup)) {
	        	    stringbuffer.append("   <A onclick=\"window.dateField=document.all('").
                        append(styleId).append("');_showCalendar(document.all('").append(styleId).append("'));\" style=\"cursor:hand;color:silver\">");
		        } else {
		            // In inline mode the link checks the DIV's display value: "inline" hides it,
		            // anything else shows it next to the field. For example, a styleId of fecha
		            // pairs the input fecha with the DIV divCalendarfecha.
		            stringbuffer.append("   <A style=\"cursor:hand;\" onclick=\"document.all('divCalendar").append(styleId).append("').style.display=='inline'? ").
                        append("hideCalendar(document.all('divCalendar").append(styleId).append("')) : ").
                        append("showCalendar(document.all('").append(styleId).append("'), document.all('divCalendar").append(styleId).append("'));\" >");
		        }
	        	stringbuffer.append("    <IMG id=\"imgCalendarioInicio\" src=\"").append(sImage).append("\" border=\"0\"/>");
	        	stringbuffer.append("   </A>");
	        	// The DIV id must match the one built in the onclick above, or the toggle finds no
	        	// element.
	        	stringbuffer.append("   <DIV id=\"divCalendar").append(styleId).append("\" name=\"").append(styleId).
	                append("\" style=\"width=180px;heigth:193px;position:absolute; display:none; border-width:7px; border-color:black; \" >");
	        	stringbuffer.append("   </DIV>");
	        	stringbuffer.append("  </TD>");
        	}
        	stringbuffer.append(" </TR>");
        	stringbuffer.append("</TABLE>");
        	
		    // All markup is built in the buffer and written in one call, so a failure earlier in
		    // the method writes nothing to the page.
		    super.pageContext.getOut().write(stringbuffer.toString());
			return EVAL_BODY_AGAIN;
		} catch (IOException ex) {
			throw new JspTagException("error al tratar de procesar el <seldetra:calendar>");
		} catch (PropertiesLoadException ex) {
			throw new JspTagException(ex.toString());
		} catch (IllegalAccessException ex) {
			throw new JspTagException(ex.toString());
		} catch (NoSuchMethodException ex) {
			throw new JspTagException(ex.toString());
		} catch (InvocationTargetException ex) {
			throw new JspTagException(ex.toString());
		}
	}
	
	/**
	 * Replaces the five HTML-special characters with entities and copies all other characters
	 * unchanged, so a<"b" becomes a&lt;&quot;b&quot;. The text must not be null.
	 */
	private static String escapeHtml(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
     * Seteador del atributo name
     *
     * @param value The new name value
     */		
	public void setName(String value) {
		name = value;
	}

    /**
     * Seteador de atributo disabled
     *
     * @param value The new disabled value
     */		
	public void setDisabled(boolean value) {
		disabled = value;
	}

    /**
     * Seteador de atributo maxlength
     *
     * @param value The new maxlength value
     */		
	public void setMaxlength(String value) {
		maxlength = value;
	}
    
	/**
     * Seteador del atributo property
     *
     * @param value The new property value
     */	
	
	public void setProperty(String value) {
		property = value;
	}

    /**
     * Seteador de atributo size
     *
     * @param value The new size value
     */			
	public void setSize(String value) {
		size = value;
	}

    /**
     * Seteador de atributo styleClass
     *
     * @param value The new styleClass value
     */			
	public void setStyleClass(String value) {
		styleClass = value;
	}

    /**
     * Seteador de atributo styleId
     *
     * @param value The new styleId value
     */			
	public void setStyleId(String value) {
		styleId = value;
	}

    /**
     * Seteador de atributo popup
     *
     * @param value The new popup value
     */			
	public void setPopup(String value) {
        popup = value;
    }

    /**
     * Seteador del atributo mandatory
     *
     * @param value The new mandatory value
     */			
    public void setMandatory(String value) {
        mandatory = value;
    }

    /**
     * @return String
     */
    public String getProperty() {
        return property;
    }

    /**
     * @return String
     */
    public String getName() {
        return name;
    }
 
    /**
     * @param onBlur The onblur to set.
     */
    public void setOnblur(String onBlur) {
        onblur = onBlur;
    }

    /**
     * @return Returns the onblur.
     */
    public String getOnblur() {
        return onblur;
    }

    /**
     * @param tabIndex The tabindex to set.
     */
    public void setTabindex(String tabIndex) {
        tabindex = tabIndex;
    }

    /**
     * @return Returns the tabindex.
     */
    public String getTabindex() {
        return tabindex;
    }
    /**
     * @return Returns the readonly.
     */
    public String getReadonly() {
        return readonly;
    }

    /**
     * @param value
     */
    public void setReadonly(String value) {
        this.readonly = value;
    }

    /**
     * @param value
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * @param string
     */
    public void setOnchange(String string) {
        onchange = string;
    }
    
    public void setRadio(String radio) {
        this.radio = radio;
    }
    
    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }
    
    public void setOndblclick(String ondblclick) {
        this.ondblclick = ondblclick;
    }
    
    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
    }
    
    public void setOnkeydown(String onkeydown) {
        this.onkeydown = onkeydown;
    }
    
    public void setOnkeypress(String onkeypress) {
        this.onkeypress = onkeypress;
    }
    
    public void setOnkeyup(String onkeyup) {
        this.onkeyup = onkeyup;
    }
    
    public void setOnmousedown(String onmousedown) {
        this.onmousedown = onmousedown;
    }
    
    public void setOnmousemove(String onmousemove) {
        this.onmousemove = onmousemove;
    }
    
    public void setOnmouseout(String onmouseout) {
        this.onmouseout = onmouseout;
    }
    
    public void setOnmouseover(String onmouseover) {
        this.onmouseover = onmouseover;
    }
    
    public void setOnmouseup(String onmouseup) {
        this.onmouseup = onmouseup;
    }
}
