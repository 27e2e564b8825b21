package com.seldetra.framework.web.taglib.html;

public class PasswordTag extends BaseFieldSeldetraTag {

	public PasswordTag() {
		super();
		// Assigned after super() so it overrides any inherited default type.
		super.type = "password";
	}
}
