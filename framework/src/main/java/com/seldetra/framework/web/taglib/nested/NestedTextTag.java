/*
 * Gives the text field tag the same nested behaviour: doStartTag saves the page-set name and
 * property, lets NestedPropertyHelper rewrite them for the enclosing nested context and renders
 * through the parent.
 */
package com.seldetra.framework.web.taglib.nested;

import com.seldetra.framework.web.taglib.html.TextTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.nested.NestedNameSupport;
import org.apache.struts.taglib.nested.NestedPropertyHelper;

/**
 *
 *  class NestedTextTag
 *  nested soft Text tag.
 */
public class NestedTextTag 
    extends TextTag
    implements NestedNameSupport {

    private String originalName = null;
    private String originalProperty = null;

    /**
     * Process the start tag.
     */
    public int doStartTag() throws JspException {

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

        // Restoring only after the parent has finished rendering keeps the rewritten path from
        // leaking into the next use of a reused tag instance.
        this.setName(originalName);
        this.setProperty(originalProperty);

        return (returnValue);

    }

    /**
     *  Release all allocated resources.
     */
    public void release() {

        super.release();
        originalName = null;
        originalProperty = null;

    }
}
