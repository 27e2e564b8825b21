/*
 * Renders the applications stored in the session under "AAAW_APLICACION_LISTA" as an HTML table.
 * Each entry gets a row with a link that calls the page's JavaScript showMenu with the entry's
 * url, codAplicacion and tipo plus the literal 'A'. Entries are read reflectively through
 * PropertyUtils, so any bean with those readable String properties can fill the list. When the
 * attribute is absent nothing is written, and in both cases the rest of the page is evaluated. Any
 * exception raised while building the table is rethrown as a JspTagException carrying the
 * original's toString.
 */
package com.seldetra.framework.web.taglib.security;

import com.seldetra.framework.exception.PropertiesLoadException;
import com.seldetra.framework.web.taglib.properties.TagsProperties;

import java.util.ArrayList;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;

public class AppMenu extends TagSupport {

	private String styleClass = null;
	private int width = 190;

	
	public AppMenu() {
	}
	
	public int doStartTag() throws JspTagException {	
		TagsProperties tgpPropiedades = null;
		StringBuffer stringbuffer = new StringBuffer("");
		Object aplicativo = null;
		try {			
			// Markup is only collected in the buffer until the loop ends, so an exception from
			// here on leaves no partial table in the page.
			tgpPropiedades = TagsProperties.getInstance();
			tgpPropiedades.getAppMenuImage();
			
			HttpSession session = pageContext.getSession();
			// The attribute must be an ArrayList. Any other type raises ClassCastException, which
			// the generic catch turns into a JspTagException.
			ArrayList laplicaciones = (ArrayList) session.getAttribute("AAAW_APLICACION_LISTA");
			
			if (laplicaciones != null) {
				stringbuffer.append("<table align=\"left\" cellspacing=0 width=\"200px\" cellpadding=0 border=0>\n");
				stringbuffer.append("<tr><td width=\"30\" ><img src=\"_commons/images/spacer.gif\" width=\"10\" height=20></td></tr>");
				int size = laplicaciones.size();
				// Each entry adds two rows. The first is a spacer cell and a nested four-cell
				// table holding the link, and the second is a white one-pixel separator spanning
				// four columns.
				for (int i = 0; i < size; i++) {
					aplicativo = laplicaciones.get(i);
					stringbuffer.append(" <tr >\n");

					stringbuffer.append(" <td width=\"30\" ><img src=\"_commons/images/spacer.gif\" width=\"10\" height=1></td>");
					stringbuffer.append(" <td><table border=0 align=\"left\" cellpadding=0 cellspacing=0 height=\"22\" width=\"200px\">");
					stringbuffer.append(" <tr valign=\"top\"><td width=14 bgcolor=\"#908E8F\"><img name=\"img1\" src=\"_commons/images/ba.gif\"></td>\n");

					stringbuffer.append(" <td width=5 bgcolor=\"#F1F1F1\"><img src=\"_commons/images/spacer.gif\" width=5 height=1 border=0></td>\n");
					stringbuffer.append(" <td width=\"170\" bgcolor=\"#F1F1F1\" class=\"tabla-borde_right_bottom-gris\" valign=\"bottom\" >\n");
					// StringBuffer.append writes a null property value as the text "null", so a
					// missing url or code reaches showMenu as the string 'null'.
					stringbuffer.append(new StringBuffer(" <A class=\"subtitulo-menuapp\" href=\"javascript:showMenu('").append((String)PropertyUtils.getSimpleProperty(aplicativo, "url")).append("','").append((String)PropertyUtils.getSimpleProperty(aplicativo, "codAplicacion")).append("','").append((String)PropertyUtils.getSimpleProperty(aplicativo, "tipo")).append("','A');\">").toString());
					stringbuffer.append((String)PropertyUtils.getSimpleProperty(aplicativo, "descripcion"));
					stringbuffer.append("  </A>\n<img src=\"_commons/images/spacer.gif\" width=1 height=2 border=0></td>\n");
					stringbuffer.append(" <td width=\"10\"><img src=\"_commons/images/spacer.gif\" width=1 height=1 border=0 ></td>\n");
					stringbuffer.append(" </tr></table>\n");
					stringbuffer.append(" </td><td><img src=\"_commons/images/spacer.gif\" width=1 height=1 border=0></td></tr>");
					stringbuffer.append("<tr bgcolor=white>\n\t<td colspan=4><img src=\"_commons/images/spacer.gif\" width=1 height=1></td>\n\t</tr>");
				}
				stringbuffer.append("</table>\n");

				// The whole table is written in one call after every entry has been read
				// successfully.
				pageContext.getOut().write(stringbuffer.toString());
				return EVAL_PAGE;
			}
			return EVAL_PAGE;
		} catch (PropertiesLoadException ex) {
			throw new JspTagException(ex.toString());
		} catch (Exception ex) {
			throw new JspTagException(ex.toString());
		}
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
}
