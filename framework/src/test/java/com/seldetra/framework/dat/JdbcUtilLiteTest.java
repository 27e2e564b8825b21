/*
 * Checks JdbcUtilLite on the test data source. With autocommit off, rollBack drops an insert and
 * commit keeps one. Queries give rows as column-to-value maps or a single value as text, and give
 * null when nothing matches. Each thread gets its own connection, and an unbound JNDI name fails.
 */
package com.seldetra.framework.dat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldetra.framework.test.Database;

import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

class JdbcUtilLiteTest {

	@Test
	void queriesUpdatesAndTransactions() throws Exception {
		Database.prepare();
		// The false argument leaves the insert open, so the rollBack that follows can undo it.
		JdbcUtilLite db = JdbcUtilLite.getInstance(Database.JNDI, false);
		assertEquals(1, db.ejecutaActualizacion("INSERT INTO prueba.nota VALUES ('deshecha')"));
		db.rollBack();
		// An empty result gives null, not an empty list.
		assertNull(db.ejecutaConsulta("SELECT texto FROM prueba.nota"));
		db.ejecutaActualizacion("INSERT INTO prueba.nota VALUES ('confirmada')");
		db.commit();
		db.close();

		// after close, the next instance gets a connection of its own
		db = JdbcUtilLite.getInstance(Database.JNDI);
		assertEquals(List.of(Map.of("texto", "confirmada")), db.ejecutaConsulta("SELECT texto FROM prueba.nota"));
		// count(*) comes back as the string "5", not as a number.
		assertEquals("5", db.ejecutaConsultaEscalar("SELECT count(*) FROM prueba.cliente"));
		assertNull(db.ejecutaConsultaEscalar("SELECT texto FROM prueba.nota WHERE texto = 'ninguna'"));
		db.close();
	}

	@Test
	void threadsHaveTheirOwnConnectionAndAReplacedOneIsClosed() throws Exception {
		Database.prepare();
		JdbcUtilLite db = JdbcUtilLite.getInstance(Database.JNDI, false);
		ExecutorService otro = Executors.newSingleThreadExecutor();
		// The executor's thread asks for its own instance, and its connection must differ from
		// this thread's.
		Connection ajena = otro.submit(() -> JdbcUtilLite.getInstance(Database.JNDI, false).getCon()).get();
		otro.shutdown();
		assertNotSame(db.getCon(), ajena);
		ajena.close();
		db.close();

		// After a second getInstance on the same thread is closed, the connection taken from the
		// first must be closed as well.
		Connection primera = JdbcUtilLite.getInstance(Database.JNDI).getCon();
		JdbcUtilLite.getInstance(Database.JNDI).close();
		assertTrue(primera.isClosed());
		assertThrows(Exception.class, () -> JdbcUtilLite.getInstance("java:comp/env/jdbc/noexiste"));
	}
}
