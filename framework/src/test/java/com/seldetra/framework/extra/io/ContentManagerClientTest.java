/*
 * Exercises ContentManagerClient end to end against a repository that is a fresh temporary folder.
 * The test opens the client and adds three documents, two from beans and one from XML, through a
 * config string mapping attributes to properties. It then searches with criteria, maps results
 * back to beans and downloads content before closing. Criteria accumulate on the client between
 * buscar calls, so clear runs before each new search. After close, a search throws.
 */
package com.seldetra.framework.extra.io;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.mm.beans.CMBItem;
import com.seldetra.framework.extra.DocumentoXml;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Against the Content Manager stand-in of stubs/: the repository is the folder named by servidor. */
class ContentManagerClientTest {

	/**
	 * Bean read by addItem through its getters and filled by readArray through its setters. pid
	 * and origen have setters only; the test checks them through the fields.
	 */
	public static class Documento {
		private String titulo, numero, pid, origen;
		private Date fecha;
		public String getTitulo() { return titulo; }
		public void setTitulo(String titulo) { this.titulo = titulo; }
		public String getNumero() { return numero; }
		public void setNumero(String numero) { this.numero = numero; }
		public Date getFecha() { return fecha; }
		public void setFecha(Date fecha) { this.fecha = fecha; }
		public void setPid(String pid) { this.pid = pid; }
		public void setOrigen(String origen) { this.origen = origen; }
	}

	@TempDir
	Path dir;

	@Test
	void documentsAreAddedFoundReadAndDownloaded() throws Exception {
		ContentManagerClient cm = new ContentManagerClient();
		cm.setServidor(Files.createDirectory(dir.resolve("cm")).toString());
		cm.open();
		// The new folder's PID becomes the parent of the first document; the others pass null and
		// are added with no folder.
		String carpeta = cm.getConexion().createItem("folder", "Expediente", null, null).getPidString();
		// Each pair is ATTRIBUTE=property; a value starting with $ is taken literally, which is
		// why the document read back has origen "pruebas".
		String config = "TITULO=titulo,NUMERO=numero,FECHA=fecha,ORIGEN=$pruebas";

		Documento uno = new Documento();
		uno.setTitulo("uno");
		uno.setNumero("1");
		uno.setFecha(new GregorianCalendar(2024, 0, 2, 3, 4, 5).getTime());
		Path archivoUno = Files.write(dir.resolve("uno.bin"), new byte[] { 1, 2, 3, 0, (byte) 255 });
		String pidUno = cm.addItem(uno, archivoUno.toString(), "Documento", carpeta, config);
		DocumentoXml dos = new DocumentoXml();
		dos.openSource("<doc><titulo>dos</titulo><numero>2</numero></doc>", "UTF-8");
		Path archivoDos = Files.write(dir.resolve("dos.txt"), "dos".getBytes(StandardCharsets.UTF_8));
		// The XML's root element is the source; its titulo and numero children fill the attributes
		// like bean properties.
		cm.addItem(dos.raiz, archivoDos.toString(), "Documento", null, config);
		Documento tres = new Documento();
		tres.setTitulo("tres");
		cm.addItem(tres, archivoDos.toString(), "Documento", null, config);

		cm.addCriterio("TITULO", "=", "uno");
		List items = cm.buscar("Documento");
		assertEquals(1, items.size());
		CMBItem item = (CMBItem) items.get(0);
		// The Date property is stored as text in the form year-month-day hour:minute:second.
		assertEquals("2024-01-02 03:04:05", item.getAttrValue("FECHA"));
		// The reverse mapping reads property=ATTRIBUTE, and $PID gives the item's PID rather than
		// an attribute value.
		Documento leido = (Documento) cm.readArray(Documento.class.getName(), "titulo=TITULO,numero=NUMERO,pid=$PID,origen=ORIGEN").get(0);
		assertEquals(List.of("uno", "1", pidUno, "pruebas"), List.of(leido.titulo, leido.numero, leido.pid, leido.origen));

		String nombre = cm.getDocumento(pidUno, dir.resolve("bajada").toString(), " mi doc.v1.bin ");
		// The requested name is trimmed, and the space and the dot before v1 become underscores,
		// while the extension's dot stays: " mi doc.v1.bin " gives "mi_doc_v1.bin".
		assertEquals("mi_doc_v1.bin", nombre);
		assertArrayEquals(Files.readAllBytes(archivoUno), Files.readAllBytes(dir.resolve("bajada").resolve(nombre)));

		// the document built from XML: found by its other attribute; no criteria: all of a type
		cm.clear();
		// uno has NUMERO "1" and tres has an empty one, so only the XML document passes > 1.
		cm.addCriterio("NUMERO", ">", "1");
		assertEquals("dos", ((CMBItem) cm.buscar("Documento").get(0)).getAttrValue("TITULO"));
		cm.clear();
		// attributes without a value are stored empty
		cm.addCriterio("TITULO", "=", "tres");
		item = (CMBItem) cm.buscar("Documento").get(0);
		assertEquals(List.of("", ""), List.of(item.getAttrValue("NUMERO"), item.getAttrValue("FECHA")));
		cm.clear();
		// No criteria matches all three documents of the type, and an unknown type gives an empty
		// list rather than an exception.
		assertEquals(3, cm.buscar("Documento").size());
		assertEquals(List.of(), cm.buscar("Factura"));
		cm.close();
		assertThrows(Exception.class, () -> cm.buscar("Documento"));
	}
}
