/*
 * Shows an image inside the enclosing RowTag. doStartTag resolves the image source from the
 * explicit value, or else from the bean property, and HTML-filters it into bodyControl. saveRowTag
 * wraps that source in an img element and adds it to the row, with the label stacked above it or
 * placed in a cell before it.
 */
package com.seldetra.framework.web.taglib.forms;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class FormImgTag extends BaseControlTag {

    protected String width;
    protected String border;

    public int doStartTag() throws JspException {

        // Use the explicit value, otherwise look up the bean property
        StringBuffer results = new StringBuffer("");
        // An explicit value wins over the bean lookup; filtering turns "a&b.gif" into
        // "a&amp;b.gif".
        if (super.value != null) {
            results.append(ResponseUtils.filter(super.value));
        } else {
            Object value = 
                RequestUtils.lookup(pageContext, super.name, super.property,null);
            // A missing property yields src="" rather than the text "null".
            if (value == null) {
                value = "";
            }
            results.append(ResponseUtils.filter(value.toString()));
        }
        super.bodyControl=results;

        return EVAL_BODY_TAG;

    }
    

    public void saveRowTag(PageContext pageContext){
          RowTag rowTag=(RowTag)findAncestorWithClass(this,RowTag.class);
          
          // Wraps the source in an img element. Width, border and styleId (as id) are added only
          // when set, as bare values: width "40" gives ` width=40`.
          bodyControl = new StringBuffer("<img src=\"")
          .append(bodyControl)
          .append("\"")
          .append((width!=null?new StringBuffer (" width=").append(width).toString():""))
          .append((border!=null?new StringBuffer (" border=").append(border).toString():""))
          .append((this.getStyleId()!=null?new StringBuffer (" id=").append(this.getStyleId()).toString():""))
          .append(">");
          
          // This runs after the img wrapping, so a "top" label is prefixed to the finished
          // element. Otherwise the label cell is added before the control cell, which keeps the
          // label first in the row.
          if (!"false".equals(super.displaylabel)){
	          if ("top".equals(super.alignlabel))
	          	super.bodyControl = new StringBuffer("<font class=text_normal_1>").append(this.getLabel()).append("</font><br>").append(super.bodyControl);
	          else
	          	rowTag.addControl(new ControlBean(this.getLabel(),super.colspanlabel,super.widthlabel,super.alignlabel,super.nowraplabel));
          }
          rowTag.addControl(new ControlBean(bodyControl.toString(),super.colspancontrol,super.widthcontrol,super.aligncontrol,null));
          
    }
    
	public String getBorder() {
		return border;
	}

	public String getWidth() {
		return width;
	}

	public void setBorder(String string) {
		border = string;
	}

	public void setWidth(String string) {
		width = string;
	}

}
