package com.seldetra.framework.web.taglib.html;

public class TextTag extends org.apache.struts.taglib.html.BaseFieldTag {

    public TextTag() {
        // Fixes the inherited type to text; rendering comes from Struts' BaseFieldTag.
        super.type = "text";
    }
}
