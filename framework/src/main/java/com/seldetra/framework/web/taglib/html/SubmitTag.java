/*
 * Submit button tag that sets the inherited submitForm field to "submitForm".
 */
package com.seldetra.framework.web.taglib.html;

public class SubmitTag extends ButtonTag {

    public SubmitTag() {
        super.submitForm = "submitForm";
    }
}
