/*
 * A tree node that pairs one OpcionStrutsVO with an optional list of child nodes. The child list
 * is created lazily on the first agregarOpcion. A root node usually has no option of its own, and
 * its children are the top-level entries. formatMenu serializes the tree into a nested array
 * literal, and buscarSubMenu searches it depth-first by option code.
 */
package com.seldetra.framework.web.taglib.security;

import com.adm.interfaz.OpcionStrutsVO;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuVO implements Serializable {

	private OpcionStrutsVO opcion = null;

	private ArrayList listaSubOpciones = null;

	public void agregarOpcion(MenuVO opcion) {
		if (listaSubOpciones == null) {
			listaSubOpciones = new ArrayList();
		}
		listaSubOpciones.add(opcion);
	}

	public ArrayList getListaSubOpciones() {
		return listaSubOpciones;
	}

	public OpcionStrutsVO getOpcion() {
		return opcion;
	}

	public void setListaSubOpciones(ArrayList list) {
		listaSubOpciones = list;
	}

	public void setOpcion(OpcionStrutsVO struts) {
		opcion = struts;
	}

	/**
	 * With base true the node is rendered as the root: each child is wrapped in "[' ', null," and
	 * "],". With base false an option-less node yields "". Otherwise a node with a child list,
	 * even an empty one, writes 'null' followed by its children, and a node without a list writes
	 * its url. For example, a root with one leaf "A" whose url is "/x" gives "[[' ',
	 * null,['A','/x',],\n],\n\n];\n".
	 */
	private String formatMenu(boolean base) {
		String texto = "";
		ArrayList subniveles;
		if (!base) {
			if (opcion == null) {
				return texto;
			}

			texto += "[";
			texto += "'" + opcion.getDescripcion() + "',";

			subniveles = listaSubOpciones;

			if (subniveles != null) {
				texto += "'null',\n";
				for (int j = 0; j < subniveles.size(); j++) {
					MenuVO temp = (MenuVO) subniveles.get(j);

					texto += temp.formatMenu(false);
				}
			} else {
				texto += "'" + opcion.getUrl() + "',";
			}
			texto += "],\n";

		}

		if (base) {
			texto += "[";

			subniveles = getListaSubOpciones();
			if (subniveles != null) {
				for (int j = 0; j < subniveles.size(); j++) {
					MenuVO temp = (MenuVO) subniveles.get(j);
					texto += "[' ', null,";
					texto += temp.formatMenu(false);
					texto += "],\n\n";
				}
			}

			texto += "];\n";
		}

		return texto;
	}

	public String formatMenu() {
		return formatMenu(true);
	}

	/**
	 * Checks this node before its children and returns the first match in pre-order. Any
	 * exception, such as a null option code, is reported as null, the same as not found.
	 */
	public MenuVO buscarSubMenu(String codigo) {
		try {
			if (opcion != null && opcion.getCodOpcion().equals(codigo)) {
				return this;
			}
			if (listaSubOpciones == null || listaSubOpciones.size() == 0) {
				return null;
			}
			for (int j = 0; j < listaSubOpciones.size(); j++) {
				MenuVO submenu = (MenuVO) listaSubOpciones.get(j);
				MenuVO temp = submenu.buscarSubMenu(codigo);
				if (temp != null) {
					return temp;
				}

			}

			return null;
		} catch (Exception e) {
			return null;
		}

	}

}
