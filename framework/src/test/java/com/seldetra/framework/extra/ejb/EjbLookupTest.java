/*
 * Checks that the framework's EJB lookup helpers, the static ones on ClaseBaseFramework and those
 * reached through ServletBase, ActionBase and TagSupportBase, return an EjbTest for both remote
 * and local names. A failed lookup must surface as an exception with a fixed message. configure
 * runs once before both tests. It initialises the framework, then fetches the remote home through
 * an InitialContext built from the INITIAL_CONTEXT_FACTORY init parameter and SERVIDOR. It binds
 * that same object into MemoryNaming, so local lookups find it.
 */
package com.seldetra.framework.extra.ejb;

import static org.junit.jupiter.api.Assertions.*;

import com.seldetra.framework.extra.ClaseBaseFramework;
import com.seldetra.framework.extra.web.ActionBase;
import com.seldetra.framework.extra.web.ServletBase;
import com.seldetra.framework.extra.web.taglibs.TagSupportBase;
import com.seldetra.framework.test.MemoryNaming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Remote homes come from the EJB container stand-in of stubs/ (named by the parameter
 * INITIAL_CONTEXT_FACTORY, src/test/resources/ejb-homes.properties); a local home is bound in the
 * tests' default naming.
 */
class EjbLookupTest {

	/**
	 * Provider URL used both by the setup's own InitialContext and by every getEjbRemoto call, so
	 * both reach the same naming provider.
	 */
	static final String SERVIDOR = "iiop://127.0.0.1:2809";

	@BeforeAll
	static void configure() throws Exception {
		ClaseBaseEjb.initFrameWork("seldetra");
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, ClaseBaseFramework.getInitParam("INITIAL_CONTEXT_FACTORY"));
		env.put(Context.PROVIDER_URL, SERVIDOR);
		// The local name must be in MemoryNaming before any test runs; without it getEjbLocal and
		// getEjbLocalParam would find nothing under local/EjbTest.
		MemoryNaming.bind("local/EjbTest", new InitialContext(env).lookup("ejb/EjbTest"));
		new TagSupportBase(); // as a tag on a page: gives the tags their logger
	}

	@Test
	void remoteAndLocalLookupsGiveAnEjbTest() throws Exception {
		assertInstanceOf(EjbTest.class, ClaseBaseFramework.getEjbRemoto(SERVIDOR, "ejb/EjbTest"));
		assertInstanceOf(EjbTest.class, TagSupportBase.getEjbRemoto(SERVIDOR, "ejb/EjbTest"));
		// The Param variants are given parameter keys, not a provider URL or a JNDI name.
		assertInstanceOf(EjbTest.class, ServletBase.getEjbRemotoParam("EJB_SERVIDOR", "EJB_TEST"));
		assertInstanceOf(EjbTest.class, TagSupportBase.getEjbRemotoParam("EJB_SERVIDOR", "EJB_TEST"));
		assertInstanceOf(EjbTest.class, ClaseBaseFramework.getEjbLocal("local/EjbTest"));
		assertInstanceOf(EjbTest.class, TagSupportBase.getEjbLocal("local/EjbTest"));
		assertInstanceOf(EjbTest.class, ActionBase.getEjbLocalParam("EJB_LOCAL"));
	}

	@Test
	void aNameNotBoundThrowsTheFrameworksOwnException() {
		Exception e = assertThrows(Exception.class, () -> ClaseBaseFramework.getEjbRemoto(SERVIDOR, "ejb/NoExiste"));
		assertEquals("No se pudo obtener una referencia remota hacia EJB", e.getMessage());
		e = assertThrows(Exception.class, () -> TagSupportBase.getEjbRemoto(SERVIDOR, "ejb/NoExiste"));
		assertEquals("No se pudo obtener una referencia remota hacia EJB", e.getMessage());
		// Unlike the remote message above, the local one ends with the JNDI name that was asked
		// for.
		e = assertThrows(Exception.class, () -> ClaseBaseFramework.getEjbLocal("local/NoExiste"));
		assertEquals("No se pudo obtener una referencia remota hacia el EJB local/NoExiste", e.getMessage());
	}
}
