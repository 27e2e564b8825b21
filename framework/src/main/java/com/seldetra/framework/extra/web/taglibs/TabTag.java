package com.seldetra.framework.extra.web.taglibs;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * One tab. It only registers a copy of itself (the container may reuse this handler for the next
 * tab) with the nearest TabGroupTag ancestor, which reads title and url when it ends.
 */
public class TabTag extends TagSupport {
	
	private String url;
	private String title;
	
	public TabTag() {       
	}
	
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
	
	public int doStartTag() throws JspException {
		Tag padre = getParent();
		boolean encontrado = false;
		
		// The search stops at the first ancestor that is not a TagSupport. A TabGroupTag above
		// such a tag is not found, and the tab is left out without an error.
		while( padre!=null && padre instanceof TagSupport && !encontrado ) {
			if( padre instanceof TabGroupTag ) {
				try {
					TabGroupTag group = (TabGroupTag)padre;
					TabTag copia = new TabTag();
					copia.setTitle(title);
					copia.setUrl(url);
					group.getTabList().add(copia);
					encontrado = true;
				} catch(Exception e) {
					// se ignora y se sigue buscando en los padres superiores
				}
			}
			padre = padre.getParent();
		}
		// Any body content of the tab is ignored.
		return SKIP_BODY;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUrl(String url) {
		this.url=url;
	}
}
