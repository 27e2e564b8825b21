/*
 * Wraps a DOM Node together with its owning DocumentoXml and a parent wrapper. The search methods
 * build new wrappers on every call rather than caching them. The value readers concatenate text
 * nodes, and getXml serializes the subtree recursively. The add and set methods create nodes
 * through the owning document, so that document must already hold a Document from crear or an open
 * method.
 */
package com.seldetra.framework.extra;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodoXml {
	
	public static Logger logger = null;
	public DocumentoXml documento;
	public NodoXml padre;
	public Node nodo;
		
	public NodoXml(DocumentoXml doc,NodoXml padre ,Node nodo ) {
		this.documento=doc;
		this.padre=padre;
		this.nodo=nodo;
	}
	
	/**
	 * On an Element, DOM returns an empty string for a missing attribute. Only non-Element nodes
	 * give null.
	 */
	public String getAtributo(String nombre) {
		   if (nodo instanceof Element)
		     return ((Element)nodo).getAttribute(nombre);
		   else
		   	  return null;
	}
	
	public boolean tieneHijos() {
		return nodo.hasChildNodes();
	}
	/**
	 * A null tag returns only the Element children. Any other tag is compared with the exact node
	 * name, so "#text" would return the text children.
	 */
	public ListaNodosXml getNodosByTag(String tag) {
		
		if (logger == null) logger = AppLogger.init(this.getClass());
		ListaNodosXml lst=new ListaNodosXml();
		NodeList lstHijos=nodo.getChildNodes();
		int n=lstHijos.getLength();
		for (int i=0;i<n;i++) {
			Node item=lstHijos.item(i);
			if (tag==null && item instanceof Element)
			  lst.add(new NodoXml(documento,this,item));
			else 
			   if (item.getNodeName().equals(tag)) 
			      lst.add(new NodoXml(documento,this,item));
		}
		return lst;
	}
	
	public NodoXml getNodoByTag(String tag) {
		ListaNodosXml lst=getNodosByTag(tag);
		if (lst.size()==0)
			return null;
		return lst.get(0);
	}
	
	/**
	 * Reads only the first matching child and returns null when none exists. The typed variants
	 * below then fail on that null.
	 */
	public String getValorHijo(String tagHijo) {
		ListaNodosXml lst=getNodosByTag(tagHijo);
		if (lst.size()==0)
			return null;
		
		NodoXml hijo=lst.get(0);
		return hijo.getValor();
	}
	/**
	 * Recurses through all descendants. Example: <a>x<b>y</b>z</a> gives "xyz", while getValor
	 * gives "xz". A childless Element returns its null node value.
	 */
	public String getValorHijosConcat() {
		if (logger == null) logger = AppLogger.init(this.getClass());
		StringBuffer buff=new StringBuffer(16384);
		String txt;
		
		if (nodo.hasChildNodes()==false) return nodo.getNodeValue();
		NodeList lst=nodo.getChildNodes();
		int n=lst.getLength();
		for (int i=0;i<n;i++) {
			NodoXml nodoXml=new NodoXml(documento, this, lst.item(i));
			txt=nodoXml.getValorHijosConcat();
			if (txt!=null) {
				buff.append(txt);
			}
		}
		return buff.toString();
	}
	
	public int getValorHijoInt(String tag) {
		return Integer.parseInt(getValorHijo(tag));
	}
	
	public long getValorHijoLong(String tag) {
		return Long.parseLong(getValorHijo(tag));
	}
	
	public double getValorHijoDouble(String tag) {
		return Double.parseDouble(getValorHijo(tag));
	}
	
	/**
	 * Joins only the direct children's node values. Child elements add nothing because their node
	 * value is null.
	 */
	public String getValor() {
		if (logger == null) logger = AppLogger.init(this.getClass());
		StringBuffer buff=new StringBuffer(16384);
		String txt;
		
		if (nodo.hasChildNodes()==false) return nodo.getNodeValue();
		NodeList lst=nodo.getChildNodes();
		int n=lst.getLength();
		for (int i=0;i<n;i++) {
			txt=lst.item(i).getNodeValue();
			if (txt!=null) {
				buff.append(txt);
			}
		}
		return buff.toString();
	}
	
	public int getValorInt() {
		return Integer.parseInt(getValor());
	}
	
	public long getValorLong() {
		return Long.parseLong(getValor());
	}
	
	public double getValorDouble() {
		return Double.parseDouble(getValor());
	}
	// se buscan los nodos hijos (con hijos propios) que tienen el atributo indicado y cuyo valor es exactamente el indicado
	public ListaNodosXml getNodosByAttr(String atributo,String valor) {
		ListaNodosXml lstRpta=new ListaNodosXml();
		Node nodoHijo;
		Element elem;
		String valorAtributo;
		NodeList lst=nodo.getChildNodes();
		int n=lst.getLength();
		if (n==0) return lstRpta;
		for (int i=0;i<n;i++) {
			nodoHijo=lst.item(i);
			if (nodoHijo.hasChildNodes()) { 
				elem=(Element)nodoHijo;	
				valorAtributo=elem.getAttribute(atributo);
				// A missing attribute reads as an empty string, so valor "" also matches children
				// that lack the attribute.
				if (valorAtributo.equals(valor)) {
					lstRpta.add(new NodoXml(documento,this,elem));
				}
			}
		}
		
		return lstRpta;
	}
	
	public NodoXml  getNodoByAttr(String atributo,String valor) {
		ListaNodosXml lst=getNodosByAttr( atributo, valor) ;
		if (lst.size()==0)
			return null;
		return lst.get(0);
	}
	
	public String getXml() {
		StringBuffer xml=new StringBuffer(1024);
		String txt;
		xml.append("<");
		xml.append(nodo.getNodeName());
		NamedNodeMap lstAttr=nodo.getAttributes();
		int n=lstAttr.getLength();
		for (int i=0;i<n;i++) {
			 Node attr=lstAttr.item(i);
			 xml.append(' ');
			 xml.append(attr.getNodeName());
			 xml.append("=\"");
			 // The ampersand is replaced first, so the entities added afterwards are not escaped a
			 // second time.
			 xml.append(attr.getNodeValue().replace("&","&amp;").replace("<","&lt;").replace("\"","&quot;"));
			 xml.append("\"");
		}
		xml.append(">");
		// Etiqueta con Hijos
		// ¿Qué pasa si tiene Texto y nodos hijos a la vez ....No lo soporta este método en todo caso buscar en xml.getValor()
		ListaNodosXml lst=getNodosByTag(null);
		n=lst.size();
		if (n>0) {
		 for (int i=0;i<n;i++) {
		 	 NodoXml nodoHijo=lst.get(i);
		 	 txt=nodoHijo.getXml();
		 	 xml.append(txt);
		 }
		} else {
		// Etiqueta con valor de texto
			txt=getValor();
			if (txt!=null) xml.append(txt.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;"));
		}
		xml.append("</");
		xml.append(nodo.getNodeName());
		xml.append(">");
		return xml.toString();
	}
	
	/**
	 * The cast requires this wrapper to hold an Element. The new element is appended last among
	 * the children.
	 */
	public NodoXml addNodo(String tag) {
		Element element = documento.getElement(tag);
		NodoXml subnodo = new NodoXml(documento,this,element);
		((Element)nodo).appendChild(element);
		return subnodo;
	}
	
	/**
	 * Deep-copies subnodo into this document by tag name, attributes, and element children, or its
	 * text when it has no element children. The return value is the source wrapper, now pointing
	 * at this parent and document, not the copy placed in the tree.
	 */
	public NodoXml addNodo(NodoXml subnodo) {
		subnodo.padre = this;
		subnodo.documento = this.documento;
		NodoXml nodoNuevo = this.addNodo(subnodo.nodo.getNodeName());
//	Para obtener atributos del nodo
		 NamedNodeMap namedNodeMap =subnodo.nodo.getAttributes();
		 int tamanio = namedNodeMap.getLength();
		 for(int i=0;i<tamanio;i++){
			 nodoNuevo.setAtributo(namedNodeMap.item(i).getNodeName(),namedNodeMap.item(i).getNodeValue());
		 }
		 ListaNodosXml lista = subnodo.getNodosByTag(null);
		 if(lista.size() > 0){
			for( int j=0;j<lista.size();j++){
				nodoNuevo.addNodo(lista.get(j));
			}			
		 }else{
			 if (subnodo.getValor()!= null)
					nodoNuevo.setValor(subnodo.getValor());
		 }
		return subnodo;
	}	
	
	public void setAtributo(String name, String value) {
		((Element)nodo).setAttribute(name, value);
	}
	
	/**
	 * Appends a new text node and keeps any existing text. Calling it twice therefore makes
	 * getValor return both strings joined.
	 */
	public void setValor(String txt) {
		Node nodoTxt = documento.getTextNode(txt);
		nodo.appendChild(nodoTxt);
	}
	
	/**
	 * DOM throws if the given node is not a direct child of this node.
	 */
	public void borraNodo(NodoXml nodoHijo){
		nodo.removeChild(nodoHijo.nodo);
	}
}
