/*
 * Renders a password input by reusing FormTextTag with the input type set to "password".
 */
package com.seldetra.framework.web.taglib.forms;

public class FormPassword extends FormTextTag {

    public FormPassword() {
        super();
        super.type = "password";
        
    }
}
