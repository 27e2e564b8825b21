package com.seldetra.framework.util.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.postgresql.ds.PGSimpleDataSource;

import com.lowagie.text.pdf.PdfReader;
import com.seldetra.framework.parameters.LoadProperties;
import com.seldetra.framework.test.MemoryNaming;

/**
 * Reports and printing as the settings of ReportProperties.properties drive them: the example's
 * template, PostgreSQL rows through a JNDI data source, and the stand-in print command of stubs/.
 */
class ReportManagerTest {

	static Path dir;

	@BeforeAll
	static void settings() throws Exception {
		PGSimpleDataSource ds = new PGSimpleDataSource();
		ds.setUrl("jdbc:postgresql://127.0.0.1:5432/postgres?user=postgres");
		MemoryNaming.bind("jdbc/reportes", ds);
		// the one-argument form loads no report settings: ReportProperties reads its file itself
		LoadProperties.configure("seldetra");
		dir = Path.of(ReportManager.getInstance().ObtenerRutaPDF()).normalize();
		if (Files.exists(dir))
			try (Stream<Path> viejos = Files.walk(dir)) {
				viejos.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		Files.createDirectories(dir.resolve("cola"));
		Files.createDirectories(dir.resolve("impresos"));
	}

	@Test
	void reportIsFilledFromTheDataSourceWrittenAsPdfAndDeleted() throws Exception {
		ReportManager reportes = ReportManager.getInstance();
		Map parametros = new HashMap();
		parametros.put("TITULO", "Cuadrados de prueba");
		parametros.put("FILAS", "12");
		String pdf = reportes.EjecutarReporte("prueba1.jrxml", parametros, "prueba.pdf", true, "jdbc/reportes");
		assertEquals(dir + "/prueba.pdf", pdf);
		String texto = new String(new PdfReader(pdf).getPageContent(1), StandardCharsets.ISO_8859_1);
		assertTrue(texto.contains("(Cuadrados de prueba)Tj") && texto.contains("(144)Tj"), texto);
		assertTrue(reportes.EliminarArchivoPDF("prueba.pdf"));
		assertFalse(new File(pdf).exists());
		// a template that does not exist is logged, and no file name comes back
		assertNull(reportes.EjecutarReporte("noexiste.jrxml", parametros, "otro.pdf", true, "jdbc/reportes"));
	}

	@Test
	void printJobReachesThePrinterFolderAndLeavesTheQueue() throws Exception {
		ReportManager reportes = ReportManager.getInstance();
		assertEquals(Set.of("laser", "color"), reportes.ObtenerImpresorasDisponibles());
		for (String nombre : new String[] { "carta.pdf", "aviso.pdf", "perdido.pdf" })
			Files.writeString(dir.resolve(nombre), "%PDF-1.4 " + nombre);
		// with a backup copy the queued file goes to the printed folder, otherwise it is deleted
		assertTrue(reportes.MandarColaImpresion("carta.pdf", "color", true));
		assertTrue(reportes.MandarColaImpresion("aviso.pdf", "laser", false));
		assertEquals("%PDF-1.4 carta.pdf", Files.readString(dir.resolve("color/carta.pdf")));
		assertEquals("%PDF-1.4 aviso.pdf", Files.readString(dir.resolve("laser/aviso.pdf")));
		assertTrue(Files.exists(dir.resolve("impresos/carta.pdf")));
		assertFalse(Files.exists(dir.resolve("impresos/aviso.pdf")));
		// an unknown printer is logged and prints nothing
		assertFalse(reportes.MandarColaImpresion("perdido.pdf", "matricial", false));
		assertEquals(Set.of("perdido.pdf"), Set.of(dir.resolve("cola").toFile().list()));
	}
}
