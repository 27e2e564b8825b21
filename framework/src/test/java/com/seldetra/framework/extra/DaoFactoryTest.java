package com.seldetra.framework.extra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldetra.framework.exception.DAOException;
import com.seldetra.framework.test.Database;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The configurations DAO_* of the tests' parameters XML, on the functions of schema prueba.
 */
class DaoFactoryTest {

	public static class Cliente extends ClaseBaseVO {
		private int id;
		private String nombre, ciudad, origen;
		private double saldo;
		private Date alta;
		private BigDecimal monto;

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public String getNombre() { return nombre; }
		public void setNombre(String nombre) { this.nombre = nombre; }
		public String getCiudad() { return ciudad; }
		public void setCiudad(String ciudad) { this.ciudad = ciudad; }
		public String getOrigen() { return origen; }
		public void setOrigen(String origen) { this.origen = origen; }
		public double getSaldo() { return saldo; }
		public void setSaldo(double saldo) { this.saldo = saldo; }
		public Date getAlta() { return alta; }
		public void setAlta(Date alta) { this.alta = alta; }
		public BigDecimal getMonto() { return monto; }
		public void setMonto(BigDecimal monto) { this.monto = monto; }

		String txt() {
			return id + " " + nombre + " " + ciudad + " " + saldo + " " + (alta == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(alta)) + " " + origen;
		}
	}

	static Cliente de(String ciudad) {
		Cliente c = new Cliente();
		c.setCiudad(ciudad);
		return c;
	}

	static List<String> txt(ArrayList lista) {
		return ((List<Cliente>) lista).stream().map(Cliente::txt).collect(Collectors.toList());
	}

	/** $call=marcar in DAO_CLIENTES: called for each row with the new object and the row */
	public void marcar(Object fila, ResultSet rs) throws SQLException {
		((Cliente) fila).setCiudad(rs.getString("ciudad").toUpperCase());
	}

	@BeforeAll
	static void prepare() throws Exception {
		Database.prepare();
	}

	@Test
	void cursorRowsBecomeObjectsOfTheConfiguredClass() throws Exception {
		assertEquals(List.of("1 Ana LIMA 150.5 2024-01-15 BD", "2 Luis LIMA 1200.0 2023-06-01 BD", "4 Juan LIMA 150.5 2022-12-31 BD"),
				txt(DaoFactory.getArray("DAO_CLIENTES", de("Lima"), null, this, 0)));
		assertEquals("1 Ana LIMA 150.5 2024-01-15 BD", ((Cliente) DaoFactory.getFirstElement("DAO_CLIENTES", de("Lima"), null, this)).txt());
		// attributes without a column name take the columns in order
		assertEquals("3 Rosa Cusco 0.0 null null", ((Cliente) DaoFactory.getObject("DAO_CLIENTES_POS", new String[] { "Cusco" }, null)).txt());
	}

	@Test
	void loopFilterAndSort() throws Exception {
		// one call per city, the rows with saldo 150.5 kept, ordered by saldo then name descending
		assertEquals(List.of("Rosa", "Juan", "Ana"), ((List<Cliente>) DaoFactory.getArray("DAO_CLIENTES_LOOP", de(null), null, null, 0))
				.stream().map(Cliente::getNombre).collect(Collectors.toList()));
	}

	@Test
	void outParametersFillABeanOrAnArray() throws Exception {
		Cliente salida = new Cliente();
		DaoFactory.execute("DAO_RESUMEN", de("Lima"), salida);
		assertEquals("3 Ana,Luis,Juan", salida.getId() + " " + salida.getNombre());
		Object[] valores = new Object[2];
		DaoFactory.execute("DAO_RESUMEN", de("Cusco"), valores);
		assertArrayEquals(new Object[] { 1, "Rosa" }, valores);
	}

