/*
 * Runs SQL through a JNDI-obtained connection held in a static ThreadLocal. getInstance must be
 * called first on each thread, because every query, update, commit, rollback and close reads that
 * thread's connection, and a thread without one gets a NullPointerException. getInstance reuses a
 * connection only while it is open and not in auto-commit. Transactional use therefore calls
 * getInstance(name, false), runs its statements, then calls commit() or rollBack() and close().
 * Results come back as lists of column-name maps, a single string, an update count or a raw
 * ResultSet.
 */
package com.seldetra.framework.dat;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Keeps one connection per thread, shared by every caller on that thread, and all instance methods
 * act on the calling thread's connection.
 */
public class JdbcUtilLite implements Serializable {

  private String Error;
  private static final ThreadLocal<Connection> con = new ThreadLocal<>();
  private static JdbcUtilLite connUtil = null;
  private static InitialContext ctx = null;

  public static JdbcUtilLite getInstance(String jndiDataSource, boolean flgTrans) throws Exception {
    try {

      // a new instance is created when this thread has no connection or its connection is closed
      // or in auto-commit mode; an open auto-commit connection is closed before it is replaced
      if (con.get() == null || con.get().isClosed() || con.get().getAutoCommit()) {
        if (con.get() != null && !con.get().isClosed()) con.get().close();
        // The constructor looks up the DataSource through this static context, so the context must
        // be assigned before the instance is built.
        ctx = new InitialContext();
        connUtil = new JdbcUtilLite(jndiDataSource, flgTrans);
      }
    } catch (SQLException e) {
      e.printStackTrace();
      throw e;
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    return connUtil;
  }

  /**
   * Passes true, which the constructor hands to setAutoCommit, so the connection runs in
   * auto-commit and the next getInstance call on this thread closes and replaces it.
   */
  public static JdbcUtilLite getInstance(String jndiDataSource) throws Exception {
    return getInstance(jndiDataSource, true);
  }

  private JdbcUtilLite(String jndiDataSource, boolean flgTrans) throws ClassNotFoundException, SQLException, Exception {
    try {

      System.out.println("Se intenta conectar a base de datos con el dataSource" + jndiDataSource);
      DataSource ds = (DataSource) ctx.lookup(jndiDataSource);
      con.set(ds.getConnection());
      con.get().setAutoCommit(flgTrans);
    } catch (SQLException e) {
      Error = "No se pudo conectar a la Base de Datos: " + e.getMessage();
      throw new SQLException(Error);
    } catch (Exception e) {
      e.printStackTrace();
      Error = "Error en conexion. \n Exception: " + e.getMessage();
      throw new Exception(Error);

    }
  }

  public List ejecutaConsulta(String sSQL) throws SQLException, Exception {
    List v = new ArrayList();
    HashMap hashMap = null;

    if (con.get() == null) {
      System.out.println("La conexion es nula");
    }
    PreparedStatement ps = con.get().prepareStatement(sSQL);
    ResultSet rs = ps.executeQuery();
    ResultSetMetaData rmd = rs.getMetaData();
    int nTam = rmd.getColumnCount();
    while (rs.next()) {
      hashMap = new HashMap();
      for (int i = 1; i <= nTam; i++) {
        // Values are read as strings keyed by column name, so when two columns share a name only
        // the later one stays in the map.
        hashMap.put(rmd.getColumnName(i), rs.getString(i));
        System.out.println("rs.getString(i)" + rs.getString(i));
      }
      v.add(hashMap);
    }
    // An empty result gives null rather than an empty list, so callers must check for null.
    if (v.size() == 0) {
      v = null;
    }
    ps.close();
    rs.close();
    return v;
  }

  /**
   * The ResultSet comes back open together with its statement, and closing it is left to the
   * caller.
   */
  public ResultSet ejecutaConsultaDevuelveRs(String sSQL) throws SQLException, Exception {
    PreparedStatement ps = con.get().prepareStatement(sSQL);
    ResultSet rs = ps.executeQuery();
    return rs;
  }

  public String ejecutaConsultaEscalar(String sSQL) throws SQLException, Exception {

    String resultado = new String();
    PreparedStatement ps = con.get().prepareStatement(sSQL);
    ResultSet rs = ps.executeQuery();
    // Returns the first column of the first row, or null when there is no row.
    resultado = rs.next() ? rs.getString(1) : null;
    ps.close();
    rs.close();
    return resultado;
  }

  public int ejecutaActualizacion(String sSQL) throws SQLException, Exception {
    int r;
    PreparedStatement ps = con.get().prepareStatement(sSQL);
    r = ps.executeUpdate();
    ps.close();
    return r;
  }

  /**
   * After this call isClosed is true, so the next getInstance on this thread opens a new
   * connection.
   */
  public void close() throws SQLException {
    con.get().close();
  }

  public Connection getCon() {
    return con.get();
  }

  public void rollBack() throws SQLException {
    con.get().rollback();
  }

  public void commit() throws SQLException {
    con.get().commit();
  }
}
