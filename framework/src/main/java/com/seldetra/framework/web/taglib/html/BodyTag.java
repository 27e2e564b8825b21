/*
 * Wraps a JSP page body in a full-height layout table. doStartTag opens the table and, depending
 * on the attributes, writes header rows built from the title, subtitle and option settings. It
 * then opens a div row, and the body is written straight into it. doEndTag closes only that div
 * and its row, leaving the table and TBODY open for a later tag to close, as FooterTag's end tag
 * does.
 */
package com.seldetra.framework.web.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;

public class BodyTag extends BodyTagSupport {

	/**
	 * Only the exact value "false" renders the button, title and subtitle rows; null or any other
	 * string skips all of them.
	 */
	private String hideButtomMenu = "false";

	private String pageTitle = null;

	private String pageSubTitle = null;

	/**
	 * With "yes", the title gets its own row below the button and a subtitle row follows. Null or
	 * any other value puts the button and title in one titled cell and adds a thin line row
	 * instead.
	 */
	protected String subOption = "yes";

	/**
	 * Opens the page layout table, writes the title and subtitle rows unless
	 * the menu button is hidden, and opens the body container.
	 */
	public int doStartTag() throws JspException {
		ResponseUtils.write(pageContext, "<Table height=\"100%\" "
				+ "cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" >\n"
				+ "<TBODY>\n");

		StringBuffer sb = new StringBuffer();
		boolean subOpt = subOption == null ? false : subOption.equals("yes");
		if ((hideButtomMenu != null) && (hideButtomMenu.equals("false"))) {
			sb.append("<tr><td height=\"10\" valign=\"bottom\"");
			if (subOpt) {
				sb.append(">\n");
			} else {
				sb.append(" class=\"titulo_principal\">\n");
			}
			sb.append("<img style=\"cursor: hand\" id=\"hideMenu\" src=\"_commons/images/boton_ocultar_menu.gif\" onclick=\"javascript:parent.frames.footer.ocultar(this);\" ");
			sb.append("border=0 onmouseover=\"window.status='Desplazar Pantalla';return true\" \n");
			sb.append(" onmouseout=\"window.status='';\" alt=\"Desplazar Pantalla \">\n");
			if (subOpt) {
				sb.append("</td></tr><tr><td class=\"titulo_principal\">");
			}
			// When no title is set, a script writes the footer frame's currenApp value in the
			// browser.
			if (pageTitle != null) {
				sb.append(pageTitle);
			} else {
				sb
						.append("<script>document.write (parent.frames.footer.currenApp);</script>");
			}
			sb.append("</td></tr>");

			// Se especifica el nombre del subtitulo o si no se especifica
			// uno, se colocar creando una tabla para el sub-titulo
			if (subOpt) {
				sb
						.append("<tr><td height=\"27\" valign=\"bottom\" background=\"_commons/images/lineaHead.gif\" bgcolor=\"#f0f0f0\">&nbsp;&nbsp;&nbsp;");
				if (pageSubTitle != null) {
					sb.append(
							"<img src=\"_commons/images/bul.gif\" border = 0><label class=\"label_negro\">&nbsp;&nbsp;")
							.append(pageSubTitle).append("</label></td></tr>");
				} else {
					// When neither title nor subtitle is set, a script fills the subtitle from the
					// footer frame's opcionSelected; when only the title is set, this row holds
					// just spacing.
					if (pageTitle == null) {
						sb
								.append("<img src=\"_commons/images/bul.gif\" border = 0><label class=\"label_negro\">&nbsp;&nbsp;");
						sb.append(
								"<script>document.write (parent.frames.footer.opcionSelected);</script>")
								.append("</label></td></tr>");
					} else {

						sb.append("</td></tr>");
					}

				}

			} else {
				sb
						.append("<tr><td height=\"3\" valign=\"bottom\" background=\"_commons/images/lineaHead.gif\" bgcolor=\"#f0f0f0\"></td></tr>");
			}
		}
		sb.append("<tr height=\"10\"><td></td></tr>");

		ResponseUtils.write(pageContext, sb.toString());

		ResponseUtils
				.write(
						pageContext,
						"<tr><td height=\"4px\"></td></tr><Tr height=\"100%\"><td>\n"
								+ "<DIV id=\"divBodyTag\" class=\"divHeaderBegin\">");
		// Body output goes straight into the open div, not into a buffer.
		return (EVAL_BODY_INCLUDE);
	}

	public int doEndTag() throws JspException {

		ResponseUtils.write(pageContext, "</DIV>\n" + "</td></tr>");

		return EVAL_PAGE;
	}

	public String getHideButtomMenu() {
		return hideButtomMenu;
	}

	public void setHideButtomMenu(String hideButtomMenu) {
		this.hideButtomMenu = hideButtomMenu;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getPageSubTitle() {
		return pageSubTitle;
	}

	public void setPageSubTitle(String pageSubTitle) {
		this.pageSubTitle = pageSubTitle;
	}

	public String getSubOption() {
		return subOption;
	}

	public void setSubOption(String subOption) {
		this.subOption = subOption;
	}
}
