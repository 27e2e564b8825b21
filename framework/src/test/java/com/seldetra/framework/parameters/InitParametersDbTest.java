package com.seldetra.framework.parameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.seldetra.framework.test.Database;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Any flag other than XML: the rows of the application's system from PR_FRAMEWORK.OBTENERPARAMETRO.
 */
class InitParametersDbTest {

	@Test
	void valuesComeFromTheDatabaseWhenTheFlagIsNotXml() throws Exception {
		Database.prepare();
		Properties flag = new Properties();
		flag.setProperty("initialParameters.flagParameterXML_DB", "DB");
		InitialParameterProperties.setUserProperties(flag);

		assertEquals("Pruebas (base de datos)", InitParameters.getValue("APP_NOMBRE"));
		// only the rows of system PRUEBA are loaded, and nothing of the XML file
		assertNull(InitParameters.getValue("SOLO_OTRO"));
		assertNull(InitParameters.getValue("ACSELX_DATASOURCE"));
	}
}
