/*
 * Renders a two-list picker as HTML tables: a left select with the options not yet chosen, a right
 * select with the chosen ones, and arrow links between them that call page script functions such
 * as moveOptions and moveSideAll. doStartTag drives the whole render. It writes the opening
 * markup, fills match with the chosen values, and walks the option collection through
 * renderCollection and addOption, which sort each option into one of two buffers. It then writes
 * both buffers around the middle and closing markup. The match array and the two buffers are
 * per-render state shared by these methods, so calculateMatchValues must run before
 * renderCollection.
 */
package com.seldetra.framework.web.taglib.html;

import com.seldetra.framework.cache.CacheManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.IteratorUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.html.BaseHandlerTag;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class SelectOrderTag extends BaseHandlerTag {
    private static Logger logger;
    /**
     * Written as the third argument of every moveOptions and moveSideAll call in the generated
     * links and double-click handlers.
     */
    private boolean sortable = false;
    /**
     * When true, renderSelectOrderEndElement adds a column of links that reorder the right-hand
     * list.
     */
    private boolean enableOrderSection = false;
    /**
     * Row count given to both select tags.
     */
    private int sizeList = 9;
    /**
     * Width of the outer table only; the inner cell widths are fixed in the markup.
     */
    private int width = 195;
    /**
     * Either empty or "disabled"; it is written straight into both select tags and all arrow
     * links, and only setDisabled(true) changes it.
     */
    private String disabled = "";
    private String classTable = "search";
    /**
     * Options whose value is not in match, shown in the left list; doStartTag replaces it on each
     * render.
     */
    private StringBuffer strBuffList1 = new StringBuffer();
    /**
     * Options whose value is in match, shown in the right list.
     */
    private StringBuffer strBuffList2 = new StringBuffer();
    private String titleListA;
    private String titleListB;
    /**
     * The two list names serve both as the select name attributes and as the keys passed to
     * document.all in the script calls.
     */
    private String nameListA;
    private String nameListB;
    /**
     * beanListA and propertyListA locate the option collection; propertyListB names the form-bean
     * property holding the chosen values.
     */
    private String beanListA;
    private String propertyListA;
    private String beanListB;
    private String propertyListB;
    /**
     * Chosen values; each option value is compared to these by exact string equality.
     */
    protected String[] match = null;
    protected static MessageResources messages;
    /**
     * Holds "multiple=" followed by the attribute value, as built by setMultiple, and is inserted
     * verbatim into both select tags.
     */
    protected String multiple;
    /**
     * Trimmed body text kept by doAfterBody.
     */
    protected String saveBody = null;
    /**
     * When set, this single value is the only chosen value and the form bean is not read.
     */
    protected String selected;
    protected String style;
    protected String styleClass;
    /**
     * label and value are the bean property names read for each option's text and value.
     */
    protected String label;
    protected String value = "value";
    /**
     * The exact string "cache" reads the list from CacheManager; any other value is passed to
     * RequestUtils.lookup as the JSP scope.
     */
    protected String scope;
    /**
     * Controls HTML escaping of option text only; option values are always escaped.
     */
    protected boolean filter;
    static {
        logger = Logger.getLogger(SelectOrderTag.class.getName());
        // Uses Struts' own html tag message bundle, so keys such as getter.bean and
        // optionsCollectionTag.collection resolve to its standard texts.
        messages = MessageResources.getMessageResources("org.apache.struts.taglib.html.LocalStrings");
    }

    public SelectOrderTag() {

        label = "label";
    }

    /**
     * A JspException from any step is logged and swallowed, so markup already written stays on the
     * page and the body is still evaluated. For example, with match {"2"} and option values 1, 2
     * and 3, the left list gets 1 and 3 and the right list gets 2.
     */
    public int doStartTag() throws JspException {
        // Fresh buffers keep a reused tag instance from repeating the options of its previous
        // render.
        strBuffList1 = new StringBuffer();
        strBuffList2 = new StringBuffer();
        try {
            ResponseUtils.write(pageContext, renderSelectOrderStartElement());
            // Must precede renderCollection, because addOption decides each option's side through
            // isMatched; beanListB is passed only for error messages.
            calculateMatchValues(beanListB, propertyListB);
            // Options reach the page only through the two buffers filled by addOption.
            renderCollection(beanListA, propertyListA, label, value);
            ResponseUtils.write(pageContext, strBuffList1.toString());
            ResponseUtils.write(pageContext, renderSelectOrderMiddleElement());
            ResponseUtils.write(pageContext, strBuffList2.toString());
            ResponseUtils.write(pageContext, renderSelectOrderEndElement());
            // Exposes this tag under the Struts select key in page scope until doEndTag removes
            // it.
            pageContext.setAttribute("org.apache.struts.taglib.html.SELECT", this);
        } catch (JspException e) {
            logger.error(e.getMessage(), e);
        }
        // Buffered, so doAfterBody receives the body content.
        return EVAL_BODY_BUFFERED;
    }

    /**
     * Takes the already chosen values from the selected attribute or,
     * failing that, from the given property of the form bean.
     */
    private void calculateMatchValues(String mainHiddenName, String property) throws JspException {
        // selected wins over the form bean; with selected "5", only the option whose value is "5"
        // goes to the right list.
        if (selected != null) {
            match = new String[1];
            match[0] = selected;
        } else {
            // A null scope makes RequestUtils search every scope for the form bean stored under
            // the Struts bean key.
            Object src = RequestUtils.lookup(pageContext, "org.apache.struts.taglib.html.BEAN", null);
            if (src == null) {
                // Without a form bean the exception is saved in the request and thrown, and
                // doStartTag then logs it and writes no option buffers.
                JspException je = new JspException(messages.getMessage("getter.bean", mainHiddenName, property));
                RequestUtils.saveException(pageContext, je);
                throw je;
            }
            try {
                // BeanUtils converts the property to an array of strings; a null property becomes
                // an empty array, so no option is matched.
                match = BeanUtils.getArrayProperty(src, property);
                // Writes the property name, directly followed by the bean's class, to standard
                // output.
                System.out.println(new StringBuffer(String.valueOf(property)).append(src.getClass()).toString());
                if (match == null)
                    match = new String[0];
                else
                    logger.debug("El array tiene contenido");
            } catch (IllegalAccessException e) {
                // Each reflection failure is saved in the request and rethrown as a JspException
                // built from the matching Struts message.
                RequestUtils.saveException(pageContext, e);
                throw new JspException(messages.getMessage("getter.access", mainHiddenName, property));
            } catch (InvocationTargetException e) {
                // Unwraps the getter's own exception so the message and the saved exception show
                // the real cause.
                Throwable throwable = e.getTargetException();
                RequestUtils.saveException(pageContext, throwable);
                throw new JspException(messages.getMessage("getter.result", property, throwable.toString()));
            } catch (NoSuchMethodException e) {
                RequestUtils.saveException(pageContext, e);
                throw new JspException(messages.getMessage("getter.method", property, mainHiddenName));
            }
        }
    }

    public int doAfterBody() throws JspException {
        if (bodyContent != null) {
            String s = bodyContent.getString();
            // A null body string becomes empty before trimming.
            if (s == null)
                s = "";
            saveBody = s.trim();
        }
        // The body is evaluated once.
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        pageContext.removeAttribute("org.apache.struts.taglib.html.SELECT");
        // The rest of the page is processed.
        return EVAL_PAGE;
    }

    /**
     * Finds the collection, reads the label and value properties of each element by name, turns
     * both into strings and hands them to addOption.
     */
    public String renderCollection(String mainHiddenName, String property, String labelName, String valueName) throws JspException {
        Object collection = null;

        if (scope != null && scope.equals("cache"))
            collection = CacheManager.getList(mainHiddenName);
        else
            collection = RequestUtils.lookup(pageContext, mainHiddenName, property, scope);

        // A missing collection is an error rather than an empty list.
        if (collection == null) {
            JspException je = new JspException(messages.getMessage("optionsCollectionTag.collection"));
            RequestUtils.saveException(pageContext, je);
            logger.error(je.getMessage(), je);
            throw je;
        }
        Iterator iter = getIterator(collection);
        StringBuffer sb = new StringBuffer();

        while (iter.hasNext()) {
            Object bean = iter.next();
            Object beanLabel = null;
            Object beanValue = null;
            try {
                // A null label becomes an empty string; a bean with a null label and value 7
                // yields an option with value "7" and empty text.
                beanLabel = PropertyUtils.getProperty(bean, labelName);
                if (beanLabel == null)
                    beanLabel = "";
            } catch (IllegalAccessException e) {
                // A failure on either property aborts the render at that bean; doStartTag catches
                // the exception before the buffers are written, so no options appear.
                JspException je = new JspException(messages.getMessage("getter.access", labelName, bean));
                RequestUtils.saveException(pageContext, je);
                throw je;
            } catch (InvocationTargetException e) {
                Throwable t = e.getTargetException();
                JspException je = new JspException(messages.getMessage("getter.result", labelName, t.toString()));
                RequestUtils.saveException(pageContext, je);
                throw je;
            } catch (NoSuchMethodException e) {
                JspException je = new JspException(messages.getMessage("getter.method", labelName, bean));
                RequestUtils.saveException(pageContext, je);
                throw je;
            }
            try {
                beanValue = PropertyUtils.getProperty(bean, valueName);
                if (beanValue == null)
                    beanValue = "";
            } catch (IllegalAccessException e) {
                JspException je = new JspException(messages.getMessage("getter.access", valueName, bean));
                RequestUtils.saveException(pageContext, je);
                throw je;
            } catch (InvocationTargetException e) {
                Throwable t = e.getTargetException();
                JspException je = new JspException(messages.getMessage("getter.result", valueName, t.toString()));
                RequestUtils.saveException(pageContext, je);
                throw je;
            } catch (NoSuchMethodException e) {
                JspException je = new JspException(messages.getMessage("getter.method", valueName, bean));
                RequestUtils.saveException(pageContext, je);
                throw je;
            }
            String stringLabel = beanLabel.toString();
            String stringValue = beanValue.toString();
            // Matching uses the string form of the value, so an Integer 2 matches a chosen value
            // "2".
            addOption(stringLabel, stringValue, isMatched(stringValue));
        }

        return sb.toString();
    }

    /**
     * Matched options go to the second list, all others to the first.
     */
    protected void addOption(String text, String value, boolean matched) {
        StringBuffer sbList = null;
        
        // Writes value, text and the match flag, joined by "--", to standard output.
        System.out.println(new StringBuffer(String.valueOf(value)).append("--").append(text).append("--").append(matched).toString());
        if (matched)
            sbList = strBuffList2;
        else
            sbList = strBuffList1;

        sbList.append("<option value=\"");
        // The value is always escaped; with filter set, text "A & B" is written as "A &amp; B".
        sbList.append(ResponseUtils.filter(value));
        sbList.append("\"");
        sbList.append(">");        
        
        if (filter)
            sbList.append(ResponseUtils.filter(text));
        else
            sbList.append(text);
        
        // Each option ends with CR LF.
        sbList.append("</option>\r\n");
    }

    public void release() {
        super.release();
        // Only match, multiple, saveBody and value are reset here, and value becomes null rather
        // than "value"; all other attributes keep their settings.
        match = null;
        multiple = null;
        saveBody = null;
        value = null;
    }

    protected Iterator getIterator(Object collection) throws JspException {
        // An array is turned into a list first so that it takes the Collection branch.
        if (collection.getClass().isArray())
            collection = Arrays.asList((Object[])collection);
        if (collection instanceof Collection)
            return ((Collection)collection).iterator();
        if (collection instanceof Iterator)
            return (Iterator)collection;
        // A Map yields its Map.Entry objects, so the label and value names must be properties of
        // those entries.
        if (collection instanceof Map)
            return ((Map)collection).entrySet().iterator();
        if (collection instanceof Enumeration)
            return IteratorUtils.asIterator((Enumeration)collection);
        else
            throw new JspException(messages.getMessage("optionsCollectionTag.iterator", collection.toString()));
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        // setMultiple("true") stores "multiple=true".
        this.multiple = new StringBuffer("multiple=").append(multiple).toString();
    }

    private boolean isMatched(String s) {
        // A null match or null value never matches; otherwise this is a linear scan with exact
        // equality.
        if (match == null || s == null)
            return false;
        for (int i = 0; i < match.length; i++) {
            if (s.equals(match[i]))
                return true;
        }

        return false;
    }

    public boolean isFilter() {
        return filter;
    }

    public String getStyle() {
        return style;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
    
    /**
     * Opens the outer table and the left column and starts the left select; double-clicking an
     * option calls moveOptions from list A to list B.
     */
    private String renderSelectOrderStartElement() {        
        StringBuffer sb = new StringBuffer();        
        sb.append("<table class=").append(classTable).append(" border=0 width=");
        sb.append(width).append("><tr><td width=195>");
        sb.append("<table border=0 ><tr><th>").append(titleListA);
        sb.append("</th></tr><tr>").append("<tr><td width=100><select ");
        sb.append(disabled).append(new StringBuffer(" size=").append(sizeList).append(" name=").append(nameListA).append(" ").append(multiple).toString());        
        sb.append(" style=\"width: 180px\"");
        sb.append(new StringBuffer(" ondblclick=\"javascript:moveOptions(document.all('").append(nameListA).append("'),document.all('").append(nameListB).append("'),").append(sortable).append(");\">").toString());        
        return sb.toString();
    }

    /**
     * Closes the left select and builds four arrow links: all from A to B, the selected options
     * from A to B, the selected options from B to A, and all from B to A. It then opens the right
     * select, whose double-click moves options back to A.
     */
    private String renderSelectOrderMiddleElement() {
        StringBuffer sb = new StringBuffer();
        sb.append("</select></table></td><td valign=middle width=34>");
        sb.append("<table border=0 width=5><tr><td width=5>");
        sb.append("<a href =\"javascript:moveSideAll");
        sb.append("(document.all('").append(nameListA).append(new StringBuffer("'),document.all('").append(nameListB).append("'),").append(sortable).append(");\"").toString());
        sb.append(disabled).append("><img border=1 style=\"border-color:black;background:white\" src=\"_commons/images/fleRightA.gif\"></a>");
        sb.append("</td></tr><tr><td width=5><a href =\"javascript:moveOptions");
        sb.append(new StringBuffer("(document.all('").append(nameListA).append("'), document.all('").append(nameListB).append("'),").append(sortable).append(");\"").toString());
        sb.append(disabled).append("><img border=1 style=\"border-color:black;background:white\" src=\"_commons/images/fleRight.gif\"></a>");
        sb.append("</td></tr><tr><td width=5><a href=\"javascript:moveOptions");
        sb.append(new StringBuffer("(document.all('").append(nameListB).append("'), document.all('").append(nameListA).append("'),").append(sortable).append(");\" ").toString());
        sb.append(disabled).append("><img border=1 style=\"border-color:black;background:white\" src=\"_commons/images/fleLeft.gif\"></a>");
        sb.append("</td></tr><tr><td width=5><a href=\"javascript:moveSideAll");
        sb.append( new StringBuffer("(document.all('").append(nameListB).append("'), document.all('").append(nameListA).append("'), ").append(sortable).append(");\" ").toString());
        sb.append(disabled).append("><img border=1 style=\"border-color:black;background:white\" src=\"_commons/images/fleLeftA.gif\"></a>");
        sb.append(new StringBuffer("</td></tr></table></td><td width=190><table border=0><tr><th>").append(titleListB).append("</th></tr><tr>").toString());
        sb.append(new StringBuffer("<td><select size=").append(sizeList).append(" name=").append(nameListB).append(" ").append(multiple).append(" style=\"width: 180px\"").toString());
        sb.append(new StringBuffer(String.valueOf(disabled)).append(" ondblclick=\"javascript:moveOptions(document.all('").append(nameListB).append("'), document.all('").append(nameListA).append("'),").append(sortable).append(");\">").toString());
        return sb.toString();
    }

    /**
     * Closes the right select; the optional column holds four links on list B: to top, up ('0'),
     * down ('1') and to the bottom line.
     */
    private String renderSelectOrderEndElement() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("</select></td></tr></table></td>");
        if (enableOrderSection) {
            stringbuffer.append("<td width=206><table border=0 cellspacing=0 ><tr><td width=5>");
            stringbuffer.append(new StringBuffer("<a href=\"javascript:moveTopOrBaseLine(document.all('").append(nameListB).append("'),'Top');\">").toString());
            stringbuffer.append("<image src=\"_commons/images/arrow_upA.gif\" border=0></a></td></tr><tr>");
            stringbuffer.append(new StringBuffer("<td width=5><a href=\"javascript:orderList('0', document.all('").append(nameListB).append("'));\">").toString());
            stringbuffer.append("<image src=\"_commons/images/arrow_up.gif\" border=0></a></td>");
            stringbuffer.append(new StringBuffer("</tr><tr><td width=5><a href=\"javascript:orderList('1', document.all('").append(nameListB).append("'));\">").toString());
            stringbuffer.append("<image src=\"_commons/images/arrow_down.gif\" border=0></a></td></tr><tr>");
            stringbuffer.append(new StringBuffer("<td width=5><a href=\"javascript:moveTopOrBaseLine(document.all('").append(nameListB).append("'),'BaseLine');\">").toString());
            stringbuffer.append("<image src=\"_commons/images/arrow_downA.gif\" border=0></a></td></tr></table></td>");
        }
        stringbuffer.append("</tr></table>");
        return stringbuffer.toString();
    }

    /**
     * doStartTag replaces this value whenever it finds a selected value or a form bean.
     */
    public void setMatch(String[] match) {
        this.match = match;
    }

    public void setNameListA(String nameListA) {
        this.nameListA = nameListA;
    }

    public void setNameListB(String nameListB) {
        this.nameListB = nameListB;
    }

    public void setSaveBody(String saveBody) {
        this.saveBody = saveBody;
    }

    public void setSizeList(int sizeList) {
        this.sizeList = sizeList;
    }

    public void setEnableOrderSection(boolean enableOrderSection) {
        this.enableOrderSection = enableOrderSection;
    }

    /**
     * Passing false leaves any earlier "disabled" setting in place.
     */
    public void setDisabled(boolean flagDisables) {
        if (flagDisables)
            disabled = "disabled";
    }

    public void setSorteable(boolean sortable) {
        this.sortable = sortable;
    }

    public void setTitleListA(String titleListA) {
        this.titleListA = titleListA;
    }

    public void setTitleListB(String titleListB) {
        this.titleListB = titleListB;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBeanListA(String beanListA) {
        this.beanListA = beanListA;
    }

    public void setBeanListB(String beanListB) {
        this.beanListB = beanListB;
    }

    public void setPropertyListA(String propertyListA) {
        this.propertyListA = propertyListA;
    }

    public void setPropertyListB(String propertyListB) {
        this.propertyListB = propertyListB;
    }

    /**
     * Names the property read from each bean of the option collection for the option text.
     */
    public void setLabelA(String label) {
        this.label = label;
    }

    /**
     * Names the property read from each bean of the option collection for the option value.
     */
    public void setValueA(String value) {
        this.value = value;
    }

    public String getClassTable() {
        return classTable;
    }

    public void setClassTable(String classTable) {
        this.classTable = classTable;
    }
}
