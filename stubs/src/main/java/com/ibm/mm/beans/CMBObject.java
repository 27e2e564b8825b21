// Stand-in for IBM Content Manager's content object bean (com.ibm.mm.beans.CMBObject), which
// cannot be had here: the bytes and MIME type of a document's content, handed to
// ws.synopsis.cm.CMObject.createItem.
package com.ibm.mm.beans;

public class CMBObject
{
	private byte[] data;
	private String mimeType;

	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}
}
