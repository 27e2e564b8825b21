/*
 * Renders a file-upload input by reusing FormTextTag with the input type set to "file".
 */
package com.seldetra.framework.web.taglib.forms;

public class FormFileTag extends FormTextTag {

    public FormFileTag() {
        super();
        super.type = "file";
    }

    

}
