/*
 * Parses or builds a DOM document and exposes its root as a NodoXml tree. The open methods parse
 * from a URL, a file path or a string, store the result in documento and then call cargaNodoRaiz
 * to set raiz. crear starts an empty document with a named root wrapper instead. NodoXml then
 * calls getElement and getTextNode so the nodes it adds belong to this same document.
 */
package com.seldetra.framework.extra;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DocumentoXml {
	
	public Document documento;
	public NodoXml raiz;
	/**
	 * Static, so every constructor call replaces the builder that all instances share.
	 */
	private static DocumentBuilder builder ;
	    
	public DocumentoXml() {
		builder=null;
		try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance() ;
				// No se resuelven entidades externas
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder = factory.newDocumentBuilder() ;
		} catch (Exception e) {
			throw new RuntimeException("Error al crear clase DocumentoXml :"+e);
		}
	}
	
	/**
	 * Any failure, including a bad URL or an I/O error, is rethrown as a SAXException carrying the
	 * URL.
	 */
	public void openUrl(String url) throws SAXException {
		try {
			if (builder == null) throw new SAXException("El builder es nulo");
			URL urlSource = new URL(url);
			InputStream in = urlSource.openStream();
			this.documento = builder.parse(in);
			in.close();		
			cargaNodoRaiz();		
		} catch (Exception e) {
			throw new SAXException("Error al analizar codigo xml desde el url: "+url+" --> "+e);
		} 
	}
	public void openFile(String archivo) throws SAXException {
		try {
			if (builder == null) throw new SAXException("El builder es nulo");
			File file=new File(archivo);			
			this.documento = builder.parse(file);
			cargaNodoRaiz();
		} catch (Exception e) {
			throw new SAXException("Error al leer archivo xml : "+archivo+" --> "+e);
		} 
		
	}
	public void openSource(String xml,String encode) throws SAXException {
		try {
			if (builder == null) throw new SAXException("El builder es nulo");
			ByteArrayInputStream in;
			// The encoding is matched by substring, so "UTF-8" or "text/xml; UTF-8" both select
			// UTF-8 bytes. Anything else, including the empty string from the one-argument
			// overload, uses the platform default charset.
			if (encode.indexOf("UTF-8")!=-1) {
				in=new ByteArrayInputStream(xml.getBytes("UTF-8"));
			} else if (encode.indexOf("ISO-8859-1")!=-1) 
				in=new ByteArrayInputStream(xml.getBytes("ISO-8859-1"));
			else 
				in=new ByteArrayInputStream(xml.getBytes());
			
			this.documento = builder.parse(in);
			in.close();		
			cargaNodoRaiz();				
		} catch (Exception e) {
			throw new SAXException("Error al analizar codigo xml : "+xml+" --> "+e);
		} 
		
	}
	public void openSource(String xml) throws SAXException {
		openSource( xml,"");
	}

	/**
	 * Takes the first top-level node that has children. Example: a leading comment has no children
	 * and is skipped. A document whose only element is empty, such as <a/>, throws.
	 */
	private void cargaNodoRaiz() {
		NodeList lst=documento.getChildNodes();
		int n=lst.getLength();
		for (int i=0;i<n;i++) {
			Node nodo=lst.item(i);
			if (nodo.hasChildNodes()) {
				this.raiz=new NodoXml(this,null,nodo);
				return;
			}
		}
		throw new RuntimeException("No se ha podido encontrar el nodo raiz de un documento Xml");
	}
	
	/**
	 * The root element is created by this document's builder and wrapped in raiz, but it is not
	 * appended to documento here.
	 */
	public void crear(String tagRaiz) {
		documento=builder.newDocument();
		Element elem=getElement(tagRaiz);
		raiz=new NodoXml(this,null,elem);
	}
	
	protected Element getElement(String tag) {
		return documento.createElement(tag);
	}
	
	protected Node getTextNode(String valor){
		return documento.createTextNode(valor);
	}

}
