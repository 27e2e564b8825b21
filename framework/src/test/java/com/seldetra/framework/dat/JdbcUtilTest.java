/*
 * Checks JdbcUtil's connections from the JNDI data source. On a connection taken with false,
 * rollback undoes an insert and commit keeps one. A second connection reads back only the
 * committed row, closeAll closes the connection, statement and result set, and an unknown name
 * raises JDBCUtilException.
 */
package com.seldetra.framework.dat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldetra.framework.exception.JDBCUtilException;
import com.seldetra.framework.test.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class JdbcUtilTest {

	@Test
	void connectionsOfTheJndiDataSourceCommitRollBackAndClose() throws Exception {
		Database.prepare();
		JdbcUtil jdbc = JdbcUtil.getInstance();
		Connection escribe = jdbc.getConnectionDS(false);
		PreparedStatement ins = escribe.prepareStatement("INSERT INTO prueba.nota VALUES (?)");
		ins.setString(1, "deshecha");
		ins.executeUpdate();
		// The same prepared statement stays usable on its connection after the rollback.
		jdbc.rollback(escribe);
		ins.setString(1, "confirmada");
		ins.executeUpdate();
		jdbc.commit(escribe);

		Connection lee = jdbc.getConnectionDS(true, Database.JNDI);
		PreparedStatement sel = lee.prepareStatement("SELECT string_agg(texto, ',') FROM prueba.nota");
		ResultSet rs = sel.executeQuery();
		rs.next();
		assertEquals("confirmada", rs.getString(1));
		// closeAll also accepts a null result set, as its last call shows.
		jdbc.closeAll(lee, sel, rs);
		assertTrue(rs.isClosed() && sel.isClosed() && lee.isClosed());
		jdbc.closeAll(escribe, ins, null);

		assertThrows(JDBCUtilException.class, () -> jdbc.getConnectionDS("java:comp/env/jdbc/noExiste"));
	}
}
