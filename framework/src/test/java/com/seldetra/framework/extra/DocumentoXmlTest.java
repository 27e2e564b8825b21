/*
 * Checks DocumentoXml and NodoXml on a small order document. It parses from a file or a string
 * with a given encoding, reads attributes and plain or typed child values, finds nodes by tag or
 * attribute, and writes a node back as XML. It then builds a document from scratch, copies nodes
 * from another document, removes one and checks that markup characters in values round-trip. Every
 * query starts from raiz, the root NodoXml.
 */
package com.seldetra.framework.extra;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

class DocumentoXmlTest {

	/**
	 * Each part of the sample serves a case below: text with a non-ASCII letter, two items told
	 * apart by cod, a mixed-content nota and an empty vacio.
	 */
	static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<pedido id=\"7\">\n"
			+ "  <cliente tipo=\"VIP\">Ana Nuñez</cliente>\n"
			+ "  <item cod=\"A1\" tipo=\"x\"><cant>2</cant><precio>1.5</precio></item>\n"
			+ "  <item cod=\"B2\"><cant>3</cant><precio>2.25</precio></item>\n"
			+ "  <nota>x<b>y</b>z</nota>\n"
			+ "  <vacio/>\n"
			+ "</pedido>";

	@TempDir
	Path dir;

	/**
	 * Parses a string with UTF-8 named as its encoding.
	 */
	private static DocumentoXml abrir(String xml) throws SAXException {
		DocumentoXml doc = new DocumentoXml();
		doc.openSource(xml, "UTF-8");
		return doc;
	}

	@Test
	void readFileAndQuery() throws Exception {
		Path f = dir.resolve("pedido.xml");
		Files.write(f, XML.getBytes(StandardCharsets.UTF_8));
		DocumentoXml doc = new DocumentoXml();
		doc.openFile(f.toString());
		NodoXml raiz = doc.raiz;

		assertEquals("pedido", raiz.nodo.getNodeName());
		assertEquals("7", raiz.getAtributo("id"));
		assertEquals("Ana Nuñez", raiz.getValorHijo("cliente"));
		ListaNodosXml items = raiz.getNodosByTag("item");
		assertEquals(2, items.size());
		assertEquals("B2", items.get(1).getAtributo("cod"));
		assertEquals("A1", raiz.getNodoByTag("item").getAtributo("cod"));
		assertEquals(2, items.get(0).getValorHijoInt("cant"));
		assertEquals(1.5, items.get(0).getValorHijoDouble("precio"));
		assertEquals("3", raiz.getNodoByAttr("cod", "B2").getValorHijo("cant"));
		assertEquals("VIP", raiz.getNodosByAttr("tipo", "VIP").get(0).getAtributo("tipo"));
		assertEquals("<item cod=\"A1\" tipo=\"x\"><cant>2</cant><precio>1.5</precio></item>", items.get(0).getXml());
	}

	@Test
	void queryRules() throws Exception {
		NodoXml raiz = abrir(XML).raiz;

		// null tag: element children only; a tag matches any node type by name
		assertEquals(5, raiz.getNodosByTag(null).size());
		// The six #text nodes are the whitespace runs between and after the five child elements.
		assertEquals(6, raiz.getNodosByTag("#text").size());
		assertNull(raiz.getNodoByTag("nada"));
		assertNull(raiz.getValorHijo("nada"));

		// getValor reads direct text only, getValorHijosConcat every depth
		NodoXml nota = raiz.getNodoByTag("nota");
		// nota holds "x", then <b>y</b>, then "z". getValor joins only the text directly inside
		// it, while getValorHijosConcat also takes the y inside b.
		assertEquals("xz", nota.getValor());
		assertEquals("xyz", nota.getValorHijosConcat());
		NodoXml vacio = raiz.getNodoByTag("vacio");
		// An element with no text gives null from both methods, not an empty string.
		assertNull(vacio.getValor());
		assertNull(vacio.getValorHijosConcat());

		// by attribute: only children with children; "" matches a missing attribute, null nothing
		ListaNodosXml sinTipo = raiz.getNodosByAttr("tipo", "");
		// cliente and the first item carry tipo, and vacio has no children, which leaves the
		// second item and nota.
		assertEquals(2, sinTipo.size());
		assertEquals("B2", sinTipo.get(0).getAtributo("cod"));
		assertEquals("nota", sinTipo.get(1).nodo.getNodeName());
		assertEquals(0, raiz.getNodosByAttr("tipo", null).size());
		assertNull(raiz.getNodoByAttr("cod", "Z9"));
		assertNull(vacio.getNodoByAttr("cod", "A1"));
	}

