// Stand-in for IBM Content Manager's item bean (com.ibm.mm.beans.CMBItem), which cannot be had
// here: an item read from the stand-in repository of ws.synopsis.cm.CMObject, with its PID and
// its attributes (name to value).
package com.ibm.mm.beans;

import java.util.HashMap;
import java.util.Map;

public class CMBItem
{
	private final String pid;
	private final Map<String, String> atributos;

	public CMBItem(String pid, Map<String, String> atributos)
	{
		this.pid = pid;
		this.atributos = new HashMap<String, String>(atributos);
	}

	public String getPidString()
	{
		return pid;
	}

	/**
	 * Null when the item has no such attribute.
	 */
	public String getAttrValue(String nombre)
	{
		return atributos.get(nombre);
	}

	public String toString()
	{
		return pid + atributos;
	}
}
