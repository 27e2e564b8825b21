/*
 * Writes a footer row that holds a centered table, 60 pixels high, around the tag body, which is
 * included without buffering. doEndTag closes that inner table and row, then also closes a TBODY
 * and table it never opened. It must therefore follow a tag that left them open, such as BodyTag.
 */
package com.seldetra.framework.web.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;

public class FooterTag extends BodyTagSupport {

	/**
	 * Opens the footer row and its inner table; the body is rendered inside.
	 */
	public int doStartTag() throws JspException {
		ResponseUtils.write(pageContext, "\n<TR>\n"+ 
				"\t<td valign=\"bottom\">");

		ResponseUtils.write(pageContext,
				"<TABLE height=60 cellSpacing=0 cellPadding=0 align=center width=100%><tr align=center><td>");

		return (EVAL_BODY_INCLUDE);

	}

	public int doEndTag() throws JspException {

		ResponseUtils.write(pageContext, "</td></tr></table>");

		ResponseUtils.write(pageContext, "\n</TD>\n"
				+ "</tr>");

		ResponseUtils
				.write(
						pageContext, "\n</TBODY>\n"
								+ "\t\t</table>");
		return EVAL_PAGE;
	}

}
