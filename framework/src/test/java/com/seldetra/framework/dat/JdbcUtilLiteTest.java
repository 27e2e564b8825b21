package com.seldetra.framework.dat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.seldetra.framework.test.Database;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JdbcUtilLiteTest {

	@Test
	void queriesUpdatesAndTransactions() throws Exception {
		Database.prepare();
		JdbcUtilLite db = JdbcUtilLite.getInstance(Database.JNDI, false);
		assertEquals(1, db.ejecutaActualizacion("INSERT INTO prueba.nota VALUES ('deshecha')"));
		db.rollBack();
		assertNull(db.ejecutaConsulta("SELECT texto FROM prueba.nota"));
		db.ejecutaActualizacion("INSERT INTO prueba.nota VALUES ('confirmada')");
		db.commit();
		db.close();

		// after close, the next instance gets a connection of its own
		db = JdbcUtilLite.getInstance(Database.JNDI);
		assertEquals(List.of(Map.of("texto", "confirmada")), db.ejecutaConsulta("SELECT texto FROM prueba.nota"));
		assertEquals("5", db.ejecutaConsultaEscalar("SELECT count(*) FROM prueba.cliente"));
		db.close();
	}
}
