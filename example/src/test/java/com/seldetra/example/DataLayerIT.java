package com.seldetra.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * datos.jsp: parameters, cached lists and the configurable DAO on the example's database (the
 * framework's schema and the example's rows, made by the build before Jetty starts).
 */
class DataLayerIT {

	@Test
	void pageShowsWhatPostgresqlComputed() throws Exception {
		String page = StartupIT.get("datos.jsp");
		for (String valor : new String[] { "xml\">Seldetra example<", "xmlUnknown\">null<", "db\">Seldetra example (database)<",
				"dbUnknown\">0 rows<", "list\">Example<", "label\">Example<", "listStore\">EJEMPLO,REPORTES<", "listUnknown\">null<",
				"getArray\">Data,Data layer,Start<", "getObject\">Start<", "getFirstElement\">/index.jsp<", "execute\">3 Example<",
				"getInt\">3<", "getString\">HOLA<", "getDouble\">1.5<",
				"getArrayXml\">&lt;ROOT>&lt;DATA>&lt;OPCION>&lt;CODIGO>01&lt;/CODIGO>&lt;DESCRIPCION>Start&lt;/DESCRIPCION>&lt;/OPCION>"
						+ "&lt;OPCION>&lt;CODIGO>02&lt;/CODIGO>&lt;DESCRIPCION>Data&lt;/DESCRIPCION>&lt;/OPCION>&lt;/DATA>&lt;/ROOT><",
				"xmlCount\">2 of 3<", "wrongConfig\">DAOException: Error al invocar a la funcion null" })
			assertTrue(page.contains("id=\"" + valor), valor + " in\n" + page);
	}
}
