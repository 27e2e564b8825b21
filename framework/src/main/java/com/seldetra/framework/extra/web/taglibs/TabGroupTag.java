/*
 * Tag that collects nested TabTag copies and, at its end tag, writes a script element that assigns
 * a pipe-delimited description to a JavaScript variable named by nombre and calls dibujaTabs with
 * that name. For example, two tabs A→a.jsp and B→b.jsp with defaultTab 1, ancho 500, altura 300
 * and scroll si produce the string 2|1|500|300|si|A|"a.jsp"|B|"b.jsp"|.
 */
package com.seldetra.framework.extra.web.taglibs;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class TabGroupTag extends TagSupport
{
	private String scroll;
	private String defaultTab;
	private String ancho;
	private String altura;
	private String nombre;
	/**
	 * Filled by child TabTag handlers during body evaluation; read in doEndTag.
	 */
	private ArrayList tabList;
	
	public TabGroupTag() {
		this.tabList = new ArrayList();
	}
	public int doEndTag() throws JspException {
		try {            
			ArrayList listaTabs = this.getTabList();            
			StringBuffer page = new StringBuffer("<SCRIPT LANGUAGE =\"JAVASCRIPT\">");                        
			page.append("var " + nombre + "= ''+");
			page.append("'" + listaTabs.size()  + "|'+");
			page.append("'" + this.getDefaultTab()  + "|'+");
			page.append("'" + this.getAncho()  + "|'+");
			page.append("'" + this.getAltura()  + "|'+");
			page.append("'" + this.getScroll()  + "|'");			
			// Each tab adds its title, then its URL in double quotes, each followed by a pipe.
			for(int i = 0; i < listaTabs.size(); i++) {
				TabTag tab = (TabTag)listaTabs.get(i);				
				page.append("+'" + tab.getTitle() + "|\"" + tab.getUrl() + "\"|'");
			}
			page.append(";");
			page.append("dibujaTabs('" + nombre + "');");
			page.append("</SCRIPT>");
			JspWriter out = pageContext.getOut();            
			out.write(page.toString());                       
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}
	
	public int doStartTag() throws JspException {
		// Clearing here keeps tabs from an earlier use of a reused handler out of this group.
		tabList.clear();
		Tag padre = getParent();
    
		if( padre!=null && padre instanceof TagSupport) {
			
		}
		// The body must be evaluated so the nested tabs can register before doEndTag runs.
		return EVAL_BODY_INCLUDE;
	}
	
	public ArrayList getTabList() {
		return tabList;
	}
	
	public void setTabList(ArrayList tabList) {
		this.tabList = tabList;
	}
	
	public String getDefaultTab() {
		return defaultTab;
	}
	
	public String getAncho() {
		return ancho;
	}
	
	public void setDefaultTab(String defaultTab) {
		this.defaultTab = defaultTab;
	}
	
	public void setAltura(String altura) {
		this.altura = altura;
	}
	
	public void setAncho(String ancho) {
		this.ancho = ancho;
	}
	
	public String getScroll() {
		return scroll;
	}
	
	public void setScroll(String scroll) {
		this.scroll = scroll;
	}
	
	public String getAltura() {
		return altura;
	}
	
	public String getNombre() {
		return nombre;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
