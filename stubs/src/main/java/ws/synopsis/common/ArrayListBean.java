// Stand-in for the Synopsis framework's list bean (ws.synopsis.common.ArrayListBean), which
// cannot be had here: an ArrayList with the Spanish-named accessors OptionMenu calls
// (getTamanio for the size, getElemento for the element at an index).
package ws.synopsis.common;

import java.util.ArrayList;

public class ArrayListBean extends ArrayList<Object>
{
	private static final long serialVersionUID = 1L;

	public int getTamanio()
	{
		return size();
	}

	public Object getElemento(int indice)
	{
		return get(indice);
	}
}
