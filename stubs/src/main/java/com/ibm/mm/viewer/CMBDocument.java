// Stand-in for IBM Content Manager's viewer document (com.ibm.mm.viewer.CMBDocument), which
// cannot be had here: the content of a stored document as ws.synopsis.cm.CMObject.retrieveDocument
// reads it (PID, MIME type and bytes), ready to be written to a file by documentToFile.
package com.ibm.mm.viewer;

public class CMBDocument
{
	private final String pid;
	private final String mimeType;
	private final byte[] data;

	public CMBDocument(String pid, String mimeType, byte[] data)
	{
		this.pid = pid;
		this.mimeType = mimeType;
		this.data = data;
	}

	public String getPid()
	{
		return pid;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public byte[] getData()
	{
		return data;
	}
}
