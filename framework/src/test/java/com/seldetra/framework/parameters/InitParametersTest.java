/*
 * Reads parameters after Database.prepare: the application name, the data source name matching
 * Database.JNDI, and null for a key that does not exist.
 */
package com.seldetra.framework.parameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.seldetra.framework.test.Database;

import org.junit.jupiter.api.Test;

/**
 * flagParameterXML_DB=XML in the tests' InitialFramework.properties: the parameters XML file.
 */
class InitParametersTest {

	@Test
	void valuesComeFromTheParametersXml() throws Exception {
		Database.prepare();
		assertEquals("Pruebas (XML)", InitParameters.getValue("APP_NOMBRE"));
		assertEquals("java:comp/env/jdbc/seldetraDS", InitParameters.getValue("initialParameters.dataSource"));
		assertNull(InitParameters.getValue("NO_EXISTE"));
	}
}
