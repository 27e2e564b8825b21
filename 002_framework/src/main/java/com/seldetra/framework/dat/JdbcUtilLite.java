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
 * Keeps one connection in a static field shared by every caller, and all instance methods act on
 * it.
 */
public class JdbcUtilLite implements Serializable {

  private String Error;
  private static Connection con;
  private static JdbcUtilLite connUtil = null;
  private static InitialContext ctx = null;

  public static JdbcUtilLite getInstance(String jndiDataSource, boolean flgTrans) {
    try {

      // a new instance is created when none exists or the shared connection is closed or in
      // auto-commit mode
      if (connUtil == null || con.isClosed() || con.getAutoCommit()) {
        ctx = new InitialContext();
        connUtil = new JdbcUtilLite(jndiDataSource, flgTrans);
      }
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return connUtil;
  }

  public static JdbcUtilLite getInstance(String jndiDataSource) {
    // Passes true to setAutoCommit, so the next getInstance call builds a fresh instance and
    // connection.
    return getInstance(jndiDataSource, true);
  }

  /**
   * ctx must already be assigned; getInstance does this just before calling.
   */
  private JdbcUtilLite(String jndiDataSource, boolean flgTrans) throws ClassNotFoundException, SQLException, Exception {
    try {

      System.out.println("Se intenta conectar a base de datos con el dataSource" + jndiDataSource);
      DataSource ds = (DataSource) ctx.lookup(jndiDataSource);
      con = ds.getConnection();
      con.setAutoCommit(flgTrans);
    } catch (SQLException e) {
      Error = "No se pudo conectar a la Base de Datos: " + e.getMessage();
      throw new SQLException(Error);
    } catch (Exception e) {
      e.printStackTrace();
      Error = "Error en conexion. \n Exception: " + e.getMessage();
      throw new Exception(Error);

    }
  }

  /**
   * Each row becomes a map from column name to string value. Returns null rather than an empty
   * list when there are no rows.
   */
  public List ejecutaConsulta(String sSQL) throws SQLException, Exception {
    List v = new ArrayList();
    HashMap hashMap = null;

    if (con == null) {
      System.out.println("La conexion es nula");
    }
    PreparedStatement ps = con.prepareStatement(sSQL);
    ResultSet rs = ps.executeQuery();
    ResultSetMetaData rmd = rs.getMetaData();
    int nTam = rmd.getColumnCount();
    while (rs.next()) {
      hashMap = new HashMap();
      for (int i = 1; i <= nTam; i++) {
        hashMap.put(rmd.getColumnName(i), rs.getString(i));
        System.out.println("rs.getString(i)" + rs.getString(i));
      }
      v.add(hashMap);
    }
    if (v.size() == 0) {
      v = null;
    }
    ps.close();
    rs.close();
    return v;
  }

  /**
   * The caller must close the result set and its statement.
   */
  public ResultSet ejecutaConsultaDevuelveRs(String sSQL) throws SQLException, Exception {
    PreparedStatement ps = con.prepareStatement(sSQL);
    ResultSet rs = ps.executeQuery();
    return rs;
  }

  public String ejecutaConsultaEscalar(String sSQL) throws SQLException, Exception {

    String resultado = new String();
    PreparedStatement ps = con.prepareStatement(sSQL);
    ResultSet rs = ps.executeQuery();
    // Returns the first column of the first row.
    rs.next();
    resultado = rs.getString(1);
    ps.close();
    rs.close();
    return resultado;
  }

  public int ejecutaActualizacion(String sSQL) throws SQLException, Exception {
    int r;
    PreparedStatement ps = con.prepareStatement(sSQL);
    r = ps.executeUpdate();
    ps.close();
    return r;
  }

  public void close() throws SQLException {
    con.close();
  }

  public Connection getCon() {
    return con;
  }

  public void rollBack() throws SQLException {
    con.rollback();
  }

  public void commit() throws SQLException {
    con.commit();
  }
}
