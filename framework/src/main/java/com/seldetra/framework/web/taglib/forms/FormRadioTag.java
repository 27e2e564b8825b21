/*
 * Renders one radio input and adds it, followed by a LABEL element, to the enclosing RowTag.
 * doStartTag compares the radio's own value with the bean's current value to decide whether the
 * radio is checked. saveRowTag then appends the label and adds a single control cell, never a
 * separate label cell. The label text comes from getLabel, either set directly or read from
 * labelBean.
 */
package com.seldetra.framework.web.taglib.forms;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * Custom tag for input fields of type "radio".
 * 
 */
public class FormRadioTag extends BaseControlTag
implements Cloneable {

    protected String fields;
    /**
     * Name of a bean whose property, named by value, supplies the radio's value in place of value
     * itself.
     */
    protected String idName;
    protected String label;

    public FormRadioTag() {
        super();
        super.type = "radio";
    }
    
    protected StringBuffer renderRadioElement(String serverValue, String currentValue)
        throws JspException {
        StringBuffer results = new StringBuffer("<input type=\"radio\"");
        results.append(" name=\"");
        if (indexed) {
            prepareIndex(results, super.name);
        }
        results.append(property);
        results.append("\"");
        if (accesskey != null) {
            results.append(" accesskey=\"");
            results.append(accesskey);
            results.append("\"");
        }
        if (tabindex != null) {
            results.append(" tabindex=\"");
            results.append(tabindex);
            results.append("\"");
        }
        if (fields != null) {
            results.append(" fields=\"");
            results.append(fields);
            results.append("\"");
        }
        // Every radio calls a page function named onClick, passing itself as the argument.
        results.append(" onClick=\"onClick(this)\"");
        results.append(" class=\'radio\' value=\"");
        results.append(ResponseUtils.filter(serverValue));
        results.append("\"");
        // A radio with value "M" is checked when the bean property holds "M". Because a null
        // current value becomes "", a radio whose value resolves to "" is checked when the
        // property is unset.
        if (serverValue.equals(currentValue)) {
            results.append(" checked=\"checked\"");
        }

        results.append(prepareEventHandlers());
        results.append(prepareStyles());

        results.append(getElementClose());
        return (results);
    }

    public int doStartTag() throws JspException {
        super.bodyControl = renderRadioElement(serverValue(), currentValue());
        return EVAL_BODY_TAG;
    }

    private String serverValue() throws JspException {

        // With no idName, value is used as is and must be non-null, or the equals check in
        // renderRadioElement throws.
        if (idName == null)
            return super.value;
        String result = lookupProperty(idName, super.value);
        if (result == null)
            result = "";
        return result;
    }

    private String currentValue() throws JspException {

        String result = lookupProperty(super.name, super.property);
        if (result == null)
            result = "";
        return result;
    }



    public void saveRowTag(PageContext pageContext){
       RowTag rowTag=(RowTag)findAncestorWithClass(this,RowTag.class);
       
       // The for attribute carries styleId, so the label points at the input only when styleId is
       // set. With alignlabel "top", the label text shows both above the control and in this
       // LABEL.
       super.bodyControl = super.bodyControl.append("<LABEL for=\"").append(this.getStyleId()).append("\">").append(this.getLabel()).append("</LABEL>");
       
       if (!"false".equals(super.displaylabel)){
         	if ("top".equals(super.alignlabel))
         		super.bodyControl = new StringBuffer("<font class=text_normal_1>").append(this.getLabel()).append("</font><br>").append(super.bodyControl);
        }
       
       rowTag.addControl(new ControlBean(super.bodyControl.toString(),super.colspancontrol,super.widthcontrol,super.aligncontrol,null));
    }


    /**
     * Value rendered as the "fields" attribute of the radio input.
     */
    public String getFields() {
        return (this.fields);
    }
    public void setFields(String fields) {
        this.fields = fields;
    }

    public String getIdName() {
        return idName;
    }
    public void setIdName(String idName) {
        this.idName = idName;
    }

   

    public String getLabel() {
        try {
            // With no explicit label, the property named by property is read from labelBean; any
            // reflection failure yields "".
            if (label == null) {
                return (String)PropertyUtils.getSimpleProperty(labelBean,property);
            }
            return label;
        } catch (IllegalAccessException iae) {
        }  catch (InvocationTargetException ite) {
        } catch (NoSuchMethodException nsme) {
        }
        
        return "";
    }
    
    public void setLabel(String label) {
        this.label = label;
    }

}
