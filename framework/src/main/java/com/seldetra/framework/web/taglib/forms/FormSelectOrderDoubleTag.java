package com.seldetra.framework.web.taglib.forms;

import com.seldetra.framework.cache.CacheManager;
import com.seldetra.framework.web.taglib.html.SelectOrderTag;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.IteratorUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.html.BaseHandlerTag;
import org.apache.struts.taglib.html.Constants;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * Tag para construir una lista que contiene otras dos listas de elementos.
 */
public class FormSelectOrderDoubleTag extends BaseHandlerTag {
	private static Logger logger = Logger.getLogger(SelectOrderTag.class
			.getName());

	/** Indica si dentro de tag se active el boton para ordenar	 */
	private boolean enableOrderSection = false;

	/** Tamano de la lista */
	private int sizeList = 9;

	/** Ancho total del control */
	private int width = 195;

	/** Ancho del control de seleccion */
	private int widthSelect = 180;

	/** Indica si la lista esta deshabilitada */
	private String disabled = "";

	/** Indica si la lista se puede ordenar */
	private boolean sortable = false;

	/** Estilo de la hoja de estilo */
	private String styleClass = "search";

	/** Cuerpo de la primera lista */
	private StringBuffer strBuffList1 = new StringBuffer();

	/** Cuerpo de la segunda lista */
	private StringBuffer strBuffList2 = new StringBuffer();

	/** Titulo que tendra la primera lista */
	private String titleListA;

	/**  Titulo que tendra la segunda lista */
	private String titleListB;

	/** Nombre que identificara la primera lista cuando se envie el formuario */
	private String nameListA;

	/** Nombre que identificara la segunda lista cuando se envie el formuario */
	private String nameListB;

	/* Atributos para el llenado de las listas */

	/** Nombre del objeto JavaBean con el que se llenara la primera lista */
	private String beanListA;

	/** Nombre del objeto JavaBean con el que se llenara la segunda lista */
	private String beanListB;

	/**
	 * La propiedad del objeto JavaBean con el que se llenara la primera lista
	 */
	private String propertyListA;

	/**
	 * La propiedad del objeto JavaBean con el que se llenara la segunda lista
	 */
	private String propertyListB;

	/**
	 * The values to compare against.
	 */
	protected String[] match = null;

	/** The message resources for this package. */
	protected static MessageResources messages = MessageResources
			.getMessageResources("org.apache.struts.taglib.html.LocalStrings");

	/** MultipleSelect.* */
	protected String multiple;

	/** The text to be rendered under the Tag. */
	protected String saveBody = null;

	/** Seleccionado */
	protected String selected;

	/** The style */
	protected String style;

	/** La propiedad label del Tag */
	protected String label = "label";

	/** La propiedad value del Tag */
	protected String value = "value";

	/** The bean scope to be searched.* */
	protected String scope;

	protected boolean filter = true;
	
	/** Nombre de la funcion javascript para el evento onclick del select. */
	protected String onclick;

	/**
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		int ret = EVAL_BODY_BUFFERED;
		strBuffList1 = new StringBuffer();
		strBuffList2 = new StringBuffer();

		try {
			RowTag tagPadre = (RowTag) TagSupport.findAncestorWithClass(this,
					RowTag.class);

			StringBuffer bodyControl = new StringBuffer();
			/** Mostramos la apertura de la tabla que contiene las listas */
			bodyControl.append(renderSelectOrderStartElement());

			// Matching values
			calculateMatchValues(beanListB, propertyListB);

			renderCollection(beanListA, propertyListA, this.label, this.value);

			bodyControl.append(strBuffList1.toString());

			bodyControl.append(renderSelectOrderMiddleElement());

			bodyControl.append(strBuffList2.toString());

			bodyControl.append(renderSelectOrderEndElement());

			pageContext.setAttribute(Constants.SELECT_KEY, this);

