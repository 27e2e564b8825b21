package com.seldetra.framework.web.taglib.security;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class ValidationGranted extends TagSupport {

	static Class validateUserClass;
	
	public int doStartTag() throws JspTagException {
		// The class is loaded by name once and cached in the static field.
		Class c = validateUserClass;
		if (c == null)
			try {
				c = validateUserClass = Class.forName("com.seldetra.framework.web.taglib.security.ValidateUser");
			} catch (ClassNotFoundException classnotfoundexception) {
				throw new NoClassDefFoundError(classnotfoundexception.getMessage());
			}
		ValidateUser tagValidateUser = (ValidateUser) TagSupport.findAncestorWithClass(this, c);
		if (tagValidateUser == null) {
			throw new JspTagException("no esta dentro de <acme:validateuser> tag");
		}else{
		    // Returning 0 (SKIP_BODY) hides the body when the enclosing check failed.
		    if(tagValidateUser.isValidate()){
		        return 2;
		    }
		}
		return 0;
	}
	
}
