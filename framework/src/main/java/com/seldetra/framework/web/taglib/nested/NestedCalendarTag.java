/*
 * Wraps the calendar tag so it can sit inside Struts nested tags: doStartTag lets
 * NestedPropertyHelper rewrite the tag's name and property against the enclosing nested context,
 * then renders through the parent, and doEndTag puts back the values the page set, so a reused tag
 * instance starts each use from the page's own attributes.
 */
package com.seldetra.framework.web.taglib.nested;

import com.seldetra.framework.web.taglib.utility.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.struts.taglib.nested.NestedNameSupport;
import org.apache.struts.taglib.nested.NestedPropertyHelper;

/**
 * class NestedCalendarTag
 * nested soft Calendar tag.
 */
public class NestedCalendarTag 
    extends Calendar
    implements NestedNameSupport {

    private String originalName = null;
    private String originalProperty = null;

    /**
     * Process the start tag.
     */
    public int doStartTag() throws JspTagException {

        // Saved before the helper rewrites them; doEndTag restores from these two fields.
        originalName = getName();
        originalProperty = getProperty();

        HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
        NestedPropertyHelper.setNestedProperties(request, this);

        return (super.doStartTag());

    }

    /**
     * Process the end of this tag.
     */
    public int doEndTag() throws JspException {

        int returnValue = super.doEndTag();

        this.setName(originalName);
        this.setProperty(originalProperty);

        return (returnValue);

    }

    /**
     * Release all allocated resources.
     */
    public void release() {

        super.release();
        originalName = null;
        originalProperty = null;

    }
}
