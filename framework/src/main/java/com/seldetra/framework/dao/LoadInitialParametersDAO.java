/*
 * Looks up initial parameters by calling the procedure PR_FRAMEWORK.OBTENERPARAMETRO on the
 * default JdbcUtil connection and returns its rows as an ArrayList.
 */
package com.seldetra.framework.dao;

import com.seldetra.framework.dat.JdbcUtil;
import com.seldetra.framework.dat.QueryException;
import com.seldetra.framework.dat.QueryUtil;
import com.seldetra.framework.exception.DAOException;
import com.seldetra.framework.exception.JDBCUtilException;
import com.seldetra.framework.util.format.StringFormatter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Clase para la busqueda de parametros iniciales
 */
public class LoadInitialParametersDAO {

    private static Logger logger = Logger.getLogger(LoadInitialParametersDAO.class.getName());

    /**
     * The four arguments reach the procedure by position, in the order system code, parameter
     * code, name, search option. Only the last two pass through StringFormatter.replaceQuotes.
     */
    public static ArrayList findByApplication(String codSistema, String codParametro , String nombreParametro ,String opcionBusqueda)throws DAOException {

        ArrayList listParameters = new ArrayList();
        Connection con = null;

        try{
            String[] param = {codSistema,codParametro,StringFormatter.replaceQuotes(nombreParametro),StringFormatter.replaceQuotes(opcionBusqueda)};
            con = JdbcUtil.getInstance().getConnectionDS();
            listParameters = QueryUtil.executeProcedure(con, 
            										    "PR_FRAMEWORK.OBTENERPARAMETRO", param);

        }catch (QueryException e) {
            // Error de aplicacion
            logger.error(e.getMessage(), e);
            // QueryException and JDBCUtilException both leave as DAOException carrying the same
            // message.
            throw new DAOException(e.getMessage(), e);
        }catch (JDBCUtilException e) {
            logger.error(e.getMessage(), e);
            throw new DAOException(e.getMessage(), e);
        }finally{
                // The connection is closed on every path, and a close failure is only printed.
                try {
                    if(con != null)
                        con.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
        }

        return listParameters;
    }
}
