/*
 * Carries one table cell for a form row: its HTML content plus colspan, width, align and nowrap.
 * Tags build one per label or control and pass it to RowTag.addControl. getProperties turns width,
 * align and nowrap into attribute text for the cell.
 */
package com.seldetra.framework.web.taglib.forms;

final class ControlBean {
	/**
	 * Stays "1" when the one-argument constructor is used.
	 */
	protected String colspan="1";
	protected String width;
	protected String align;
	protected String nowrap;
	protected String bodyControl;

	public ControlBean(String bodyControl){
		this.bodyControl=bodyControl;
	}
	
	public ControlBean(String bodyControl,String colspan, String width,String align,String nowrap) {
		super();
		this.bodyControl=bodyControl;
		this.colspan = colspan;
		this.width = width;
		this.align = align;
		this.nowrap = nowrap;
	}

	public String getAlign() {
		return align;
	}
	public String getColspan() {
		return colspan;
	}
	public String getNowrap() {
		return nowrap;
	}
	public String getWidth() {
		return width;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public void setColspan(String colspan) {
		this.colspan = colspan;
	}
	public void setNowrap(String nowrap) {
		this.nowrap = nowrap;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getBodyControl() {
		return bodyControl;
	}

	public void setBodyControl(String bodyControl) {
		this.bodyControl = bodyControl;
	}
	
	/**
	 * Values are appended without quotes, and colspan is not written here. nowrap is written only
	 * for the exact string "true"; for example, width 50 and align left give " width=50
	 * align=left".
	 */
	public StringBuffer getProperties(){
		StringBuffer stringBuffer=new StringBuffer("");
		if (width!=null)
			stringBuffer.append(" width=").append(width);
		if (align!=null)
			stringBuffer.append(" align=").append(align);
		if ("true".equals(nowrap))
			stringBuffer.append(" nowrap");
		return stringBuffer;
	}	

}
