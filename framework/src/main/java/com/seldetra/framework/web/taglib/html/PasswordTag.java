/*
 * Struts field tag whose constructor fixes the rendered input type to password.
 */
package com.seldetra.framework.web.taglib.html;

public class PasswordTag extends org.apache.struts.taglib.html.BaseFieldTag {

	public PasswordTag() {
		super();
		super.type = "password";
	}
}