	@Test
	void cursorAndFunctionOutParameters() throws Exception {
		// DAO_LISTA: the city's count at index 2, its rows in the cursor at index 3
		DaoFactoryClient dao = new DaoFactoryClient();
		Cliente salida = new Cliente();
		assertEquals(List.of("Ana", "Luis", "Juan"), ((List<Cliente>) dao.getArray(null, 3, "DAO_LISTA", de("Lima"), salida, false, 0))
				.stream().map(Cliente::getNombre).collect(Collectors.toList()));
		assertEquals(3, salida.getId());
		assertEquals("Rosa", ((Cliente) dao.getRow(null, 3, "DAO_LISTA", de("Cusco"), salida, false)).getNombre());
		// a function's OUT parameter follows its inputs: the value is the count, the OUT the names
		CallableStatement sta = dao.getRefFunctionStatement(null, "DAO_RESUMEN_FUNC", Types.INTEGER, de("Lima"), salida);
		try {
			assertEquals(3, sta.getInt(1));
		} finally {
			sta.getConnection().close();
		}
		assertEquals("Ana,Luis,Juan", salida.getNombre());
	}

	@Test
	void bigDecimalAttributesHaveTwoDecimals() throws Exception {
		// saldo / 8 of Lima: 18.8125, 150 and 18.8125
		assertEquals(List.of("18.81", "150.00", "18.81"), ((List<Cliente>) DaoFactory.getArray("DAO_MONTOS", null, null, null, 0))
				.stream().map(c -> c.getMonto().toPlainString()).collect(Collectors.toList()));
	}

	@Test
	void functionsWithOneValue() throws Exception {
		Cliente rosa = new Cliente();
		rosa.setId(3);
		assertEquals("Rosa", DaoFactory.getString("DAO_NOMBRE", rosa));
		assertEquals(1501.0, DaoFactory.getDouble("DAO_SALDO", de("Lima")));
		// each call gives its connection back to the pool (8 at most)
		for (int i = 0; i < 10; i++)
			assertEquals(1, DaoFactory.getInt("DAO_CONTAR", de("Lima")));
	}

	@Test
	void eachCallRunsTheFunctionOnce() throws Exception {
		// the three functions take the next number of one sequence
		assertEquals(1, DaoFactory.getInt("DAO_TURNO", null));
		assertEquals("2", DaoFactory.getString("DAO_TURNO_TXT", null));
		assertEquals(3.0, DaoFactory.getDouble("DAO_TURNO_REAL", null));
	}

	@Test
	void rowsAsXmlUpToMaxreg() throws Exception {
		ResultSetXml xml = DaoFactory.getArrayXml("DAO_CLIENTES_XML", de("Lima"), null, null, 0);
		assertEquals("<ROOT><DATA><CLIENTE><NOMBRE>Ana</NOMBRE><ALTA>15/01/2024</ALTA><SALDO>150.50</SALDO></CLIENTE>"
				+ "<CLIENTE><NOMBRE>Luis</NOMBRE><ALTA>01/06/2023</ALTA><SALDO>1,200.00</SALDO></CLIENTE></DATA></ROOT>", xml.docRpta.raiz.getXml());
		assertEquals("3 2", xml.numeroTotalRegistros + " " + xml.numeroMaxRegistros);
		// every &, < and > of a value is escaped
		assertEquals("<ROOT><DATA><CLIENTE><NOMBRE>&lt;R&amp;D&gt; a&amp;&amp;b &lt;</NOMBRE><ALTA>20/05/2024</ALTA><SALDO>10.00</SALDO></CLIENTE></DATA></ROOT>",
				DaoFactory.getArrayXml("DAO_CLIENTES_XML", de("Tacna"), null, null, 0).docRpta.raiz.getXml());
	}

	@Test
	void configurationErrorsAndTimeoutsAreDaoExceptions() throws Exception {
		// PROCEDURE without its '=' is left out of the configuration; a failed call gives its
		// connection back to the pool too (8 at most)
		for (int i = 0; i < 5; i++) {
			assertThrows(DAOException.class, () -> DaoFactory.getInt("DAO_ERRADO", de("Lima")));
			assertThrows(DAOException.class, () -> DaoFactory.execute("DAO_ERRADO", de("Lima"), null));
		}
		// TIMEOUT=1 against a function that takes 3 seconds
		assertThrows(DAOException.class, () -> DaoFactory.getInt("DAO_ESPERA", null));
		// with bdMessage, a message with a '[' and no newline is passed on from the '['
		assertTrue(assertThrows(DAOException.class, () -> DaoFactory.getArrayXml("DAO_CODIGOS", null, null, null, 0, true))
				.getMessage().startsWith("[Ana"));
		assertEquals(1, DaoFactory.getInt("DAO_CONTAR", de("Lima")));
	}
}
