/*
 * HTML fragments, meant to be written in BEGIN/END pairs, that lay out a full-height page table. A
 * body table holds a header row that wraps content in the divBodyTag DIV, then a bottom-aligned
 * footer cell that can carry a centered buttons table. Each BEGIN constant leaves tags open that
 * only its matching END closes.
 */
package com.seldetra.framework.web.taglib.commons;

public class Constant {

	public Constant()
	{
	}
    public static final String TABLE_BODY_BEGIN="<Table height=\"100%\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" >\n<TBODY>\n";
    public static final String TABLE_HEADER_BEGIN="<tr><td height=\"4px\"></td></tr><Tr height=\"100%\"><td>\n<DIV id=\"divBodyTag\" class=\"divHeaderBegin\">";
    public static final String TABLE_HEADER_END="</DIV>\n</td></tr>";
	public static final String TABLE_FOOTER_BEGIN="\n<TR>\n\t<td valign=\"bottom\">";
	public static final String TABLE_BUTTONS_BEGIN="<TABLE height=60 cellSpacing=0 cellPadding=0 align=center width=100%><tr align=center><td>";
	public static final String TABLE_BUTTONS_END="</td></tr></table>";
	public static final String TABLE_FOOTER_END="\n</TD>\n</tr>";
	public static final String TABLE_BODY_END="\n</TBODY>\n\t\t</table>";
}
