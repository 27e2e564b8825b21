/*
 * Renders a search field as one or two text inputs followed by a search-icon link, and adds the
 * markup to the enclosing RowTag. doStartTag builds the inputs from the A and B attribute sets
 * into bodyControl. doEndTag then calls saveRowTag, which appends the icon link and adds a control
 * cell, plus a separate label cell when the label is shown and not aligned on top. Each input's
 * value comes from its value attribute or from a bean lookup by name and property, HTML-filtered
 * in both cases. The function attribute is wired to key presses on both inputs and is also the
 * icon's click action unless functionImg is set.
 */
package com.seldetra.framework.web.taglib.forms;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class FormSearcherTag extends BodyTagSupport     {

    /**
     * Shared by all instances; getLabel reads the default label from it, using the property named
     * by propertyA.
     */
    private static final LabelBean labelBean = new LabelBean();
    //ELEMENTO
    protected StringBuffer bodyControl;
    /**
     * Script text passed to enter() on key presses of both inputs, and used as the icon's onclick
     * when functionImg is null.
     */
    protected String function;
    /**
     * When set, replaces function as the icon's onclick only; key presses still use function.
     */
    protected String functionImg;

    //<seldetra:formlabel displaylabel label align colspan width/>
    protected String displaylabel;
    protected String alignlabel;
    protected String label;
    /**
     * Passed as the label cell's colspan; it defaults to one column.
     */
    protected String colspanlabel="1";
    protected String widthlabel;
    protected String nowraplabel;

    //<seldetra:formelement align colspan width/>
    protected String colspancontrol="1";
    protected String widthcontrol;
    protected String aligncontrol;


    //<seldetra:formBody properties name id mandatory dateType radio
    //Set in struts
    protected String nameA="org.apache.struts.taglib.html.BEAN";
    protected String onkeydownA;
    protected String onkeyupA;
    protected String onkeypressA;
    protected String propertyA;
    /**
     * When true, prepareFocusEventsA adds a disabled attribute to input A.
     */
    private boolean disabledA;
    private boolean readonlyA;
    protected String styleA;
    protected String styleClassA;
    protected String styleIdA;
    protected String maxlengthA;
    protected String sizeA;
    protected String tabindexA;
    protected String  mandatoryA=null;
    protected String  dataTypeA;
    protected String  radioA;
    /**
     * When non-null, it is the value of input A and the bean lookup is skipped.
     */
    protected String valueA;



    //Set in struts
    protected String nameB="org.apache.struts.taglib.html.BEAN";
    protected String onkeydownB;
    protected String onkeyupB;
    protected String onkeypressB;
    /**
     * A null value means only input A is rendered.
     */
    protected String propertyB;
    private boolean disabledB;
    private boolean readonlyB;
    protected String styleB;
    protected String styleClassB;
    protected String styleIdB;
    protected String maxlengthB;
    protected String sizeB;
    protected String tabindexB;
    protected String  mandatoryB=null;
    protected String  dataTypeB;
    protected String  radioB;

    protected String valueB;



    public FormSearcherTag() {
        super();
        // The label is shown by default; only the exact string "false" hides it.
        displaylabel="true";
    }

     /**
      * Builds the input markup before the body runs, so bodyControl is ready when doEndTag calls
      * saveRowTag.
      */
     public int doStartTag()
        throws JspException
    {
        try{

            // With two inputs the first is closed with "> ", giving <input ...> <input ...>, so a
            // space separates them on the page.
            if(propertyB!=null){
                bodyControl=prepareBodyTagA().append("> ").append(prepareBodyTagB()).append(">");
            }else{
                bodyControl=prepareBodyTagA().append(">");
            }
        }catch(JspException e){
            throw e;
        }
        // The tag's own markup is not written here; it reaches the page only through the parent
        // RowTag in doEndTag.
        return EVAL_BODY_BUFFERED;
    }

    /**
     * Relies on doStartTag having set bodyControl; any exception from saveRowTag, including a
     * failed RowTag cast, is rethrown as a JspException.
     */
    public int doEndTag() throws JspException {

        try{
            saveRowTag(pageContext);
        }catch(Exception e){
            throw new JspException(e);
        }

        return EVAL_PAGE;
    }


    /**
     * Appends the icon link first, so a top-aligned label is then placed above both the inputs and
     * the icon in one cell.
     */
    public void saveRowTag(PageContext pageContext){


        RowTag parent=null;
        // The nearest enclosing RowTag receives the cells, in the order they are added.
        parent = (RowTag) findAncestorWithClass(this, RowTag.class);

        // The anchor attributes come from getFunctionImagen and are empty when neither functionImg
        // nor function is set.
        bodyControl=bodyControl.append("<a").append(getFunctionImagen()).append("><img border=0 src=\"_commons/images/busqueda.gif\" width=\"20\" height=\"18\" style=\"vertical-align: middle;cursor:hand\"></a>");
         if (!"false".equals(displaylabel)) {


             // A "top" label goes into the control cell with a line break, so no label cell is
             // added; any other alignment adds a label cell ahead of the control cell.
             if("top".equals(alignlabel)){
                bodyControl=new StringBuffer("<font class=text_normal_1>").append(getLabel()).append("</font><br>").append(bodyControl);

             }else{
                 parent.addControl(new ControlBean(getLabel(),
                                                 colspanlabel,
                                                 widthlabel,
                                                 alignlabel,
                                                 nowraplabel));
             }
         }

       // The control cell uses the control's colspan, width and alignment, with no nowrap setting.
       parent.addControl(new ControlBean(bodyControl.toString(),
                                         colspancontrol,
                                         widthcontrol,
                                         aligncontrol,
                                         null));



    }

    /**
     * Function is added to any onkeypress handler. For example, onkeypressA="check()" with
     * function="doSearch" gives onkeypress="check();enter('doSearch')", and with no onkeypressA it
     * gives onkeypress="enter('doSearch')". Handler texts are inserted as given, without
     * filtering.
     */
    protected void prepareKeyEventsA(StringBuffer handlers) {

        if (this.onkeydownA != null) {
            handlers.append(" onkeydown=\"");
            handlers.append(this.onkeydownA);
            handlers.append("\"");
        }
        if (this.onkeyupA != null) {
            handlers.append(" onkeyup=\"");
            handlers.append(this.onkeyupA);
            handlers.append("\"");
        }
        if (this.onkeypressA != null) {
            handlers.append(" onkeypress=\"");
            handlers.append(this.onkeypressA);
            if (function != null) {
                handlers.append(";enter('");
                handlers.append(function);
                handlers.append("')");
            }
            handlers.append("\"");
        } else if (function != null) {
            handlers.append(" onkeypress=\"enter('");
            handlers.append(function);
            handlers.append("')\"");
        }
    }

    /**
     * Same logic as prepareKeyEventsA, using the B handlers but the same shared function value.
     */
    protected void prepareKeyEventsB(StringBuffer handlers) {

        if (this.onkeydownB != null) {
            handlers.append(" onkeydown=\"");
            handlers.append(this.onkeydownB);
            handlers.append("\"");
        }
        if (this.onkeyupB != null) {
            handlers.append(" onkeyup=\"");
            handlers.append(this.onkeyupB);
            handlers.append("\"");
        }
        if (this.onkeypressB != null) {
            handlers.append(" onkeypress=\"");
            handlers.append(this.onkeypressB);
            if (function != null) {
                handlers.append(";enter('");
                handlers.append(function);
                handlers.append("')");
            }
            handlers.append("\"");
        } else if (function != null) {
            handlers.append(" onkeypress=\"enter('");
            handlers.append(function);
            handlers.append("')\"");
        }
    }


    /**
     * Returns the first input's markup without its closing '>'. Any exception, such as a failed
     * lookup, is thrown on as a JspException.
     */
    public StringBuffer prepareBodyTagA()
        throws JspException
    {


      StringBuffer results = new StringBuffer("<input type=\"text\" name=\"");
      try{
      // propertyA becomes the input's name, and it is also the bean property read for the value.
      results.append(this.propertyA);
      results.append("\"");
      //Especificar longitud maxima
        if (this.maxlengthA != null) {
            results.append(" maxlength=\"");
            results.append(this.maxlengthA);
            results.append("\"");
        }
      //especifica el tamano
      if (this.sizeA != null) {
          results.append(" size=\"");
          results.append(this.sizeA);
          results.append("\"");
      }
      //Especifica el indice del tabulador para este elemento
      if (this.tabindexA != null) {
          results.append(" tabindex=\"");
          results.append(this.tabindexA);
          results.append("\"");
      }
      //campo obligatorio
      if (this.mandatoryA != null) {
          results.append(" mandatory=\"");
          results.append(this.mandatoryA);
          results.append("\"");
      }
      //Tipo de dato
      if (this.dataTypeA != null) {
          results.append(" dataType=\"");
          results.append(this.dataTypeA);
          results.append("\"");
      }
      if (this.radioA != null) {
          results.append(" radio=\"");
          results.append(this.radioA);
          results.append("\"");
      }

      //Valor Inicial
      results.append(" value=\"");

      // An explicit value takes precedence over the bean lookup; either way it is HTML-filtered
      // before it goes into the attribute.
      if (this.valueA != null) {
          results.append(ResponseUtils.filter(this.valueA));
      } else {
        // A null scope makes Struts search every scope for the bean named nameA; a missing bean
        // makes lookup throw, and the catch below rethrows it as a JspException.
        Object value = RequestUtils.lookup(pageContext, this.nameA, this.propertyA, null);
        // A bean whose property is null gives an empty value attribute rather than the text
        // "null".
        if (value == null) {
           value="";
        }
        results.append(ResponseUtils.filter(value.toString()));
      }
      results.append("\"");
      // Event and state attributes come first, then the style attributes; the caller adds the
      // closing '>'.
      results.append(prepareEventHandlersA());
      results.append(prepareStylesA());
      }catch(Exception e){
          throw new JspException(e);

      }
      return results;





    }


    /**
     * Returns an empty buffer when propertyB is null. Otherwise it builds the second input the
     * same way as prepareBodyTagA, without the closing '>'. A failed lookup throws its
     * JspException.
     */
    public StringBuffer prepareBodyTagB()
        throws JspException
    {
        // doStartTag only calls this when propertyB is set, so the empty result is only seen by
        // other callers.
        StringBuffer results = new StringBuffer("");
        if(propertyB==null)
            return results;

     results = new StringBuffer("<input type=\"text\" name=\"");
      results.append(this.propertyB);
      results.append("\"");
      //Especificar longitud maxima
        if (this.maxlengthB != null) {
            results.append(" maxlength=\"");
            results.append(this.maxlengthB);
            results.append("\"");
        }
      //especifica el tamano
      if (this.sizeB != null) {
          results.append(" size=\"");
          results.append(this.sizeB);
          results.append("\"");
      }
      //Especifica el indice del tabulador para este elemento
      if (this.tabindexB != null) {
          results.append(" tabindex=\"");
          results.append(this.tabindexB);
          results.append("\"");
      }
      //campo obligatorio
      if (this.mandatoryB != null) {
          results.append(" mandatory=\"");
          results.append(this.mandatoryB);
          results.append("\"");
      }
      //Tipo de dato
      if (this.dataTypeB != null) {
          results.append(" dataType=\"");
          results.append(this.dataTypeB);
          results.append("\"");
      }
      if (this.radioB != null) {
          results.append(" radio=\"");
          results.append(this.radioB);
          results.append("\"");
      }

      //Valor Inicial
      results.append(" value=\"");

      if (this.valueB != null) {
          results.append(ResponseUtils.filter(this.valueB));
      } else {
        // Same lookup as for input A, but against nameB and propertyB, and without the wrapping
        // try block.
        Object value = RequestUtils.lookup(pageContext, this.nameB, this.propertyB, null);
        if (value == null) {
           value="";
        }
        results.append(ResponseUtils.filter(value.toString()));
      }
      results.append("\"");
      results.append(prepareEventHandlersB());
      results.append(prepareStylesB());

        return results;
    }

    /**
     * Key handlers first, then the disabled and readonly attributes, all in one string appended
     * after the value attribute.
     */
    protected  String prepareEventHandlersA(){
    StringBuffer handlers = new StringBuffer();
    prepareKeyEventsA(handlers);
    prepareFocusEventsA(handlers);

        return handlers.toString();
    }

    protected  String prepareEventHandlersB(){
        StringBuffer handlers = new StringBuffer();
         prepareKeyEventsB(handlers);
         prepareFocusEventsB(handlers);
        return handlers.toString();
    }

    /**
     * Emits style, class and id in that order, each only when its field is non-null.
     */
    protected String prepareStylesA()
        throws JspException
    {
        String value = null;
        StringBuffer styles = new StringBuffer();
        if (this.styleA != null) {
            styles.append(" style=\"");
            styles.append(this.styleA);
            styles.append("\"");
        }
        if (this.styleClassA != null) {
            styles.append(" class=\"");
            styles.append(this.styleClassA);
            styles.append("\"");
        }
        if (this.styleIdA != null) {
            styles.append(" id=\"");
            styles.append(this.styleIdA);
            styles.append("\"");
        }

        return styles.toString();
    }

    protected String prepareStylesB()
        throws JspException
    {
        String value = null;
        StringBuffer styles = new StringBuffer();
        if (this.styleB != null) {
            styles.append(" style=\"");
            styles.append(this.styleB);
            styles.append("\"");
        }
        if (this.styleClassB != null) {
            styles.append(" class=\"");
            styles.append(this.styleClassB);
            styles.append("\"");
        }
        if (this.styleIdB != null) {
            styles.append(" id=\"");
            styles.append(this.styleIdB);
            styles.append("\"");
        }

        return styles.toString();
    }

    /**
     * Despite the focus name, this adds only the disabled and readonly attributes, and both can
     * appear together.
     */
    protected void prepareFocusEventsA(StringBuffer handlers) {


    if(disabledA)
        handlers.append(" disabled=\"disabled\"");

    if(readonlyA)
        handlers.append(" readonly=\"readonly\"");






    }

    protected void prepareFocusEventsB(StringBuffer handlers) {


    if(disabledB)
        handlers.append(" disabled=\"disabled\"");

    if(readonlyB)
        handlers.append(" readonly=\"readonly\"");




    }




    /**
     * For example, function="doSearch()" gives style="cursor:hand;"
     * onclick="javascript:doSearch()"; followed by a space. It returns an empty string when
     * function is null, so the anchor gets no extra attributes.
     */
    public String getFunction() {
        if(this.function!= null) {
            StringBuffer handlers = new StringBuffer();

            handlers.append(" style=\"cursor:hand;\" onclick=\"javascript:"+this.function+"\"; ");
            return handlers.toString();
        }else{
            return "";
        }
     }

   /**
    * functionImg wins when set; otherwise this falls back to getFunction, so the icon still reacts
    * to function.
    */
   public String getFunctionImagen() {
        if(this.functionImg!= null) {
            StringBuffer handlers = new StringBuffer();

            handlers.append(" style=\"cursor:hand;\" onclick=\"javascript:"+this.functionImg+"\"; ");
            return handlers.toString();
        }else{
            return getFunction();
        }
     }




    /**
     * An explicit label is returned as is, including an empty string. A null label falls back to
     * labelBean.
     */
    public String getLabel() {
        try{
            if(label==null){
                // Reads the labelBean getter named by propertyA; for example, propertyA="code"
                // calls getCode().
                return (String)PropertyUtils.getSimpleProperty(labelBean,propertyA);
            }else{
                if(!"".equals(label)){
                    return label;
                }else{
                    return "";
                }
            }
        }catch(Exception e){
            // A missing property, a null propertyA or a non-String value all end here, print a
            // message and give an empty label.
            System.out.println("property-no tiene label por defecto");
            return "";
        }

     }





    //Metodos de Acceso
    //ELEMENTO
    public void setAligncontrol(String  aligncontrol){
        this.aligncontrol=aligncontrol;
    }



    /**
     * The value "top" puts the label in the control cell; any other value is passed as the label
     * cell's alignment.
     */
    public void setAlignlabel(String  alignlabel){
        this.alignlabel=alignlabel;
    }



    public void setColspancontrol(String  colspancontrol){
        this.colspancontrol=colspancontrol;
    }



    public void setColspanlabel(String  colspanlabel){
        this.colspanlabel=colspanlabel;
    }



    public void setDataTypeA(String  dataTypeA){
        this.dataTypeA=dataTypeA;
    }



    public void setDisabledA(boolean  disabledA){
        this.disabledA=disabledA;
    }



    /**
     * Any value other than exactly "false", including null, keeps the label.
     */
    public void setDisplaylabel(String  displaylabel){
        this.displaylabel=displaylabel;
    }



    /**
     * Affects the key presses of both inputs, and the icon click when functionImg is null.
     */
    public void setFunction(String  function){
        this.function=function;
    }



    /**
     * An empty string shows no label text; null makes getLabel use the default from labelBean.
     */
    public void setLabel(String  label){
        this.label=label;
    }



    public void setMandatoryA(String  mandatoryA){
        this.mandatoryA=mandatoryA;
    }



    public void setMaxlengthA(String  maxlengthA){
        this.maxlengthA=maxlengthA;
    }



    public void setNameA(String  nameA){
        this.nameA=nameA;
    }



    public void setNowraplabel(String  nowraplabel){
        this.nowraplabel=nowraplabel;
    }



    public void setOnkeydownA(String  onkeydownA){
        this.onkeydownA=onkeydownA;
    }



    public void setOnkeypressA(String  onkeypressA){
        this.onkeypressA=onkeypressA;
    }



    public void setOnkeyupA(String  onkeyupA){
        this.onkeyupA=onkeyupA;
    }



    /**
     * Used as the input name, the bean property for the value lookup and the key for the default
     * label.
     */
    public void setPropertyA(String  propertyA){
        this.propertyA=propertyA;
    }



    public void setRadioA(String  radioA){
        this.radioA=radioA;
    }



    /**
     * When true, prepareFocusEventsA adds a readonly attribute to input A.
     */
    public void setReadonlyA(boolean  readonlyA){
        this.readonlyA=readonlyA;
    }



    public void setSizeA(String  sizeA){
        this.sizeA=sizeA;
    }



    public void setStyleA(String  styleA){
        this.styleA=styleA;
    }



    public void setStyleClassA(String  styleClassA){
        this.styleClassA=styleClassA;
    }



    public void setStyleIdA(String  styleIdA){
        this.styleIdA=styleIdA;
    }



    public void setTabindexA(String  tabindexA){
        this.tabindexA=tabindexA;
    }



    /**
     * Bypasses the bean lookup for input A; the value is still HTML-filtered.
     */
    public void setValueA(String  valueA){
        this.valueA=valueA;
    }



    public void setWidthcontrol(String  widthcontrol){
        this.widthcontrol=widthcontrol;
    }



    public void setWidthlabel(String  widthlabel){
        this.widthlabel=widthlabel;
    }

//ElementB

    public void setPropertyB(String  propertyB){
        // A non-null value makes doStartTag render the second input after the first.
        this.propertyB=propertyB;
    }



    public void setDataTypeB(String  dataTypeB){
        this.dataTypeB=dataTypeB;
    }



    public void setDisabledB(boolean  disabledB){
        this.disabledB=disabledB;
    }



    public void setMandatoryB(String  mandatoryB){
        this.mandatoryB=mandatoryB;
    }



    public void setMaxlengthB(String  maxlengthB){
        this.maxlengthB=maxlengthB;
    }



    /**
     * Names the bean searched for input B's value; it defaults to the Struts form bean key, as
     * nameA does.
     */
    public void setNameB(String  nameB){
        this.nameB=nameB;
    }



    public void setOnkeydownB(String  onkeydownB){
        this.onkeydownB=onkeydownB;
    }



    public void setOnkeypressB(String  onkeypressB){
        this.onkeypressB=onkeypressB;
    }



    public void setOnkeyupB(String  onkeyupB){
        this.onkeyupB=onkeyupB;
    }



    public void setRadioB(String  radioB){
        this.radioB=radioB;
    }



    public void setReadonlyB(boolean  readonlyB){
        this.readonlyB=readonlyB;
    }



    public void setSizeB(String  sizeB){
        this.sizeB=sizeB;
    }



    public void setStyleB(String  styleB){
        this.styleB=styleB;
    }



    public void setStyleClassB(String  styleClassB){
        this.styleClassB=styleClassB;
    }



    public void setStyleIdB(String  styleIdB){
        this.styleIdB=styleIdB;
    }



    public void setTabindexB(String  tabindexB){
        this.tabindexB=tabindexB;
    }



    /**
     * Bypasses the bean lookup for input B; the value is still HTML-filtered.
     */
    public void setValueB(String  valueB){
        this.valueB=valueB;
    }

    public String getFunctionImg() {
        return functionImg;
    }

    /**
     * Changes only the icon's onclick; key presses still call enter() with function.
     */
    public void setFunctionImg(String functionImg) {
        this.functionImg = functionImg;
    }

}