			ControlBean controlBean = new ControlBean(bodyControl.toString());
			tagPadre.addControl(controlBean);

		} catch (JspException e) {
			logger.error(e.getMessage(), e);
		}
		return ret;
	}

	private void calculateMatchValues(String beanName, String property)
			throws JspException {

		Object bean = null;

		// If an explicitly specified value is available, use it and exit

		if (this.selected != null) {
			match = new String[1];
			match[0] = selected;
			return;
		}

		// Look up the form bean holding the match values

		bean = RequestUtils.lookup(pageContext, Constants.BEAN_KEY, null);
		if (bean == null) {
			JspException e = new JspException(messages.getMessage("getter.bean",
					beanName, property));
			RequestUtils.saveException(pageContext, e);
			throw e;
		}

		// Retrieve and save the match values
		try {
			match = BeanUtils.getArrayProperty(bean, property);
			System.out.println(property + "" + bean.getClass());
			if (match == null)
				match = new String[0];
			else {
				logger.debug("El array tiene contenido");
			}

		} catch (IllegalAccessException e) {
			RequestUtils.saveException(pageContext, e);
			throw new JspException(messages.getMessage("getter.access",
					beanName, property));

		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			RequestUtils.saveException(pageContext, t);
			throw new JspException(messages.getMessage("getter.result",
					property, t.toString()));

		} catch (NoSuchMethodException e) {
			RequestUtils.saveException(pageContext, e);
			throw new JspException(messages.getMessage("getter.method",
					property, beanName));

		}

	}

	/** Guarda el contenido del cuerpo de la etiqueta */
	public int doAfterBody() throws JspException {
		if (bodyContent != null) {
			String value = bodyContent.getString();
			if (value == null) {
				value = "";
			}

			this.saveBody = value.trim();
		}

		return (SKIP_BODY);
	}

	/**
	 * Remove the select attribute from the page context.
	 * 
	 * @throws JspException
	 *             if a JSP exception has occurred
	 */
	public int doEndTag() throws JspException {
		pageContext.removeAttribute(Constants.SELECT_KEY);
		
		return EVAL_PAGE;
	}

	/**
	 * Llena las dos listas con las opciones de la coleccion indicada.
	 * 
	 * @param beanName
	 * @param property
	 * @param label
	 * @param value
	 * @return
	 * @throws JspException
	 */
	public String renderCollection(String beanName, String property,
			String label, String value) throws JspException {
		Object collection = null;
		if (scope != null && scope.equals("cache")) {
			collection = CacheManager.getList(beanName);
		} else {
			collection = RequestUtils.lookup(pageContext, beanName,
					property, scope);
		}
		if (collection == null) {
			JspException e = new JspException(messages
					.getMessage("optionsCollectionTag.collection"));
			RequestUtils.saveException(pageContext, e);
			logger.error(e.getMessage(), e);
			throw e;
		}

		Iterator iter = getIterator(collection);
		StringBuffer sb = new StringBuffer();
		while (iter.hasNext()) {
			Object bean = iter.next();

			Object beanLabel = null;
			Object beanValue = null;

			// Obtiene las propiedades label y value del bean
			JspException jspe;
			try {
				beanLabel = PropertyUtils.getProperty(bean, label);
				if (beanLabel == null) {
					beanLabel = "";
				}
			} catch (IllegalAccessException e) {
				jspe = new JspException(messages.getMessage("getter.access",
						label, bean));
				RequestUtils.saveException(pageContext, jspe);
				throw jspe;
			} catch (InvocationTargetException e) {
				Throwable t = e.getTargetException();
				jspe = new JspException(messages.getMessage("getter.result",
						label, t.toString()));
				RequestUtils.saveException(pageContext, jspe);
				throw jspe;
			} catch (NoSuchMethodException e) {
				jspe = new JspException(messages.getMessage("getter.method",
						label, bean));
				RequestUtils.saveException(pageContext, jspe);
				throw jspe;
			}

			try {
				beanValue = PropertyUtils.getProperty(bean, value);
				if (beanValue == null) {
					beanValue = "";
				}
			} catch (IllegalAccessException e) {
				jspe = new JspException(messages.getMessage("getter.access",
						value, bean));
				RequestUtils.saveException(pageContext, jspe);
				throw jspe;
			} catch (InvocationTargetException e) {
				Throwable t = e.getTargetException();
				jspe = new JspException(messages.getMessage("getter.result",
						value, t.toString()));
				RequestUtils.saveException(pageContext, jspe);
				throw jspe;
			} catch (NoSuchMethodException e) {
				jspe = new JspException(messages.getMessage("getter.method",
						value, bean));
				RequestUtils.saveException(pageContext, jspe);
				throw jspe;
			}

			String stringLabel = beanLabel.toString();
			String stringValue = beanValue.toString();

			this.addOption(stringLabel, stringValue, isMatched(stringValue));

		}
		return sb.toString();
	}

	/**
	 * Add another option to the output string we are constructing.
	 * 
	 * @param label
	 *            Option label
	 * @param value
	 *            Option value
	 * @param matched
	 *            <code>true</code> if the option goes to the second list
	 */
	protected void addOption(String label, String value, boolean matched) {

		// Construct the tag select list
		StringBuffer sb = null;

		if (matched)
			sb = strBuffList2;
		else
			sb = strBuffList1;

		sb.append("<option value=\"");
		sb.append(ResponseUtils.filter(value));
		sb.append("\"");

		sb.append(">");
		if (filter) {
			sb.append(ResponseUtils.filter(label));
		} else {
			sb.append(label);
		}
		sb.append("</option>\r\n");
	}

	/** Release all allocated resources. */
	public void release() {
		super.release();
		match = null;
		multiple = null;
		this.saveBody = null;
		this.value = null;
		this.value = null;
	}

	/**
	 * Return a <code>java.util.Iterator</code> for the specified collection,
	 * which may be an array, a java.util.Collection, an instance of
	 * java.util.Iterator, a java.util.Map, or a java.util.Enumeration.
	 * 
	 * @param collection
	 *            The collection to be resolved
	 * @exception JspException
	 *                if we cannot return an Iterator for this collection
	 */
	protected Iterator getIterator(Object collection) throws JspException {

		// Array (use java.util.Arrays utility method)
		if (collection.getClass().isArray()) {
			collection = Arrays.asList((Object[]) collection);
		}

		// Java.util.Collection (or subclass)
		if (collection instanceof Collection)
			return (((Collection) collection).iterator());

		// java.util.Iterator (return unchanged)
		else if (collection instanceof Iterator)
			return ((Iterator) collection);

		// java.util.Map (return entry set iterator for the map)
		else if (collection instanceof java.util.Map)
			return (((Map) collection).entrySet().iterator());

		// java.util.Enumeration (use an adaptor class)
		else if (collection instanceof Enumeration)
			return IteratorUtils.asIterator((Enumeration) collection);

		// Cannot return an Iterator to this collection
		else
			throw new JspException(messages.getMessage(
					"optionsCollectionTag.iterator", collection.toString()));

	}

	/** Return the multiple select. */
	public String getMultiple() {
		return (this.multiple);
	}

	/**
	 * Set the multiple attribute rendered in the select elements.
	 * 
	 * @param multiple
	 *            The multiple attribute value
	 */
	public void setMultiple(String multiple) {
		this.multiple = new StringBuffer("multiple=").append(multiple)
				.toString();
	}

	/**
	 * Is the specified value matched against our <code>value</code> or the
	 * <code>value</code> found in a bean property? If this returns true, the
	 * option goes to the second list.
	 * 
	 * @param value
	 *            The value to compare
	 */
	private boolean isMatched(String value) {
		if (match != null && value != null) {
			for (int i = 0; i < match.length; i++) {
				if (value.equals(match[i])) {
					return true;
				}
			}
		} else {
			return false;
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
		return this.styleClass;
	}

	public void setFilter(boolean b) {
		filter = b;
	}

	public void setStyle(String string) {
		style = string;
	}

	public void setStyleClass(String string) {
		this.styleClass = string;
	}

	public String getScope() {
		return scope;
	}

	/**
	 * @param scope
	 *            the scope to set
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(String selected) {
		this.selected = selected;
	}

	/** Muestra el inicio del elemento */
	private String renderSelectOrderStartElement() {
		StringBuffer sb = new StringBuffer();
		/** Mostrar tabla de 3 columnas */
		sb.append("<table class=").append(this.styleClass).append(" border=0 width=");
		sb.append(this.width).append("><tr><td width=195>");

		sb.append("<table border=0 ><tr><th>").append(this.titleListA);
		sb.append("</th></tr><tr>").append("<tr><td width=100><select ");
		sb.append(disabled).append(
				new StringBuffer(" size=").append(sizeList).append(" name=")
						.append(nameListA).append(" ").append(multiple)
						.toString());
		if (onclick != null){
			sb.append(" onclick=\"").append(onclick).append("\"");
		}
		sb.append(new StringBuffer(" style=\"width:").append(this.widthSelect).append("px\"").toString());
		sb
				.append(new StringBuffer(
						" ondblclick=\"javascript:moveOptions(document.all('")
						.append(nameListA).append("'),document.all('").append(
								nameListB).append("'),").append(sortable).append(
								");\">")
						.toString());

		return sb.toString();
	}

	/** Muestra los botones para mover opciones y el inicio de la segunda lista */
	private String renderSelectOrderMiddleElement() {
		StringBuffer sb = new StringBuffer();

		sb.append("</select></table></td><td valign=middle width=34>");
		sb.append("<table border=0 width=5><tr><td width=5>");
		sb.append("<a href =\"javascript:moveSideAll");
		sb
				.append("(document.all('")
				.append(nameListA)
				.append(
						new StringBuffer("'),document.all('").append(nameListB)
								.append("'),").append(sortable)
								.append(");\"")
						.toString());
		sb.append(disabled).append("><img border=1 style=\"border-color:black;background:white\" src=\"_commons/images/fleRightA.gif\"></a>");
		sb.append("</td></tr><tr><td width=5><a href =\"javascript:moveOptions");
		sb.append(
				new StringBuffer("(document.all('").append(nameListA).append(
						"'), document.all('").append(nameListB).append("'),")
						.append(sortable).append(");\"").toString()).append(
				disabled).append("><img border=1 style=\"border-color:black;background:white\" src=\"_commons/images/fleRight.gif\"></a>");
		sb.append("</td></tr><tr><td width=5><a href=\"javascript:moveOptions");
		sb.append(
				new StringBuffer("(document.all('").append(nameListB).append(
						"'), document.all('").append(nameListA).append("'),")
						.append(sortable).append(");\" ").toString()).append(
				disabled).append("><img border=1 style=\"border-color:black;background:white\" src=\"_commons/images/fleLeft.gif\"></a>");
		sb.append("</td></tr><tr><td width=5><a href=\"javascript:moveSideAll");
		sb.append(
				new StringBuffer("(document.all('").append(nameListB).append(
						"'), document.all('").append(nameListA).append("'), ")
						.append(sortable).append(");\" ").toString()).append(
				disabled).append("><img border=1 style=\"border-color:black;background:white\" src=\"_commons/images/fleLeftA.gif\"></a>");
				
		sb.append(new StringBuffer("</td></tr></table></td><td width=190><table border=0><tr><th>")
				.append(titleListB).append("</th></tr><tr>").toString());
		sb.append(new StringBuffer("<td><select size=").append(sizeList)
				.append(" name=").append(nameListB).append(" ").append(
						multiple).append(" style=\"width:").append(this.widthSelect).append("px\"").toString()
		
				);
		if (onclick != null){
			sb.append(" onclick=\"").append(onclick).append("\"");
		}
		sb.append(
				new StringBuffer(String.valueOf(disabled))
						.append(
								" ondblclick=\"javascript:moveOptions(document.all('")
						.append(nameListB).append("'), document.all('").append(
								nameListA).append("'),").append(sortable)
						.append(");\">").toString());

		return sb.toString();
	}

	private String renderSelectOrderEndElement() {
		StringBuffer sb = new StringBuffer();
		sb.append("</select></td></tr></table></td>");
		if (enableOrderSection) {
			
			sb
			.append("<td width=206><table border=0 cellspacing=0 ><tr><td width=5>");
			sb
					.append(
							new StringBuffer(
									"<a\thref=\"javascript:moveTopOrBaseLine(document.all('")
									.append(nameListB).append("'),'Top');\">")
									.toString());
			sb
					.append("<image\tsrc=\"_commons/images/arrow_upA.gif\" border=0></a></td></tr><tr>");
			sb
					.append(
							new StringBuffer(
									"<td width=5><a\thref=\"javascript:orderList('0', document.all('")
									.append(nameListB).append("'));\">")
									.toString());
			sb
					.append("<image\tsrc=\"_commons/images/arrow_up.gif\" border=0></a></td>");
			sb
					.append(
							new StringBuffer(
									"</tr><tr><td width=5><a href=\"javascript:orderList('1', document.all('")
									.append(nameListB).append("'));\">")
									.toString());
			sb
					.append("<image\tsrc=\"_commons/images/arrow_down.gif\" border=0></a></td></tr><tr>");
			sb
					.append(
							new StringBuffer(
									"<td width=5><a\thref=\"javascript:moveTopOrBaseLine(document.all('")
									.append(nameListB).append(
											"'),'BaseLine');\">").toString());
			sb
					.append("<image\tsrc=\"_commons/images/arrow_downA.gif\" border=0></a></td></tr></table></td>");

		}
		/** Cerrar la tabla general */

		sb.append("</tr></table>");
		return sb.toString();
	}

	/**
	 * @param match
	 *            The match to set.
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

	/**
	 * Make the tagbody available.
	 * 
	 * @param saveBody
	 *            The tagbody found.
	 */
	public void setSaveBody(String saveBody) {
		this.saveBody = saveBody;
	}

	/**
	 * @param sizeList
	 *            The sizeList to set.
	 */
	public void setSizeList(int sizeList) {
		this.sizeList = sizeList;
	}

	/**
	 * @param enableOrderSection
	 *            The enableOrderSection to set.
	 */
	public void setEnableOrderSection(boolean enableOrderSection) {
		this.enableOrderSection = enableOrderSection;
	}

	/**
	 * @param flagDisables
	 *            Whether the lists are disabled.
	 */
	public void setDisabled(boolean flagDisables) {

		this.disabled = flagDisables ? "disabled" : "";
	}

	/** Permitir que la lista se pueda ordenar */
	public void setSorteable(boolean sorteable) {
		this.sortable = sorteable;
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

	/**
	 * @param beanListA
	 *            The beanListA to set.
	 */
	public void setBeanListA(String beanListA) {
		this.beanListA = beanListA;
	}

	/**
	 * @param beanListB
	 *            The beanListB to set.
	 */
	public void setBeanListB(String beanListB) {
		this.beanListB = beanListB;
	}

	public void setPropertyListA(String propertyListA) {
		this.propertyListA = propertyListA;
	}

	public void setPropertyListB(String propertyListB) {
		this.propertyListB = propertyListB;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(String value) {
		this.value = value;
	}


	public int getWidthSelect() {
		return this.widthSelect;
	}

	public void setWidthSelect(int widthSelect) {
		this.widthSelect = widthSelect;
	}
	
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	
	public String getOnclick() {
		return this.onclick;
	}


}
