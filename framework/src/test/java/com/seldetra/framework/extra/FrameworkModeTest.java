/*
 * Checks that the framework mode decides where init parameters come from and where logs go.
 * ClaseBaseFramework, ServletBase, ActionBase and TagSupportBase must all give the same value for
 * a name, and also in integer and double form. The mode is the static
 * ClaseBaseFramework.tipoFramework, shared by every test, so the SINOPSYS test restores SELDETRA
 * in finally. The tests also check that value objects share one cache provider and how combo
 * options are written.
 */
package com.seldetra.framework.extra;

import static org.junit.jupiter.api.Assertions.*;

import com.seldetra.framework.extra.ejb.ClaseBaseEjb;
import com.seldetra.framework.extra.web.ActionBase;
import com.seldetra.framework.extra.web.ServletBase;
import com.seldetra.framework.extra.web.taglibs.TagSupportBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SELDETRA (the default) reads InitParameters (the tests' parameters.xml)
 * and logs to log4j; SINOPSYS reads ParameterManager and logs through Trace.
 */
class FrameworkModeTest {

	/**
	 * Reads one name through all four classes, so that a single assertion shows they agree.
	 */
	static List<String> parametros(String nombre) {
		return List.of(ClaseBaseFramework.getInitParam(nombre), ServletBase.getInitParam(nombre),
				ActionBase.getInitParam(nombre), TagSupportBase.getInitParam(nombre));
	}

	@Test
	void seldetraModeReadsInitParametersAndLogsToLog4j() {
		ClaseBaseEjb.initFrameWork("seldetra");
		assertEquals(List.of("seldetra", "seldetra", "seldetra", "seldetra"), parametros("MODO"));
		assertEquals(3, ClaseBaseFramework.getInitParamInteger("NUMERO"));
		assertEquals(3.0, TagSupportBase.getInitParamDouble("NUMERO"));
		// In this mode AppLogger must hand back the log4j logger named after the class.
		assertSame(Logger.getLogger(getClass().getName()), AppLogger.init(getClass()));
	}

	public record Opcion(String etiqueta) { }

	@Test
	void valueObjectsKeepTheCacheProviderAndComboOptionsAreNumbered() {
		// The provider is set through one ClaseBaseVO and then used by a different new one, so it
		// is shared rather than held per instance.
		new ClaseBaseVO().setCacheProvider((lista, codigo) -> lista + ":" + codigo);
		assertEquals("PAISES:CL", new ClaseBaseVO().getDescripcionCache("PAISES", "CL"));
		// Options are numbered by position, 0 and 1, and the one whose number equals the selected
		// value "1" gets SELECTED. Each label comes from the record's etiqueta property.
		assertEquals("<OPTION value=\"0\">Chile</OPTION>\n<OPTION value=\"1\" SELECTED >Peru</OPTION>\n",
				new ServletBase().getHtmlOpcComboBox("pais", new ArrayList(List.of(new Opcion("Chile"), new Opcion("Peru"))), "etiqueta", "1"));
	}

	@Test
	void sinopsysModeReadsParameterManagerAndLogsThroughTrace(@TempDir Path dir) throws Exception {
		// A system property names the parameter file; Files.writeString returns the path it wrote.
		System.setProperty("synopsis.parameters", Files.writeString(dir.resolve("p.properties"), "MODO=sinopsys\nNUMERO=7\n").toString());
		List<String> trazas = new ArrayList<>();
		// held here: the logging manager keeps loggers only weakly until Trace holds its own
		java.util.logging.Logger traza = java.util.logging.Logger.getLogger("synopsis");
		traza.addHandler(new Handler() {
			public void publish(LogRecord r) { trazas.add(r.getLevel() + r.getMessage()); }
			public void flush() { }
			public void close() { }
		});
		// The mode is switched directly on the static field, and the finally block switches it
		// back.
		ClaseBaseFramework.tipoFramework = ClaseBaseFramework.FRAMEWORK_SINOPSYS;
		try {
			assertEquals(List.of("sinopsys", "sinopsys", "sinopsys", "sinopsys"), parametros("MODO"));
			assertEquals(7, ActionBase.getInitParamInteger("NUMERO"));
			assertEquals(7.0, ServletBase.getInitParamDouble("NUMERO"));
			assertNull(ClaseBaseFramework.getInitParam("NO_EXISTE"));
			// A missing parameter gives null as text and -1 as an integer.
			assertEquals(-1, ClaseBaseFramework.getInitParamInteger("NO_EXISTE"));
			Logger log = AppLogger.init(String.class);
			log.info("hola");
			log.error("falla");
			// Trace puts the bracketed class name in front of each message, and log4j's error
			// arrives as SEVERE.
			assertEquals(List.of("INFO [ java.lang.String ] hola", "SEVERE [ java.lang.String ] falla"), trazas);
			// Keeps traza reachable until the records are checked, so its handler cannot be lost
			// before then.
			java.lang.ref.Reference.reachabilityFence(traza);
		} finally {
			ClaseBaseFramework.tipoFramework = ClaseBaseFramework.FRAMEWORK_SELDETRA;
		}
	}
}
