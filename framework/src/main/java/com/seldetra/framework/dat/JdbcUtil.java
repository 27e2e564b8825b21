package com.seldetra.framework.dat;

import com.seldetra.framework.exception.JDBCUtilException;
import com.seldetra.framework.exception.PropertiesLoadException;
import com.seldetra.framework.parameters.InitialParameterProperties;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Servicios de acceso a bases de datos via JDBC.
 * 
 * <p>
 * Esta clase permite crear objetos de tipo JdbcUtil. Los cuales permiten obtener conexiones y por consiguiente contextos
 * que permiten optimizar las conexiones con bases de datos. Esta clase normalmente ser&aacute; utilizada por el DAO, quien
 * es usado como parte de los Session Facades.
 * 
 */
public final class JdbcUtil {
  /**
   * Single shared instance, created lazily by getInstance while holding the class lock. It stays
   * null until a construction succeeds.
   */
  private static JdbcUtil instance = null;
  /**
   * Default JNDI name, set by the constructor from InitialParameterProperties. It is null until
   * the first successful getInstance, and the overloads without a name depend on it.
   */
  private static String JNDI_DATA_SOURCE = null;
  private static Logger logger = Logger.getLogger(JdbcUtil.class.getName());
  /**
   * Conjunto de pares nombreConexi&oacute;n-Datasource almacenados en un <b>HASHMAP</b>.
   * 
   * @see HashMap
   */
  private static Map cache = null;
  /**
   * JNDI context used only for lookups that miss the cache.
   */
  private InitialContext ctx = null;

  /**
   * Constructor.
   * 
   * @throws NamingException
   * @throws PropertiesLoadException
   */
  private JdbcUtil() throws NamingException, PropertiesLoadException {
    ctx = new InitialContext();
    InitialParameterProperties initialParameterProperties = InitialParameterProperties
        .getInstance();
    JNDI_DATA_SOURCE = initialParameterProperties.getInitialDataSource();
    logger.info("Se cargó el DataSource " + JNDI_DATA_SOURCE);
  }

  /**
   * Devuelve un DataSource asociado al conjunto de nombreConexi&oacute;n-Datasource del Hashmap static para la clase
   * JdbcUtil una vez que &eacute;ste se ha almacenado previamente y ha sido procesado mediante el m&eacute;todo
   * JdbcUtil.cachingDS.
   * 
   * @param nameConnection
   * @return el DataSource asociado al nombre
   * @throws NamingException
   */
  public DataSource cachingDS(String nameConnection) throws NamingException {
    // A name goes to JNDI only on its first request; later calls return the cached DataSource. A
    // failed lookup throws before the put, so failures are never cached. The cache is non-null
    // here because the constructor is private and getInstance creates the map first.
    DataSource ds;
    if (cache.containsKey(nameConnection)) {
      ds = (DataSource) cache.get(nameConnection);
      logger.debug("Se obtuvo datasource: " + nameConnection);
    } else {
      ds = (DataSource) ctx.lookup(nameConnection);
      logger.debug("Se obtuvo datasource: " + nameConnection);
      cache.put(nameConnection, ds);
    }
    return ds;
  }

  /**
   * Permite obtener una instancia &uacute;nica de la clase JdbcUtil al aplicar el patr&oacute;n SINGLETON, el cual pone
   * en camino de servicio al instance de objetosde JdbcUtil generado por la clase en tiempo de ejecuci&oacute;n.
   * 
   * @return un objeto de la clase JdbcUtil
   * @throws JDBCUtilException
   */
  public static synchronized JdbcUtil getInstance() throws JDBCUtilException {
    if (instance == null) {
      try {
        // The map is created before the constructor runs. If construction fails, the map survives
        // and instance stays null, so the next call retries construction with the same map. It is
        // synchronized because cachingDS runs without the class lock.
        if (cache == null) {
          cache = Collections.synchronizedMap(new HashMap());
        }
        instance = new JdbcUtil();
        logger.info("JDBCUtil - GetInstance");
      } catch (NamingException nex) {
        logger.error(nex.getMessage(), nex);
        throw new JDBCUtilException(nex.getMessage());
      } catch (PropertiesLoadException ple) {
        logger.error(ple.getMessage(), ple);
        throw new JDBCUtilException(ple.getMessage());
      }
    }
    return instance;
  }

  /**
   * Obtiene el contexto asignado a la conexi&oacute;n que mediante Jndi se realiza hacia el DataSource inicial
   * configurado en el bean. El DataSource se obtiene de por medio de la clase InitialParameterProperties.
   * 
   * @return un objeto Connection
   * @throws JDBCUtilException
   */
  public Connection getConnectionDS() throws JDBCUtilException {
    return getConnectionDS(JNDI_DATA_SOURCE);
  }

  /**
   * Obtiene el contexto asignado a la conexi&oacute;n que mediante Jndi se realiza hacia el DataSource deseado.
   * 
   * @param dataSourceName
   * @return un objeto de tipo Connection
   * @throws JDBCUtilException
   */
  public Connection getConnectionDS(String dataSourceName)
      throws JDBCUtilException {
    Connection con = null;
    try {
      // Lookup and connection failures both surface as JDBCUtilException. The caller owns the
      // returned connection and must close it.
      con = cachingDS(dataSourceName).getConnection();
    } catch (NamingException e1) {
      logger.error(e1.getMessage(), e1);
      throw new JDBCUtilException(e1.getMessage());
    } catch (SQLException e) {
      logger.error(e.getMessage(), e);
      throw new JDBCUtilException(e.getMessage());
    }
    return con;
  }

