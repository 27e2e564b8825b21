/*
 * Reads menu data by role from stored procedures in PKG_FRMWRK_SECURITY. Each method gets a
 * connection from the data source whose name is stored in InitParameters under ACSELX_DATASOURCE.
 * It runs one procedure through QueryUtil and closes the connection with JdbcUtil.closeConnection
 * in its finally block.
 */
package com.seldetra.framework.dao;

import com.seldetra.framework.dat.JdbcUtil;
import com.seldetra.framework.dat.QueryException;
import com.seldetra.framework.dat.QueryUtil;
import com.seldetra.framework.parameters.InitParameters;

import java.sql.Connection;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Clase para la busqueda de aplicaciones y opciones de menu por rol
 */
public class MenuDAO {

    private static Logger logger = Logger.getLogger(MenuDAO.class.getName());
    /**
     * Sends only rol to the procedure; usuario appears only in the debug line. Any exception in
     * the try is logged and swallowed, so a failure returns null instead of throwing.
     */
    public ArrayList ObtenerAplicaciones(String usuario, String rol)  throws Exception {
    	Connection conn = null;
        JdbcUtil jdbc = null;
        ArrayList aSalida = null;
        String storeProcedure = null;
        try{
            logger.debug(new StringBuffer("ObtenerAplicaciones:").append(usuario).append(":").append(rol).toString());
            jdbc = JdbcUtil.getInstance();
            conn = jdbc.getConnectionDS(InitParameters.getValue("ACSELX_DATASOURCE"));
            storeProcedure = "PKG_FRMWRK_SECURITY.SEL_APLICATION";            
            aSalida = QueryUtil.executeProcedure(conn, storeProcedure,new String[]{rol});

				
        } catch (QueryException ex) {
        	logger.error(ex.getMessage(),ex);
        } catch (Exception ex) {
        	logger.error(ex.getMessage(),ex);
		} finally {
			jdbc.closeConnection(conn);
		}	
		
        return aSalida;
    }

    /**
     * Sends only aplicacion to the procedure; rol appears only in the debug line. Unlike
     * ObtenerAplicaciones, errors here propagate to the caller.
     */
    public ArrayList ObtenerOpciones(String aplicacion, String rol)  throws Exception {
    	Connection conn = null;
        JdbcUtil jdbc = null;
        ArrayList aSalida = null;
        String storeProcedure = null;
        try{
            logger.debug(new StringBuffer("ObtenerAplicaciones:").append(aplicacion).append(":").append(rol).toString());
            jdbc = JdbcUtil.getInstance();
            conn = jdbc.getConnectionDS(InitParameters.getValue("ACSELX_DATASOURCE"));
            storeProcedure = "PKG_FRMWRK_SECURITY.SEL_OPCION";            
            aSalida = QueryUtil.executeProcedure(conn, storeProcedure,new String[]{aplicacion});
        }finally {
			jdbc.closeConnection(conn);
		} 
    	
        return aSalida;
    }

    public ArrayList ObtenerTodasOpciones()  throws Exception {
    	Connection conn = null;
        JdbcUtil jdbc = null;
        ArrayList aSalida = null;
        String storeProcedure = null;
        
        try{
            
            jdbc = JdbcUtil.getInstance();
            conn = jdbc.getConnectionDS(InitParameters.getValue("ACSELX_DATASOURCE"));
            storeProcedure = "PKG_FRMWRK_SECURITY.SEL_ALL_OPCION";
            // The procedure is called with one empty-string argument, so the parameterized
            // executeProcedure overload is used.
            aSalida = QueryUtil.executeProcedure(conn, storeProcedure,new String[]{""});
        }finally {
			jdbc.closeConnection(conn);
		} 
    	
        return aSalida;
    }

}
