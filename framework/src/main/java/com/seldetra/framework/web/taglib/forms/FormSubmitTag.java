/*
 * Specializes FormButtonTag by presetting its inherited submitForm field to "submitForm".
 */
package com.seldetra.framework.web.taglib.forms;

public class FormSubmitTag extends FormButtonTag {
	public FormSubmitTag(){
		super.submitForm = "submitForm";
	}
}
