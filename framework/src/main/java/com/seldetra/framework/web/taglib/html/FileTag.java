/*
 * Struts field tag whose constructor fixes the rendered input type to file.
 */
package com.seldetra.framework.web.taglib.html;

public class FileTag extends org.apache.struts.taglib.html.BaseFieldTag {

	public FileTag() {
		super();
		super.type = "file";
	}

}
