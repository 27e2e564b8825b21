/*
 * Opens an HTML anchor whose href is the given link followed by a query string. The query is built
 * from a page bean through a comma-separated list of property names. doStartTag writes the opening
 * tag, the body follows, and doEndTag writes the closing anchor. Each value is URL-encoded as
 * UTF-8, and a null value is written as the text null.
 */
package com.seldetra.framework.web.taglib.utility;

import com.seldetra.framework.exception.PropertiesLoadException;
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
 * <strong>UrlTag</strong> tag
 * </p>
 */

public class CallUrl extends TagSupport {
    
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
     * Base URL, written unescaped before the question mark.
     */
    private String link  = null;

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
        	// Loading the TagsProperties singleton here means a configuration failure ends the tag
        	// with a JspTagException; the image path it returns is not kept.
        	tgpPropiedades = TagsProperties.getInstance();
			tgpPropiedades.getCalendarImage();
  
            if ( null != this.name ) {
               prpBean = super.pageContext.findAttribute(name);
            } else {
               prpBean = super.pageContext.findAttribute("org.apache.struts.taglib.html.BEAN");
            }

            // Splits property on commas with no trimming, so "a,,b" yields an empty middle name. A
            // null property gives no parameters, and the href becomes just link followed by "?".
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
            // For example, link ver.do with property "id,nom" and values 5 and "a b" gives
            // href="ver.do?id=5&nom=a+b".
            stringbuffer.append(new StringBuffer(" href=\"").append(link).append("?").toString());
            iteProperties = arrProperties.iterator();
            while( iteProperties.hasNext() ) {
				strProperty = (String) iteProperties.next();
				// Each value is cast to String, so a property of another type throws
				// ClassCastException, which is not caught here.
				strValProperty = (String) PropertyUtils.getProperty(prpBean,strProperty);
				if (strValProperty != null) {
					// The value is URL-encoded first, then HTML-escaped. The parameter name itself
					// is written as given.
					stringbuffer.append(new StringBuffer(strProperty).append("=").append(escapeHtml(java.net.URLEncoder.encode(strValProperty, "UTF-8"))).toString());
				} else {
                    // A null value still produces a parameter, with the literal text null as its
                    // value.
                    stringbuffer.append(new StringBuffer(strProperty).append("=null").toString());
		        }
                if (iteProperties.hasNext()) {
                    // Ampersands separate pairs; none is added after the last one.
                    stringbuffer.append("&");
                }
		    }
            stringbuffer.append("\"");
        	// The id and class values are written without quotes.
        	if (styleId!=null) 
                stringbuffer.append(new StringBuffer(" id=").append(styleId).toString());
			if (styleClass!=null) 
                stringbuffer.append(new StringBuffer(" class=").append(styleClass).toString());
            stringbuffer.append(" >");

		    // The tag is written in a single call, so an exception while building it leaves no
		    // partial anchor on the page.
		    super.pageContext.getOut().write(stringbuffer.toString());
			return EVAL_BODY_AGAIN;
		}catch (IOException ex) {
			throw new JspTagException("error al tratar de procesar el <seldetra:UrlTag>");
		} catch (PropertiesLoadException ex) {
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
       // Writes the closing anchor after the body.
       try {
           JspWriter out = pageContext.getOut();
           out.println("</A>");
           return EVAL_BODY_AGAIN;
       } catch (IOException ex) {
    	   throw new JspTagException("error al tratar de procesar el <seldetra:rolldown>");
       }
    }

    /**
     * Replaces the five HTML-special characters with entities; for example, a&b becomes a&amp;b.
     * The text must not be null.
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
     * Seteador del atributo link
     *
     * @param value The new link value
     */	
	public void setLink(String value) {
		link = value;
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
