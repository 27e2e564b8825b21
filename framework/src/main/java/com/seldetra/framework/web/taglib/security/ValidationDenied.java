/*
 * Acts on the validate flag of the nearest enclosing ValidateUser, which that tag sets in its own
 * doStartTag, and takes the body only when the check failed.
 */
package com.seldetra.framework.web.taglib.security;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class ValidationDenied extends TagSupport {

	public int doStartTag() throws JspTagException {
		// The ancestor search walks up the parent chain, so ValidateUser need not be the direct
		// parent.
		ValidateUser tagValidateUser = (ValidateUser) TagSupport.findAncestorWithClass(this, ValidateUser.class);
		if (tagValidateUser == null) {
			throw new JspTagException("no esta dentro de <acme:validateuser> tag");
		}else{
		    // Returning SKIP_BODY hides the body when the enclosing check passed.
		    if(!tagValidateUser.isValidate()){
		        return EVAL_BODY_AGAIN;
		    }
		}
		return SKIP_BODY;
	}
	
}