	@Test
	void openEncodingsRootAndErrors() throws Exception {
		DocumentoXml doc = new DocumentoXml();
		// The second argument may be a content type, whose charset names the encoding.
		doc.openSource("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a><b>año</b></a>", "text/xml; charset=ISO-8859-1");
		assertEquals("año", doc.raiz.getValorHijo("b"));
		doc.openSource("<?xml version=\"1.0\" encoding=\"UTF-8\"?><a><b>año</b></a>", "text/xml; charset=UTF-8");
		assertEquals("año", doc.raiz.getValorHijo("b"));

		// the root is the first top-level node with children: a leading comment is skipped
		doc.openSource("<!-- c --><a><b>1</b></a>");
		assertEquals("a", doc.raiz.nodo.getNodeName());

		// A root with no children, unclosed markup, a null encoding and a missing file each raise
		// SAXException.
		assertThrows(SAXException.class, () -> doc.openSource("<a/>"));
		assertThrows(SAXException.class, () -> doc.openSource("<a><b></a>"));
		assertThrows(SAXException.class, () -> doc.openSource("<a>1</a>", null));
		assertThrows(SAXException.class, () -> doc.openFile(dir.resolve("no.xml").toString()));
	}

	@Test
	void buildAndReadBack() throws Exception {
		DocumentoXml doc = new DocumentoXml();
		// crear starts a new document whose root is named pedido.
		doc.crear("pedido");
		NodoXml raiz = doc.raiz;
		raiz.setAtributo("id", "9");
		NodoXml item = raiz.addNodo("item");
		item.setAtributo("cod", "C3");
		item.addNodo("cant").setValor("4");
		NodoXml nota = raiz.addNodo("nota");
		// setValor appends rather than replaces, so "a" followed by "b" gives "ab".
		nota.setValor("a");
		nota.setValor("b");
		String xml = raiz.getXml();
		assertEquals("<pedido id=\"9\"><item cod=\"C3\"><cant>4</cant></item><nota>ab</nota></pedido>", xml);

		DocumentoXml leido = abrir(xml);
		assertEquals(4, leido.raiz.getNodoByAttr("cod", "C3").getValorHijoInt("cant"));
		assertEquals("ab", leido.raiz.getValorHijo("nota"));

		// addNodo(NodoXml) deep-copies a node of another document and returns the original;
		// text is copied only when the node has no element children
		NodoXml otro = abrir(XML).raiz;
		NodoXml original = otro.getNodoByAttr("cod", "B2");
		assertSame(original, raiz.addNodo(original));
		raiz.addNodo(otro.getNodoByTag("nota"));
		// Removing the built nota leaves only the copied one, whose x and z are dropped because it
		// has the element child b.
		raiz.borraNodo(nota);
		assertEquals("<pedido id=\"9\"><item cod=\"C3\"><cant>4</cant></item>"
				+ "<item cod=\"B2\"><cant>3</cant><precio>2.25</precio></item>"
				+ "<nota><b>y</b></nota></pedido>", raiz.getXml());
		// Parsed again, the root holds item, item and nota as its element children.
		assertEquals(3, abrir(raiz.getXml()).raiz.getNodosByTag(null).size());

		// attribute and text values with markup characters are escaped and read back as they were
		NodoXml marca = raiz.addNodo("marca");
		// Written raw, the quote, the less-than sign and the ampersand would break the attribute
		// and the text.
		marca.setAtributo("t", "a\"<&");
		marca.setValor("x<y & z");
		NodoXml leida = abrir(raiz.getXml()).raiz.getNodoByTag("marca");
		assertEquals("a\"<&", leida.getAtributo("t"));
		assertEquals("x<y & z", leida.getValor());
	}
}
