package com.seldetra.framework.web.taglib.html;

public class TextTag extends BaseFieldSeldetraTag {

    public TextTag() {
        // Fixes the inherited type to text; rendering comes from BaseFieldSeldetraTag.
        super.type = "text";
    }
}