  /**
   * Obtiene el contexto asignado a la conexi&oacute;n que mediante Jndi se realiza hacia el DataSource deseado; y el
   * m&eacute;todo de commit a realizar. Asigna un valor al AutoCommit de la conexi&oacute;n.
   * 
   * @param autoCommit
   * @param dataSourceName
   * @return un objeto de tipo Connection
   * @throws JDBCUtilException
   */
  public Connection getConnectionDS(boolean autoCommit, String dataSourceName)
      throws JDBCUtilException {
    Connection con = null;
    try {
      // Same as the single-argument form, except the auto-commit mode is set before the connection
      // is handed back.
      con = cachingDS(dataSourceName).getConnection();
      con.setAutoCommit(autoCommit);
    } catch (NamingException e) {
      logger.error(e.getMessage(), e);
      throw new JDBCUtilException(e.getMessage());
    } catch (SQLException e) {
      logger.error(e.getMessage(), e);
      throw new JDBCUtilException(e.getMessage());
    }
    return con;
  }

  /**
   * Obtiene el contexto asignado a la conexi&oacute;n que mediante Jndi se realiza hacia el DataSource deseado; y el
   * m&eacute;todo de commit a realizar. Asigna un valor al AutoCommit de la conexi&oacute;n.
   * 
   * @param autoCommit
   * @return un objeto de tipo Connection
   * @throws JDBCUtilException
   */
  public Connection getConnectionDS(boolean autoCommit)
      throws JDBCUtilException {
    return getConnectionDS(autoCommit, JNDI_DATA_SOURCE);
  }

  /**
   * cierra una conexion
   * 
   * @param con objeto de conexcion
   */
  public void closeConnectionSilent(Connection con) {
    // Never throws; a close failure is only logged at info level.
    try {
      closeConnection(con);
    } catch (JDBCUtilException e) {
      logger.info(e.getMessage(), e);
    }
  }

  public void closeStatementSilent(Statement s) {
    try {
      closeStatement(s);
    } catch (JDBCUtilException e) {
      logger.info(e.getMessage(), e);
    }
  }

  public void closeResultSetSilent(ResultSet rs) {
    try {
      closeResultSet(rs);
    } catch (JDBCUtilException e) {
      logger.info(e.getMessage(), e);
    }
  }

  /**
   * cierra una conexion
   * 
   * @param con objeto conexion
   * @throws JDBCUtilException
   */
  public void closeConnection(Connection con) throws JDBCUtilException {
    try {
      // A null argument is ignored, so callers can pass whatever was assigned before an earlier
      // failure.
      if (con != null) {
        con.close();
        con = null;
      }
    } catch (SQLException e) {
      throw new JDBCUtilException(e.getMessage());
    }
  }

  public void closeStatement(Statement stmt) throws JDBCUtilException {
    try {
      if (stmt != null) {
        stmt.close();
        stmt = null;
      }
    } catch (SQLException e) {
      throw new JDBCUtilException(e.getMessage());
    }
  }

  public void closeResultSet(ResultSet rs) throws JDBCUtilException {
    try {
      if (rs != null) {
        rs.close();
        rs = null;
      }
    } catch (SQLException e) {
      logger.error(e.getMessage(), e);
      throw new JDBCUtilException(e.getMessage());
    }
  }

  /**
   * Closes in reverse order of creation: result set, then statement, then connection. Each close
   * is attempted even if an earlier one fails.
   */
  public void closeAllSilent(Connection con, Statement stmt, ResultSet rs) {
    closeResultSetSilent(rs);
    closeStatementSilent(stmt);
    closeConnectionSilent(con);

  }

  /**
   * Same order as closeAllSilent, but the first failure is thrown and the remaining objects are
   * left open.
   */
  public void closeAll(Connection con, Statement stmt, ResultSet rs)
      throws JDBCUtilException {
    closeResultSet(rs);
    closeStatement(stmt);
    closeConnection(con);
  }

  /**
   * realiza un rollback de una conexion
   * 
   * @param con objeto conexion
   */
  public void rollback(Connection con) throws SQLException {
    // Null-safe. The SQLException propagates unwrapped, unlike commit, which wraps it.
    if (con != null)
      con.rollback();
  }

  public void rollbackSilent(Connection con) {
    try {
      rollback(con);
    } catch (SQLException e) {
      logger.info(e.getMessage(), e);
    }
  }

  /**
   * realiza un commit
   * 
   * @param con
   * @throws JDBCUtilException
   */
  public void commit(Connection con) throws JDBCUtilException {
    try {
      if (con != null) {
        con.commit();
      }
    } catch (SQLException e) {
      logger.error(e.getMessage(), e);
      throw new JDBCUtilException(e.getMessage());
    }

  }

  /**
   * Unlike the other Silent methods, this propagates the JDBCUtilException from commit and logs
   * only after a successful commit.
   */
  public void commitSilent(Connection con) throws JDBCUtilException {

    commit(con);
    logger.info("Commit");
  }

}
