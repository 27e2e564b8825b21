/*
 * Opens an HTML anchor whose href is a javascript: call to the function named by linkfunction. The
 * call's arguments are read from a page bean through a comma-separated list of property names.
 * doStartTag writes the opening tag, the tag body follows, and doEndTag closes the anchor. Each
 * argument value is escaped into a quoted JavaScript string, and a null value becomes the literal
 * null.
 */
package com.seldetra.framework.web.taglib.utility;

import com.seldetra.framework.web.taglib.properties.TagsProperties;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * <p>
 * <strong>CallFunction</strong> tag
 * </p>
 */

public class CallFunction extends TagSupport {
    
	/**
     * property returned by the action
     */
	private String name  = null;
	/**
     * Parameter for the action
     */
	private String property  = null;

    private String styleId    = null;
    private String styleClass = null;
    /**
     * Function name, written unescaped right after javascript:.
     */
    private String linkfunction  = null;

	/**
     * Genera and codifica el link
     *
     * @exception JspTagException if the tag cannot be processed.
     * @return int
     */
	public int doStartTag() throws JspTagException {
		Object prpBean   = null;
		TagsProperties tgpPropiedades = null;
        StringBuffer stringbuffer = new StringBuffer("");  
        ArrayList arrProperties = null;
		Iterator iteProperties = null;
		String strProperty = null;
		String strValProperty = null;
        
        try {
            // The bean is the named attribute or, with no name, the Struts form bean.
            // findAttribute searches all four scopes.
            if ( null != this.name ) {
               prpBean = super.pageContext.findAttribute(name);
            } else {
               prpBean = super.pageContext.findAttribute("org.apache.struts.taglib.html.BEAN");
            }

            // Splits property on commas with no trimming: "a,,b" gives a, empty, b, and a trailing
            // comma adds an empty name. A null property leaves the list empty, which produces a
            // call with no arguments.
            arrProperties = new ArrayList();
            int charPos = 0;
            if (property != null) {
                while ( property.indexOf(",",charPos)>-1 ) {
                    arrProperties.add(property.substring(charPos,property.indexOf(",",charPos)));
                    charPos = property.indexOf(",",charPos) + 1;
                }
                arrProperties.add(property.substring(charPos));
            }
        	
            stringbuffer.append("<A ");
            // For example, with linkfunction edit, property "id,code" and values 7 and null, this
            // builds href="javascript:edit('7',null);".
            stringbuffer.append(new StringBuffer(" href=\"javascript:").append(linkfunction).append("(").toString());
            iteProperties = arrProperties.iterator();
            while( iteProperties.hasNext() ) {
                // Each property value is cast to String, so a property of another type throws
                // ClassCastException, which none of the catch clauses handle.
                strValProperty = (String) PropertyUtils.getProperty(prpBean,(String) iteProperties.next());
				if (strValProperty != null) {
					// Every value is escaped before it is placed between single quotes.
					stringbuffer.append(new StringBuffer("'").append(escapeJavaScript(strValProperty)).append("'").toString());
				} else {
                    stringbuffer.append("null");
		        }
                // Commas go only between arguments, never after the last one.
                if (iteProperties.hasNext()) {
                    stringbuffer.append(",");
                }
		    }
            stringbuffer.append(");\"");
        	// The id and class values are written without quotes.
        	if (styleId!=null) 
                stringbuffer.append(new StringBuffer(" id=").append(styleId).toString());
			if (styleClass!=null) 
                stringbuffer.append(new StringBuffer(" class=").append(styleClass).toString());
            stringbuffer.append(" >");

		    super.pageContext.getOut().write(stringbuffer.toString());
			return EVAL_BODY_AGAIN;
		}catch (IOException ex) {
			throw new JspTagException("error al tratar de procesar el <seldetra:UrlTag>");
		} catch (NoSuchMethodException ex) {
			throw new JspTagException("error al tratar de procesar el <seldetra:UrlTag>");
		}catch (InvocationTargetException ex) {
			throw new JspTagException("error al tratar de procesar el <seldetra:UrlTag>");
		}catch (IllegalAccessException ex) {
			throw new JspTagException("error al tratar de procesar el <seldetra:UrlTag>");
		}
	}
	
	/**
     * Cierra cofidicacion de link
     *
     * @exception JspTagException if the tag cannot be processed.
     * @return int
     */
    public int doEndTag() throws JspTagException {
       // Closes the anchor opened in doStartTag, so the tag body ends up inside the link.
       try {
           JspWriter out = pageContext.getOut();
           out.println("</A>");
           return EVAL_BODY_AGAIN;
       } catch (IOException ex) {
    	   throw new JspTagException("error al tratar de procesar el <seldetra:rolldown>");
       }
    }

    private static String escapeJavaScript(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '.' || c == ',' || c == '-' || c == '_') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Seteador del atributo linkfunction
     *
     * @param value The new linkfunction value
     */	
	public void setLinkfunction(String value) {
		linkfunction = value;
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
     * Seteador de atributo property
     *
     * @param value The new property value
     */	
	public void setProperty(String value) {
		property = value;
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

}
