/*
 * Runs one configured cache query or stored procedure and returns its rows as an ArrayList. It
 * opens and closes its own connection through JdbcUtil and runs the statement through QueryUtil.
 */
package com.seldetra.framework.dao;

import com.seldetra.framework.dat.JdbcUtil;
import com.seldetra.framework.dat.QueryException;
import com.seldetra.framework.dat.QueryUtil;
import com.seldetra.framework.exception.DAOException;
import com.seldetra.framework.exception.JDBCUtilException;
import com.seldetra.framework.exception.PropertiesLoadException;
import com.seldetra.framework.parameters.InitParameters;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class CacheManagerDAO {
  private static Logger logger = Logger.getLogger(CacheManagerDAO.class.getName());

  /**
   * dataSource is a key into InitParameters, not a data source name, and null selects JdbcUtil's
   * default connection. type "store" runs a procedure, "query" runs a query, and any other value
   * returns the empty list. Non-empty params choose the parameterized overload; for example, type
   * "query" with {"X"} calls executeQuery(conn, query, params).
   */
  public static ArrayList getArrayList(String dataSource,
                                          String type,
                                          String query,
                                          String[] params)throws DAOException {

     ArrayList list = new ArrayList();
     HashMap newMap = null;
     Connection conn = null;
    try{

      try {
        if(dataSource == null){
        	conn = JdbcUtil.getInstance().getConnectionDS();
        }else{
          conn = JdbcUtil.getInstance().getConnectionDS(InitParameters.getValue(dataSource));
        }
      } catch (PropertiesLoadException e1) {
          // A failure reading the data source key is only logged, and conn stays null for the
          // calls below.
          logger.error(e1.getMessage(), e1);
      }
      if (type.equals("store")) {
        if(params != null && params.length != 0 ){
          list = QueryUtil.executeProcedure(conn, query, params);
        }else{
          list = QueryUtil.executeProcedure(conn, query);
        }
      }

      if (type.equals("query")) {
        if(params != null && params.length != 0 ){
          list = QueryUtil.executeQuery(conn,query , params);
        }else{
          list = QueryUtil.executeQuery(conn,query);
        }
      }

      if(list != null){
        logger.debug(new StringBuffer("store->").append(query).toString());
        logger.debug(new StringBuffer("list size->").append(list.size()).toString());
      }

    }catch (QueryException e) {
        // Error de aplicacion
        logger.error(e.getMessage(), e);
        // Query and JDBC failures both leave as DAOException, so callers handle one type.
        throw new DAOException(e.getMessage(), e);
    }catch (JDBCUtilException e) {
        // Error de aplicacion
        logger.error(e.getMessage(), e);
        throw new DAOException(e.getMessage(), e);
    }finally{
        // Closing runs on every path; a close failure is only printed and replaces neither the
        // result nor the thrown exception.
        try {
          if(conn != null)
        	  conn.close();
        } catch (SQLException e1) {
        	e1.printStackTrace();
        } 
    }


    return list;
  }

}
