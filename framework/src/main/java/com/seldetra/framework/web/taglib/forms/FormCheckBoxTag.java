/*
 * Renders a checkbox input and places it in the enclosing RowTag. doStartTag builds the input
 * markup in bodyControl. saveRowTag later adds it to the row, with the label either stacked above
 * it in the same cell or in its own cell first. prepareStyles supplies the style, class, id, title
 * and alt attributes, and the class always starts with "checkbox".
 */
package com.seldetra.framework.web.taglib.forms;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class FormCheckBoxTag extends BaseControlTag implements Cloneable{

	protected String nowrap = "";

    public FormCheckBoxTag() {
        super();
        super.type = "checkbox";
    }

    public void release() {
        super.release();
        // Cleared so that a reused tag instance does not carry the value from its previous use.
        nowrap = "";
    }

    public int doStartTag() throws JspException {
        // The input is closed with ">" at once, so labelright follows it as text to the right of
        // the checkbox, not as an attribute.
        super.bodyControl = this.prepareBodyTag().append(">");
        if (super.labelright  != null )
     	   super.bodyControl.append(super.labelright);

        return EVAL_BODY_TAG;
    }


    public void saveRowTag(PageContext pageContext){
          // Must run inside a RowTag; without one, rowTag is null and addControl throws
          // NullPointerException.
          RowTag rowTag=(RowTag)findAncestorWithClass(this,RowTag.class);
          // A null displaylabel counts as showing the label; only the exact string "false" hides
          // it.
          if (!"false".equals(super.displaylabel)){
	          if ("top".equals(super.alignlabel))
	          	super.bodyControl = new StringBuffer("<font class=text_normal_1>").append(this.getLabel()).append("</font><br>").append(super.bodyControl);
	          else
	          	rowTag.addControl(new ControlBean(this.getLabel(),super.colspanlabel,super.widthlabel,super.alignlabel,super.nowraplabel));
          }
          rowTag.addControl(new ControlBean(bodyControl.toString(),super.colspancontrol,super.widthcontrol,super.aligncontrol,null));
    }
    
    protected String prepareStyles() throws JspException {

        String value = null;
        StringBuffer styles = new StringBuffer();

        // Add HTML style attributes from super
        if (super.style != null) {
            styles.append(" style=" + "\"");
            styles.append(getStyle());
            styles.append("\"");
        }
        if (getStyleClass() != null) {
            // A styleClass of "big" yields class="checkbox big".
            styles.append(" class=" + "\"");
            styles.append("checkbox");
            styles.append(" ");
            styles.append(getStyleClass());
            styles.append("\"");
        } else {
            styles.append(" class=" + "\"");
            styles.append("checkbox");
            styles.append("\"");
        }
        if (getStyleId() != null) {
            styles.append(" id=" + "\"");
            styles.append(getStyleId());
            styles.append("\"");
        }
        value = message(
            getTitle(),
            getTitleKey()
        );
        if (value != null) {
            styles.append(" title=" + "\"");
            styles.append(value);
            styles.append("\"");
        }
        value = message(getAlt(),getAltKey());
        if (value != null) {
            styles.append(" alt=" + "\"");
            styles.append(value);
            styles.append("\"");
        }
        return (styles.toString());

    }

   
    

}
