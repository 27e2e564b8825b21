/*
 * Checks the lists that CacheManager builds from the test cache definition and the label lookup in
 * ActionBase that relies on them. A list's rows read back as value=label strings, and an unknown
 * list name gives null. A missing definition folder or a definition that is not well-formed XML
 * also gives null. All the tests share the database that prepare sets up once, before any of them
 * runs.
 */
package com.seldetra.framework.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.seldetra.framework.extra.web.ActionBase;
import com.seldetra.framework.parameters.InitParameters;
import com.seldetra.framework.parameters.InitialParameterProperties;
import com.seldetra.framework.test.Database;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.DynaBean;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The lists of the tests' cache.xml: a query with and without a parameter, and a stored function
 * on the data source that a parameter names.
 */
class CacheManagerTest {

	@BeforeAll
	static void prepare() throws Exception {
		Database.prepare();
	}

	/**
	 * Turns each DynaBean row into "value=label" so that a whole list compares in one
	 * assertEquals. The unchecked cast assumes that every element is a DynaBean.
	 */
	static List<String> filas(ArrayList lista) {
		return ((List<DynaBean>) lista).stream().map(f -> f.get("value") + "=" + f.get("label")).collect(Collectors.toList());
	}

	@Test
	void listsOfTheCacheDefinitionComeFromTheDatabase() {
		assertEquals(List.of("ES=Espana"), filas(CacheManager.getList("PAISES_EUROPA")));
		assertEquals(List.of("CL=Chile", "PE=Peru"), filas(CacheManager.getList("PAISES_AMERICA")));
		// The fifth client keeps its markup characters exactly as stored, with no escaping in the
		// list.
		assertEquals(List.of("1=Ana", "2=Luis", "3=Rosa", "4=Juan", "5=<R&D> a&&b <"), filas(CacheManager.getList("CLIENTES")));
		assertNull(CacheManager.getList("NO_EXISTE"));
	}

	@Test
	void aMissingOrMalformedCacheDefinitionGivesNoList() throws Exception {
		String carpeta = InitialParameterProperties.CARPETA_DEFECTO;
		Path rota = Files.createTempDirectory("cache");
		// The definition path is appended to the temporary directory, so setting CARPETA_DEFECTO
		// to rota + carpeta makes the lookup find the truncated XML written next.
		Path fichero = Path.of(rota + InitialParameterProperties.getInstance().getInitialParameteresCachePath());
		Files.createDirectories(fichero.getParent());
		Files.writeString(fichero, "<cache><Parameter><list>ROTA</list>");
		try {
			// The first folder does not exist, and the second holds a definition that does not
			// parse; both must give null for the list.
			for (String otra : new String[] {carpeta + "noexiste/", rota + carpeta}) {
				InitialParameterProperties.CARPETA_DEFECTO = otra;
				InitParameters.put("CARGA_INICIAL_LISTAS", "");
				assertNull(CacheManager.getList("ROTA"));
			}
		} finally {
			// Puts back the default folder and the emptied parameter, so later tests read the real
			// definition.
			InitialParameterProperties.CARPETA_DEFECTO = carpeta;
			InitParameters.put("CARGA_INICIAL_LISTAS", "");
		}
	}

	@Test
	void actionBaseFindsTheLabelOfACode() {
		ActionBase accion = new ActionBase();
		assertEquals("Chile", accion.getDescripcionCache("PAISES_AMERICA", "CL"));
		// An unknown code and an unknown list both give an empty string, not null.
		assertEquals("", accion.getDescripcionCache("PAISES_AMERICA", "ES"));
		assertEquals("", accion.getDescripcionCache("NO_EXISTE", "CL"));
	}
}
