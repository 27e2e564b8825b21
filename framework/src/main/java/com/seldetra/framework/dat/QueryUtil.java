package com.seldetra.framework.dat;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

/**
 * Runs queries and cursor-returning procedures and gives their rows as DynaBeans. Each column
 * becomes a property named in camel case, whatever case the database gives its label:
 * NOMBRE_PARAMETRO and nombre_parametro both give nombreParametro. Values are bound as parameters.
 * The connection belongs to the caller and is not closed here.
 */
public class QueryUtil {

	public static ArrayList executeProcedure(Connection con, String procedure) throws QueryException {
		return executeProcedure(con, procedure, new String[0]);
	}

	/**
	 * Calls the procedure as a function that returns a cursor: {?= call NAME(?,...)}.
	 */
	public static ArrayList executeProcedure(Connection con, String procedure, String[] params) throws QueryException {
		StringBuffer sql = new StringBuffer("{?= call ").append(procedure).append("(");
		for (int i = 0; i < params.length; i++)
			sql.append(i == 0 ? "?" : ",?");
		sql.append(")}");
		CallableStatement sta = null;
		try {
			sta = con.prepareCall(sql.toString());
			sta.registerOutParameter(1, oracle.jdbc.driver.OracleTypes.CURSOR);
			for (int i = 0; i < params.length; i++)
				sta.setString(i + 2, params[i]);
			sta.execute();
			return toList((ResultSet) sta.getObject(1));
		} catch (SQLException e) {
			throw new QueryException(new StringBuffer("Error al ejecutar ").append(procedure).append(" : ").append(e.getMessage()).toString(), e);
		} finally {
			close(sta);
		}
	}

	public static ArrayList executeQuery(Connection con, String query) throws QueryException {
		return executeQuery(con, query, new String[0]);
	}

	public static ArrayList executeQuery(Connection con, String query, String[] params) throws QueryException {
		PreparedStatement sta = null;
		try {
			sta = con.prepareStatement(query);
			for (int i = 0; i < params.length; i++)
				sta.setString(i + 1, params[i]);
			return toList(sta.executeQuery());
		} catch (SQLException e) {
			throw new QueryException(new StringBuffer("Error al ejecutar ").append(query).append(" : ").append(e.getMessage()).toString(), e);
		} finally {
			close(sta);
		}
	}

	private static ArrayList toList(ResultSet rs) throws SQLException {
		ArrayList lista = new ArrayList();
		try {
			ResultSetMetaData meta = rs.getMetaData();
			int n = meta.getColumnCount();
			DynaProperty[] props = new DynaProperty[n];
			for (int i = 0; i < n; i++)
				props[i] = new DynaProperty(propertyName(meta.getColumnLabel(i + 1)), Object.class);
			DynaClass clase = new BasicDynaClass("fila", BasicDynaBean.class, props);
			while (rs.next()) {
				BasicDynaBean fila = new BasicDynaBean(clase);
				for (int i = 0; i < n; i++)
					fila.set(props[i].getName(), rs.getObject(i + 1));
				lista.add(fila);
			}
		} finally {
			rs.close();
		}
		return lista;
	}

	/**
	 * A label in one case (COD_OPCION, cod_opcion) becomes codOpcion; a mixed-case label is kept.
	 */
	static String propertyName(String label) {
		if (!label.equals(label.toUpperCase()) && !label.equals(label.toLowerCase()))
			return label;
		StringBuffer txt = new StringBuffer();
		boolean mayuscula = false;
		for (int i = 0; i < label.length(); i++) {
			char c = Character.toLowerCase(label.charAt(i));
			if (c == '_') {
				mayuscula = txt.length() > 0;
			} else {
				txt.append(mayuscula ? Character.toUpperCase(c) : c);
				mayuscula = false;
			}
		}
		return txt.toString();
	}

	private static void close(java.sql.Statement sta) {
		try {
			if (sta != null)
				sta.close();
		} catch (SQLException e) {
			// the rows are already read
		}
	}
}
