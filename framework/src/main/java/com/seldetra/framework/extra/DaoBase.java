/*
 * Runs stored procedures and functions through JDBC call escapes, using connections from a JNDI
 * DataSource cached in a static table or from DriverManager. Each call is described by a
 * 'key=value;...' text that getHashParamter parses into parametersInput; analizaStoreProcedure
 * turns its PARAMETERS entry into IN and OUT parameters, and execProcedure binds, executes and
 * copies OUT values into a bean or array by reflection. Cursor rows go through readArray or
 * readArrayXml to readRow, which fills an object or XML node from an attribute=column list.
 * execProcedure and readArrayXml read TIMEOUT, TIMEOUTXML and MAXREG from parametersInput, so the
 * configuration must be parsed first.
 */
package com.seldetra.framework.extra;

import com.seldetra.framework.dat.Parameter;
import com.seldetra.framework.dat.ParameterCollection;
import com.seldetra.framework.dat.ParameterOutput;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import ws.synopsis.frmwrk.common.ValueObject;

/**
 * Per-call state lives in instance fields: parametersInput and lastProcedureParameters are
 * replaced by each configured call, so after several calls on one instance they describe only the
 * last. The connection cache, the formatter caches and the open-connection counter are static and
 * shared by every instance.
 */
public abstract class DaoBase extends ClaseBaseFramework
{
	/**
	 * When non-null, getConnection() looks this name up through JNDI; when null, it opens a
	 * DriverManager connection from driverBd, urlBd, userBd and passwordBd.
	 */
	private String dataSourceJDBC;
	/**
	 * When true, getHashParamter treats its argument as a key and reads the real configuration
	 * text through getInitParam; when false, the argument is itself the configuration text.
	 */
	public  boolean usarParameterXml;

	/**
	 * These formatters are static and shared by every instance; since SimpleDateFormat is not
	 * thread-safe, each use parses or formats with a copy. OUT and column dates are parsed by
	 * a colon rule: text without ':' uses formatFecha, text with ':' uses formatFechaHora. IN
	 * dates are sent as text in formatFechaHora.
	 */
	public static SimpleDateFormat formatFecha    = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat formatFechaHora= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	//Lista de formatos la fecha para
	//Generar el xml
	private static Hashtable lstDateFormat=new Hashtable();

	//Lista de datasource en Hastable
	private static Hashtable cacheDatasource=null;

	//Lista de formatos la numeros
	//Generar el xml
	private static Hashtable lstNumberFormat=new Hashtable();

	/**
	 * Rises when a JNDI lookup or DriverManager opens a connection and falls when
	 * close(Connection) closes an open one; a connection taken from an already cached DataSource
	 * does not add to it. It is read only for debug logging.
	 */
	static int numConexionesAbiertas=0;
	//Datos de conexion a bd local
	private String driverBd;
	/**
	 * Read by getConnection() only while dataSourceJDBC is null; the four-argument setDataSource
	 * sets them all at once.
	 */
	private String urlBd;
	private String userBd;
	private String passwordBd;

	/**
	 * execProcedure resets this to the SQL call text, then each bound parameter appends one line;
	 * if the add methods run first on a fresh instance, String.valueOf turns the null start into
	 * the text null.
	 */
	private String lastProcedureParameters;

	//Valores enviados por parametro cuando se utilza el xml de configuracion
	public Hashtable parametersInput;
	/**
	 * getArray sets this to false when its objFunc argument is this instance.
	 */
	public boolean cacheParametros=true;

	/**
	 * Every constructor creates the shared DataSource cache if it does not exist yet. A DAO built
	 * this way has neither a data source name nor driver settings, so getConnection() fails with
	 * SQLException until one of the setDataSource methods is called.
	 */
	public DaoBase()
	{
		if (DaoBase.cacheDatasource==null)
			//Cache de datasources locales
			DaoBase.cacheDatasource=new Hashtable();
		usarParameterXml=false;
	}

	public DaoBase(String dataSource)
	{
		if (DaoBase.cacheDatasource==null)
			//Cache de datasources locales
			DaoBase.cacheDatasource=new Hashtable();
		usarParameterXml=false;
		// The driver fields stay null, so only the JNDI path is usable until the four-argument
		// setDataSource is called.
		setDataSource(dataSource);
	}

	public DaoBase(String driver, String url, String usuario, String password)
	{
		if (DaoBase.cacheDatasource==null)
			//Cache de datasources locales
			DaoBase.cacheDatasource=new Hashtable();
		usarParameterXml=false;
		setDataSource(driver, url, usuario, password);
	}

	/**
	 * Switching to JNDI mode does not clear the driver fields; they are ignored while
	 * dataSourceJDBC is non-null.
	 */
	public void setDataSource(String ds)
	{
		dataSourceJDBC=ds;
		//Nombre del datasource
		logger.debug(new StringBuffer("Set Data :").append(ds).append(" ").append(dataSourceJDBC).toString());
	}

	public void setDataSource(String driver, String url, String usuario, String password)
	{
		// Clearing the name is what makes getConnection() take the DriverManager path.
		dataSourceJDBC=null;
		driverBd    =driver;
		urlBd		=url;
		userBd		=usuario;
		passwordBd  =password;
	}

	/**
	 * The first request for a name does the JNDI lookup, caches the DataSource and counts the
	 * connection; later requests take the connection straight from the cache. A null lookup result
	 * and any lookup or connect failure, including one on the cached path, come back as
	 * SQLException whose message holds the name and the cause text.
	 */
	private Connection getDatasourceConnection(String datasource) throws SQLException
	{
		try
		{
			Object obj=cacheDatasource.get(datasource);
			if (obj!=null)
			{
				return ((javax.sql.DataSource)obj).getConnection();
			}
			javax.naming.InitialContext contexto=new InitialContext();
			//Nombre del datasource
			logger.debug(new StringBuffer("Obtiene referencia a :").append(datasource).
						 append(" Num Con usadas :").append(DaoBase.numConexionesAbiertas).toString());

			// The cast throws ClassCastException if the name is bound to some other kind of
			// object; the catch below turns it into SQLException.
			DataSource ds=((DataSource)contexto.lookup(datasource));
			Connection con;
			if (ds!=null)
			{
				putCacheDatasource(datasource, ds);
				con=ds.getConnection();
				numConexionesAbiertas++;
				logger.debug(new StringBuffer("Conexion obtenida : ").append(datasource).toString());
			}
			else
			{
			   throw new Exception("No existe el datasource");
			}
			return con;
		}
		catch (Exception e)
		{
			//Nombre del datasource
			throw new SQLException(new StringBuffer("Error al crear el data source ").append(datasource).
							   append(" : ").append(e).toString());
		}
	}

	/**
	 * Chooses the JNDI or DriverManager path from dataSourceJDBC. Failures are rethrown as a new
	 * SQLException carrying only the message, so the original exception and its SQL state are not
	 * kept.
	 */
	public Connection getConnection() throws SQLException
	{
		try
		{
			logger.debug(new StringBuffer("Get Connection DataSouce :").append(dataSourceJDBC).toString());
			if (dataSourceJDBC!=null)
				return getDatasourceConnection(dataSourceJDBC);
			else
				return getConnection(driverBd, urlBd, userBd, passwordBd);
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * Uses the given JNDI name whatever mode this instance was set to; callers in this class pass
	 * DATASOURCE values after resolving them through getInitParam.
	 */
	public Connection getConnection(String nombre) throws SQLException
	{
	 	try
		{
			return getDatasourceConnection(nombre);
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * Loads the driver class by name so it can register with DriverManager, then connects; a
	 * missing driver class and a connect failure both become SQLException whose message is the
	 * cause's text.
	 */
	public Connection getConnection(String driver, String url, String usuario, String password) throws SQLException
	{
		try
		{
			Class.forName(driver);
			Connection con=DriverManager.getConnection(url, usuario, password);
			numConexionesAbiertas++;
			return con;
		}
		catch (Exception e)
		{
			throw new SQLException(new StringBuffer("").append(e).toString());
		}
	}

	/**
	 * Errors are only logged, never thrown, so this can run in finally blocks. A null connection
	 * makes isClosed throw inside the try, and that is logged too; the counter drops only when the
	 * connection was still open.
	 */
	public void close(Connection con)
	{
		try
		{
			if (!con.isClosed())
			{
				con.close();

				numConexionesAbiertas--;
			}
		}
		catch (Exception e)
		{
			logger.error(new StringBuffer("Error al cerrar coneccion a base de datos : ").append(e.getMessage()).append(" -> ").append(e).toString());
		}
	}

	/**
	 * Null statements and result sets are ignored here and in close(ResultSet); close errors are
	 * only logged.
	 */
	public void close(java.sql.Statement sta)
	{
		try
		{
			if (sta!=null) sta.close();

		}
		catch (Exception e)
		{
			logger.error(new StringBuffer("Error al cerrar statement de base de datos : ").append(e.getMessage()).append(" -> ").append(e).toString());
		}
	}

	public void close(ResultSet reg)
	{
		try
		{
			if (reg!=null) reg.close();
		}
		catch (Exception e)
		{
			
				   logger.error(new StringBuffer("Error al cerrar resultset de base de datos : ").append(e.getMessage()).append(" -> ").append(e).toString());
		}
	}

	/**
	 * When only a result set is given, its statement is found through getStatement and closed as
	 * well, so a caller that kept just the cursor still releases the statement. Resources close in
	 * reverse order of creation: result set, statement, connection; a null connection goes to
	 * close(Connection), which logs the error instead of throwing.
	 */
	public void close(Connection con, Statement sta, ResultSet reg)
	{
		if ((sta==null) && (reg!=null))
		{
			try
			{
				close(reg.getStatement());
			}
			catch (Exception e)
			{
				logger.error(new StringBuffer("Error al cerrar statement desde un resultset : ").append(e.getMessage()).append(" -> ").append(e).toString());
			}
			close(reg);
			close(con);

		}
		else
		{
			close(reg);
			close(sta);
			close(con);
		}
	}

	/**
	 * Builds the JDBC function escape with one '?' for the return value and numParams placeholders
	 * inside the parentheses, so JDBC index 1 is the return and the list entries sit at 2 to
	 * numParams+1. Example: funcion 'pk.f' and 2 gives '{?= call pk.f(?,?)}'; 0 gives '{?= call
	 * pk.f()}'.
	 */
	private String getSqlCallableFunctionName(String funcion, int numParams)
	{
		String txt="";

		txt=new StringBuffer("{?= call ").append(funcion).append("(").toString();

		for (int i=0; i<numParams; i++)
		{
			// Only the last placeholder goes without a trailing comma.
			if (i>=numParams-1)
				txt=new StringBuffer(String.valueOf(txt)).append("?").toString();
			else
				txt=new StringBuffer(String.valueOf(txt)).append("?,").toString();
		}
		txt=new StringBuffer(String.valueOf(txt)).append(")}").toString();

		return txt;
	}

	/**
	 * Prepares and binds but does not execute; the caller runs it, reads index 1 registered as
	 * tipoRetorno and closes the statement. A null list gives a call with no arguments.
	 */
	public CallableStatement getFunctionStatement(Connection con, String funcion, ParameterCollection lstParams, int tipoRetorno) throws SQLException
	{
		String sql;
		if (lstParams!=null)
		{
			sql=getSqlCallableFunctionName(funcion, lstParams.size());
		}
		else
		{
			sql=getSqlCallableFunctionName(funcion, 0);
		}
		logger.debug(new StringBuffer("SQL :").append(sql).toString());
		CallableStatement sta=con.prepareCall(sql);
		addSqlFuncionParameters(sta, lstParams, tipoRetorno);
		return sta;
	}

	/**
	 * Prepares only; the caller registers index 1 and binds indexes 2 onward itself.
	 */
	public CallableStatement getFunctionStatement(Connection con, String funcion, int numParams) throws SQLException
	{
		String sql=getSqlCallableFunctionName(funcion, numParams);
		logger.debug(new StringBuffer("SQL :").append(sql).toString());
		CallableStatement sta=con.prepareCall(sql);
		return sta;
	}

	/**
	 * The cursor comes from index 1, registered as OracleTypes.CURSOR. The statement is left open
	 * because closing it would close the returned result set; close(con, null, reg) releases it
	 * later through reg.getStatement().
	 */
	public ResultSet getFunctionResultSet(Connection con, String funcion, ParameterCollection lstParams) throws SQLException
	{
		String sql;
		if (lstParams!=null)
		{
			sql=getSqlCallableFunctionName(funcion, lstParams.size());
		}
		else
		{
			sql=getSqlCallableFunctionName(funcion, 0);
		}

		CallableStatement sta=con.prepareCall(sql);
		addSqlFuncionParameters(sta, lstParams, oracle.jdbc.driver.OracleTypes.CURSOR);
		logger.debug(new StringBuffer("SQL :").append(sql).toString());
		sta.execute();

		return (ResultSet)sta.getObject(1);
	}

	/**
	 * Registers the return as INTEGER, executes and returns index 1; a SQL NULL return reads as 0,
	 * as getInt does for NULL.
	 */
	public int getFunctionIntValue(Connection con, String funcion, ParameterCollection lstParams) throws SQLException
	{
		String sql;
		if (lstParams!=null)
		{
			sql=getSqlCallableFunctionName(funcion, lstParams.size());
		}
		else
		{
			sql=getSqlCallableFunctionName(funcion, 0);
		}

		CallableStatement sta=con.prepareCall(sql);
		addSqlFuncionParameters(sta, lstParams, java.sql.Types.INTEGER);
		sta.execute();

		int rpta=sta.getInt(1);
		sta.close();
		return rpta;
	}

	/**
	 * Works like getFunctionIntValue, but the return is registered as CHAR and read with
	 * getString, so a SQL NULL return comes back as null.
	 */
	public String getFunctionStringValue(Connection con, String funcion, ParameterCollection lstParams) throws SQLException
	{
		String sql;
		if (lstParams!=null)
		{
			sql=getSqlCallableFunctionName(funcion, lstParams.size());
		}
		else
		{
			sql=getSqlCallableFunctionName(funcion, 0);
		}

		CallableStatement sta=con.prepareCall(sql);
		addSqlFuncionParameters(sta, lstParams, java.sql.Types.CHAR);
		sta.execute();

		String rpta=sta.getString(1);
		sta.close();
		return rpta;
	}

	/**
	 * Clears earlier bindings, registers index 1 for the return, then binds list entry i (counted
	 * from 1) at JDBC index i+1 to match the '?=' layout. A Parameter entry is set with its value
	 * and declared SQL type; any other entry is cast to ParameterOutput and registered, so an
	 * entry of another type throws ClassCastException. Each entry is logged and appended to
	 * lastProcedureParameters. A null list registers only the return.
	 */
	public void addSqlFuncionParameters(CallableStatement sta, ParameterCollection lstParams, int tipoRetorno) throws SQLException
	{
		sta.clearParameters();

		sta.registerOutParameter(1, tipoRetorno);

		if (lstParams!=null)
		{
			int n=lstParams.size();
			for (int i=1; i<=n; i++)
			{
				Object param=lstParams.get(i-1);

				if (param instanceof Parameter)
				{
					final Parameter parameter=(Parameter) param;

					String txt=new StringBuffer("Parametro Func. No ").append(i).append(" [ ").
						append(parameter.getDatatype()).append(" ]= ").append(parameter.getDataValue()).toString();

					lastProcedureParameters=new StringBuffer(String.valueOf(lastProcedureParameters)).
						append(txt).append("\n").toString();

					logger.debug(txt);
					sta.setObject(i+1, parameter.getDataValue(), parameter.getDatatype());
				}
				else
				{
					ParameterOutput pout=(ParameterOutput)param;

					// Like the inputs, the output goes to i+1.
					sta.registerOutParameter(i+1, pout.getDataType());
					String txt=new StringBuffer("Parametro Out No ").append(i).append(" [ ").
						append(pout.getDataType()).append(" ]").toString();

					lastProcedureParameters=new StringBuffer(String.valueOf(lastProcedureParameters)).
						append(txt).append("\n").toString();

					logger.debug(txt);
				}
			}
		}
	}

	/**
	 * The SCHEMA value is a key; its resolved text plus a dot becomes the prefix, e.g. resolved
	 * 'VENTAS' gives 'VENTAS.'. A key that resolves to null or empty text gives no prefix, so the
	 * name is used unqualified.
	 */
	protected String getInitEsquema(String esquema)
	{
		String txt=getInitParam(esquema);
		if (txt==null)
			return "";
		else
			if (txt.length()==0)
				return "";
		else
			return new StringBuffer(String.valueOf(txt)).append(".").toString();
	}

	/**
	 * Like addSqlFuncionParameters without the return slot: entry i (counted from 1) goes to JDBC
	 * index i, matching '{ call p(?,...)}'. A null list leaves the statement with no bindings.
	 */
	public void addSqlProcedureParameters(CallableStatement sta, ParameterCollection lstParams) throws SQLException
	{
		sta.clearParameters();
		if (lstParams!=null)
		{
			int n=lstParams.size();
			for (int i=1; i<=n; i++)
			{
				Object param=lstParams.get(i-1);
				if (param instanceof Parameter)
				{
					Parameter parameter = (Parameter) lstParams.get(i-1);
					sta.setObject(i, parameter.getDataValue(), parameter.getDatatype());
					String txt=new StringBuffer("Parametro IN No ").append(i).append(" [ ").
							 append(parameter.getDatatype()).append(" ]= ").append(parameter.getDataValue()).toString();

					lastProcedureParameters=new StringBuffer(String.valueOf(lastProcedureParameters)).append(txt).append("\n").toString();
					logger.debug(txt);
				}
				else
				{
					ParameterOutput pout = (ParameterOutput) lstParams.get(i-1);
					sta.registerOutParameter(i, pout.getDataType());
					String txt=new StringBuffer("Parametro Out No ").append(i).append(" [ ").
							 append(pout.getDataType()).append(" ]").toString();

					lastProcedureParameters=new StringBuffer(String.valueOf(lastProcedureParameters)).append(txt).append("\n").toString();
					logger.debug(txt);
				}
			}
		}
	}

	/**
	 * Same placeholder layout as getSqlCallableFunctionName without the return slot: 'pk.p' with 3
	 * gives '{ call pk.p(?,?,?)}'.
	 */
	private String getSqlCallableProcedureName(String procedure, int numParams)
	{
		String txt="";

		txt=new StringBuffer("{ call ").append(procedure).append("(").toString();

		for (int i=0; i<numParams; i++)
		{
			if (i>=numParams-1)
				txt=new StringBuffer(String.valueOf(txt)).append("?").toString();
			else
				txt=new StringBuffer(String.valueOf(txt)).append("?,").toString();
		}
		txt=new StringBuffer(String.valueOf(txt)).append(")}").toString();

		return txt;
	}

	/**
	 * Prepares, binds and executes a procedure or function call, then walks the comma-separated
	 * OUT field names in campos in order, pairing each with the next ParameterOutput in lstParams
	 * and copying its value into datos. datos must be a bean (ClaseBaseVO or ValueObject) or an
	 * array; OUT cursors are only skipped over.
	 */
	private CallableStatement execProcedure(Connection con, String procedure, ParameterCollection lstParams, Object datos, String campos, boolean esFuncion,int tipoRetorno,int tipoCursor,int tipoConcur) throws SQLException
	{
		CallableStatement sta=null;
		String	    	  sql;
		boolean 		  tieneCursores=false;
		int max;

		//Ultimo param
		if (lstParams!=null)
			max=lstParams.size();
		else
			max=0;

		if (!esFuncion)
			sql=getSqlCallableProcedureName(procedure, max);
		else
		{
			sql=getSqlCallableFunctionName(procedure, max);
		}
		logger.debug(new StringBuffer("SQL :").append(sql).toString());
		// Each run restarts the trace text with the SQL, so getLastProcedureParameters reflects
		// this call only.
		lastProcedureParameters=sql;

		sta=con.prepareCall(sql);
		// TIMEOUT comes from the last parsed configuration and is in seconds, the unit
		// setQueryTimeout takes; parametersInput must already be set by getHashParamter, or this
		// get throws NullPointerException. A non-numeric value throws NumberFormatException before
		// the call runs.
		String timeOut=(String)parametersInput.get("TIMEOUT");
		if (timeOut!=null)
			sta.setQueryTimeout(Integer.parseInt(timeOut));

		// Functions start the output search one step further, past the return slot at JDBC index
		// 1.
		int  pos=0;
		if (!esFuncion)
		{
			addSqlProcedureParameters(sta, lstParams);
		}
		else
		{
			pos=1;//Desplaza los parametros de salida
			addSqlFuncionParameters(sta, lstParams, tipoRetorno);
		}
		// pos is the entry's place in lstParams plus this shift.
		final int desp=pos;
		sta.execute();

		boolean esBean;
		boolean esArray;

		// Bean targets receive values by property name through ReflectValueObject; array targets
		// receive them by position.
		if (datos instanceof ClaseBaseVO)
			esBean=true;
		else
		if (datos instanceof ValueObject)
			esBean=true;
		else
			esBean=false;

		try
		{
			// Array.getLength throws IllegalArgumentException for a non-array and
			// NullPointerException for null, so the catch marks both as not an array.
			Array.getLength(datos);
			esArray=true;
		}
		catch (Exception e)
		{
			esArray=false;
		}

		int contadorCamposOut=0;
		Object obj=null;
		Object nuevoValor=null;
		Class tipoDatoCampo=null;

		StringTokenizer token=new StringTokenizer(campos,",");
		while (token.hasMoreElements())
		{
			// The name gets its first letter upper-cased for the reflective property lookup, e.g.
			// 'total' becomes 'Total'; names are not trimmed, so a leading space stays in place.
			String campo=token.nextToken();
			//Metodo SET
			campo=new StringBuffer(campo.substring(0, 1).toUpperCase()).append(campo.substring(1)).toString();

			//Busca el siguiente parametro out entre los parametros de entrada
			obj=null;
			// Advances pos to the next ParameterOutput after the previous one, so the Nth field
			// name pairs with the Nth output entry. Example for a function with list [IN, OUT]:
			// desp is 1, pos 1 finds the IN at entry 0, pos 2 finds the OUT at entry 1, and its
			// value is read from JDBC index 3.
			for (; pos<=max+desp; pos++)
			{
				obj=lstParams.get(pos-desp);
				if (obj instanceof ParameterOutput)
					break;
			}

			ParameterOutput parameter = (ParameterOutput) obj;
			if (parameter==null)
			{
				throw new SQLException(new StringBuffer("No se ha encontrado el parametro de salida para el atributo ").
								   append(campo).toString());
			}
			try
			{
				// Cursor outputs are recognised by SQL type before the target kind is checked, so
				// they are skipped for both beans and arrays. For a bean the property's Java type
				// picks the getter; for an array the registered SQL type does, with any type other
				// than DOUBLE, INTEGER, BIGINT and DATE read as String.
				if (parameter.getDataType()==oracle.jdbc.driver.OracleTypes.CURSOR)
					tipoDatoCampo=java.sql.ResultSet.class;
				else
				if ((esBean) || (esArray))
				{
					if(esBean)
						tipoDatoCampo=ReflectValueObject.getDataType(datos, campo);
					else
					{
						if(parameter.getDataType()==java.sql.Types.DOUBLE )
							tipoDatoCampo=double.class;
						else 
						if(parameter.getDataType()==java.sql.Types.INTEGER )
							tipoDatoCampo=int.class;
						else 
						if(parameter.getDataType()==java.sql.Types.BIGINT )
							tipoDatoCampo=long.class;
						else 
						if(parameter.getDataType()==java.sql.Types.DATE )
							tipoDatoCampo=java.util.Date.class;
						else
							tipoDatoCampo=java.lang.String.class;
					}
				}
				else
					throw new SQLException("Tipo de dato OUT no reconocido");

				// Numeric getters return 0 for SQL NULL, so a NULL OUT value reaches a double, int
				// or long target as 0. A bean property of any type other than double, int, long,
				// Date or ResultSet, boxed types included, is read with getString.
				if (tipoDatoCampo==double.class)
				{
					// pos is the JDBC index less one, hence pos+1.
					nuevoValor=new Double(sta.getDouble(pos+1));
				}
				else
				if (tipoDatoCampo==int.class)
				{
					nuevoValor=new Integer(sta.getInt(pos+1));
				}
				else
				if (tipoDatoCampo==long.class)
				{
					nuevoValor=new Long(sta.getLong(pos+1));
				}
				else
				if (tipoDatoCampo==java.util.Date.class)
				{
					// Dates are read as text and parsed with a copy of the matching shared
					// formatter; a NULL stays null.
					String valor=sta.getString(pos+1);
					if (valor==null)
						nuevoValor=null;
					else
					if (valor.indexOf(":")<0)
						nuevoValor=((SimpleDateFormat)formatFecha.clone()).parse(valor);
					else
						nuevoValor=((SimpleDateFormat)formatFechaHora.clone()).parse(valor);
				}
				else
				if (tipoDatoCampo==java.sql.ResultSet.class)
				{
					//No se devuelve ningun valor para los cursores
					tieneCursores=true;
					// The cursor still takes a position, so pos moves past it before the next
					// field is searched; nothing is copied into datos for it.
					pos++;
					continue;
				}
				else
				{
					String valor=sta.getString(pos+1);
					nuevoValor=valor;
				}

				pos++;
				if ((esBean) || (esArray))
				{
					if(esBean)
						ReflectValueObject.setAttribute(datos, campo, nuevoValor);
					else
					{
						// Array slots fill from 0 in field order, with cursors taking no slot, so
						// datos needs one element per non-cursor output field; Array.set unboxes
						// wrappers for primitive arrays.
						java.lang.reflect.Array.set(datos, contadorCamposOut, nuevoValor);
						contadorCamposOut++;
					}
					
				}
				else
					throw new SQLException("Tipo de dato no reconocido");
			}
			catch (Exception e)
			{
				// Every failure for a field, the type errors thrown above included, is rethrown
				// naming the capitalised field.
				throw new SQLException(new StringBuffer("Error al recuperar el parametro ").append(campo).append(" : ").append(e).toString());
			}
		}
		// A procedure statement is closed unless it returned a cursor, and then it is returned open
		// so the caller can read the cursor. A function statement is always returned open so the
		// caller can read index 1.
		if (!esFuncion)
		{
			if (!tieneCursores)
			{
				sta.close();
				return null;
			}
			return sta;
		}
		else
		{
			return sta;
		}
	}

	/**
	 * Turns the PARAMETERS entry of the configuration, a comma-separated list of '[IN|OUT]
	 * [(type)]name' items, into lstParam entries in list order, and returns the OUT names joined
	 * by commas for execProcedure. Example: 'IN id, OUT (int)total, OUT nombre' adds an input from
	 * paramIn's id, an INTEGER output and an output typed from paramOut's nombre property, and
	 * returns 'total,nombre'. Without PARAMETERS it returns an empty string and adds nothing.
	 */
	private String analizaStoreProcedure(String paramSql, Object paramIn, Object paramOut, ParameterCollection lstParam) throws SQLException
	{
		// Parsing again replaces parametersInput with the same configuration, so the values
		// execProcedure reads later still match this call.
		Hashtable configSql=getHashParamter(paramSql);
		final String procedure=(String)configSql.get("PROCEDURE");
		final String parameters=(String)configSql.get("PARAMETERS");
		final String esquema=(String)configSql.get("SCHEMA");
		final String dataSource=(String)configSql.get("DATASOURCE");

		String camposOut;
		//Sin parametros solo la ejecutamos el procedure con su connection
		if (parameters==null)
			return "";

		Class clase;
		String campo;
		camposOut="";

		//Variables de soporte
		String txt="";
		int pos=0;

		try
		{
			StringTokenizer token=new StringTokenizer(parameters, ",");
			while (token.hasMoreTokens())
			{
				txt=token.nextToken().trim();

				// An item without a space is an input named by the whole item; a first word other
				// than IN or OUT (any case) also makes the whole item an input name, e.g. 'x y'
				// gives the input 'x y'.
				pos=txt.indexOf(" ");
				String tipo;
				if (pos<0)
				{
					tipo  ="IN";
					campo =txt;
				}
				else
				{
					tipo=txt.substring(0, pos).trim().toUpperCase();
					if ((tipo.equals("IN")) || (tipo.equals("OUT")))
					{
						campo=txt.substring(pos+1).trim();
					}
					else
					{
						campo =txt;
						tipo  ="IN";
					}
				}

				if (tipo.equals("OUT"))
				{
					// A type in parentheses must start the name; text such as '(int' without ')'
					// keeps the whole text as the name and registers a String output. Without
					// parentheses the type comes from paramOut's property, so untyped outputs need
					// a bean in paramOut.
					pos=campo.indexOf("(");
					if (pos==0)
					{
						pos=campo.indexOf(")");
						if (pos>0)
						{
							txt=campo.substring(1, pos);
							// "(char)" maps to BigString, so the output is registered as CHAR, and
							// "(cursor)" to ResultSet, registered as CURSOR. Any unknown type name
							// means String.
							if (txt.equalsIgnoreCase("double"))
								clase=double.class;
							else
							if (txt.equalsIgnoreCase("int"))
								clase=int.class;
							else
							if (txt.equalsIgnoreCase("long"))
								clase=long.class;
							else
							if (txt.equalsIgnoreCase("date"))
								clase=java.util.Date.class;
							else
							if (txt.equalsIgnoreCase("char"))
								clase=com.seldetra.framework.extra.BigString.class;
							else
							if (txt.equalsIgnoreCase("cursor"))
								clase=java.sql.ResultSet.class;
							else
								clase=java.lang.String.class;
							// The name is the text after ')', e.g. '(date)fecha' gives 'fecha'.
							campo=campo.substring(pos+1);
						}
						else
							clase=java.lang.String.class;
						camposOut=new StringBuffer(String.valueOf(camposOut)).append(campo).append(",").toString();
					}
					else
					{
						clase=ReflectValueObject.getDataType(paramOut, campo);

						camposOut=new StringBuffer(String.valueOf(camposOut)).append(campo).append(",").toString();
					}

					// Java to SQL type: String gives VARCHAR, BigString CHAR, double DOUBLE, int
					// INTEGER, long BIGINT, Date DATE and ResultSet CURSOR; anything else gives
					// VARCHAR.
					if (clase==java.lang.String.class)
						lstParam.addOutput(java.sql.Types.VARCHAR);
					else
					if (clase==com.seldetra.framework.extra.BigString.class)
						lstParam.addOutput(java.sql.Types.CHAR);
					else
					if (clase==double.class)
						lstParam.addOutput(java.sql.Types.DOUBLE);
					else
					if ((clase==Double.class))
						lstParam.addOutput(java.sql.Types.DOUBLE);
					else
					if ((clase==int.class))
						lstParam.addOutput(java.sql.Types.INTEGER);
					else
					if ((clase==Integer.class))
						lstParam.addOutput(java.sql.Types.INTEGER);
					else
					if ((clase==long.class))
						lstParam.addOutput(java.sql.Types.BIGINT);
					else
					if ((clase==Long.class))
						lstParam.addOutput(java.sql.Types.BIGINT);
					else
					if ((clase==java.util.Date.class))
						lstParam.addOutput(java.sql.Types.DATE);
					else
					if ((clase==java.sql.ResultSet.class))
						lstParam.addOutput(oracle.jdbc.driver.OracleTypes.CURSOR);
					else
						lstParam.addOutput(java.sql.Types.VARCHAR);
				}
				else
				{
					//Para los input
					Object valor;
					clase=null;

					//Verifica si el parametro indica el tipo de dato
					pos=campo.indexOf("(");
					// Input types accept only double, int, long and date; any other name in
					// parentheses, char and cursor included, means String.
					if (pos==0)
					{
						pos=campo.indexOf(")");
						if (pos>0)
						{
							txt=campo.substring(1, pos);
							if (txt.equalsIgnoreCase("double"))
								clase=double.class;
							else
							if (txt.equalsIgnoreCase("int"))
								clase=int.class;
							else
							if (txt.equalsIgnoreCase("long"))
								clase=long.class;
							else
							if (txt.equalsIgnoreCase("date"))
								clase=java.util.Date.class;
							else
								clase=java.lang.String.class;
							campo=campo.substring(pos+1);
						}
					}

					//Verifica si es un etiqueta
					if (campo.equalsIgnoreCase("null"))
					{
						// The literal name null, in any case, binds SQL NULL without looking at
						// paramIn.
						valor=null;
					}
					else
					if ((paramIn instanceof ValueObject) ||
						(paramIn instanceof com.seldetra.framework.extra.ClaseBaseVO))
					{
						// A bean attribute is tried first; only when that lookup throws does a
						// name starting with '$' become its own literal text, e.g. '$S' gives 'S'.
						try
						{
							valor=ReflectValueObject.getAttribute(paramIn, campo);
						}
						catch (Exception ev)
						{
							if (campo.charAt(0) == '$')
								valor = campo.substring(1);
							else
								throw new SQLException(new StringBuffer("No existe atributo ").append(campo).toString());
						}
					}
					else
					if (paramIn instanceof NodoXml)
					{
						valor=ReflectValueObject.getAttribute(paramIn, campo);
					}
					else
					if ((paramIn!=null) && (paramIn.getClass().isArray()))
					{
						// For an array paramIn the name is an index, so '0' takes paramIn[0]; a
						// name that is not a number throws NumberFormatException.
						int numParam=Integer.parseInt(campo);
						valor=java.lang.reflect.Array.get(paramIn, numParam);
					}
					else
						if (campo.charAt(0) == '$')
							valor = campo.substring(1);
						else
							valor=campo;

					// Without a declared type the value's own class decides the SQL type, and a
					// null value is bound as String. With a declared type, a value of another
					// class is converted by TypesUtil.convertir, which is given a copy of
					// formatFechaHora for date text.
					if (clase==null)
					{
						if (valor!=null)
							clase=valor.getClass();
						else
							clase=String.class;
					}
					else
					if (valor !=null)
					{
						if (valor.getClass()!=clase)
							valor=TypesUtil.convertir(valor, clase, (SimpleDateFormat)DaoBase.formatFechaHora.clone());
					}

					// String inputs are added without an SQL type; long and Long bind as NUMERIC,
					// and dates are sent as formatFechaHora text typed VARCHAR. Any other class is
					// bound as its string form.
					if (clase==java.lang.String.class)
						lstParam.addInput(valor);
					else
					if (clase==double.class)
						lstParam.addInput(valor, java.sql.Types.DOUBLE);
					else
					if (clase==Double.class)
						lstParam.addInput(valor, java.sql.Types.DOUBLE);
					else
					if (clase==int.class)
						lstParam.addInput(valor, java.sql.Types.INTEGER);
					else
					if (clase==Integer.class)
						lstParam.addInput(valor, java.sql.Types.INTEGER);
					else
					if (clase==long.class)
						lstParam.addInput(valor, java.sql.Types.NUMERIC);
					else
					if (clase==Long.class)
						lstParam.addInput(valor, java.sql.Types.NUMERIC);
					else
					if (clase==java.util.Date.class )
						lstParam.addInput(((SimpleDateFormat)DaoBase.formatFechaHora.clone()).format((java.util.Date)valor), java.sql.Types.VARCHAR);
					else
						lstParam.addInput(new StringBuffer("").append(valor).toString());
				}
			}
		}
		catch (Exception e)
		{
			// txt holds the current item, or its type name once '(type)' has been read, and that
			// text appears in the message.
			throw new SQLException(new StringBuffer("Error al procesr el parametro ").append(txt).
								       append(" : ").append(e).toString());
		}
		// Drops the trailing comma left by the loop; with no outputs the text stays empty.
		pos=camposOut.length()-1;
		if (pos>=0)
			camposOut=camposOut.substring(0, pos);

		return camposOut;
	}

	/**
	 * Runs a procedure described by paramSql and writes its OUT values into paramOut. When con is
	 * null a connection is opened here, from the DATASOURCE key if configured or else from
	 * getConnection(); a caller's connection is left open.
	 */
	public void execRefProcedure(Connection con, String paramSql,  Object paramIn, Object paramOut) throws SQLException
	{
		ParameterCollection lstParam=new ParameterCollection();
		Hashtable configSql=getHashParamter(paramSql);
		String procedure=(String)configSql.get("PROCEDURE");
		String esquema=(String)configSql.get("SCHEMA");
		String dataSource=(String)configSql.get("DATASOURCE");
		String tipoRes=(String)configSql.get("RESULTSETTYPE");
		String tipoConcur=(String)configSql.get("CONCURTYPE");


		boolean nuevaCon;
		nuevaCon=false;

		// A configured SCHEMA prefixes the procedure name, e.g. PROCEDURE 'sp' with a schema
		// resolving to 'VENTAS' gives 'VENTAS.sp'.
		if (esquema!=null)
			procedure=new StringBuffer(String.valueOf(getInitEsquema(esquema))).append(procedure).toString();

		if (con==null)
		{
			nuevaCon=true;
			if (dataSource!=null)
				con=getConnection(getInitParam(dataSource));
			else
				con=getConnection();
		}

		// RESULTSETTYPE and CONCURTYPE are parsed as integers and handed to execProcedure; a
		// non-numeric value throws NumberFormatException.
		int tipoResultset=1000;
		int tipoConcurrency=java.sql.ResultSet.CONCUR_READ_ONLY;
		if (tipoRes!=null)
		{
			tipoResultset=Integer.parseInt(tipoRes);
		}
		if (tipoConcur!=null)
		{
			tipoConcurrency=Integer.parseInt(tipoConcur);
		}
		try
		{
			String camposOut=analizaStoreProcedure(paramSql, paramIn, paramOut, lstParam);
			// a statement left open for cursors is closed, since nobody here reads them
			close(execProcedure(con, procedure, lstParam, paramOut, camposOut, false, 0,tipoResultset,tipoConcurrency));
		}
		finally
		{
			// also when the call fails, so that the pool gets its connection back
			if (nuevaCon)
				close(con);
		}
	}

	/**
	 * Runs a configured function and returns its still-open statement, with the return value at
	 * index 1 registered as tipoRetorno and OUT values already copied into parametrosOut. The
	 * parameter list is built before any connection is opened, so a bad PARAMETERS entry fails
	 * without opening one. On success a connection opened here stays open and is reachable through
	 * the statement; the caller releases both.
	 */
	public CallableStatement getRefFunctionStatement(Connection con, String funcionSql, int tipoRetorno, Object parametros, Object parametrosOut) throws SQLException
	{
		ParameterCollection lstParam=new ParameterCollection();
		Hashtable 			configSql=getHashParamter(funcionSql);
		final String 		dataSource=(String)configSql.get("DATASOURCE");

		String 		  funcion=(String)configSql.get("PROCEDURE");
		String 		  esquema=(String)configSql.get("SCHEMA");
		String		  tipoRes=(String)configSql.get("RESULTSETTYPE");
		String		  tipoConcur=(String)configSql.get("CONCURTYPE");

		if (esquema!=null)
			funcion=new StringBuffer(String.valueOf(getInitEsquema(esquema))).append(funcion).toString();

		String camposOut=analizaStoreProcedure(funcionSql, parametros, parametrosOut, lstParam);

		final boolean nuevaCon=(con==null);
		if (con==null)
		{
			if (dataSource!=null)
			{
				con=getConnection(getInitParam(dataSource));
			}
			else
				con=getConnection();
		}
		int tipoResultset=1000;
		int tipoConcurrency=java.sql.ResultSet.CONCUR_READ_ONLY;
		if (tipoRes!=null)
		{
			tipoResultset=Integer.parseInt(tipoRes);
		}
		if (tipoConcur!=null)
		{
			tipoConcurrency=Integer.parseInt(tipoConcur);
		}
		try
		{
			return execProcedure(con, funcion, lstParam, parametrosOut, camposOut, true, tipoRetorno,tipoResultset,tipoConcurrency);
		}
		catch (SQLException e)
		{
			// the caller gets no statement to close, so a connection opened here is closed now
			if (nuevaCon)
				close(con);
			throw e;
		}
	}

	/**
	 * Returns the index, counted from 1, of the first column whose name equals campo exactly, case
	 * included, or -1 when none does.
	 */
	private int getColumnPos(ResultSetMetaData metadata, String campo) throws SQLException
	{
		int n=metadata.getColumnCount();
		for (int i=1; i<=n; i++)
		{
			if (metadata.getColumnName(i).equals(campo)) return i;
		}
		return -1;
	}

	//Leer registros segun el bean que se implementa
	public void readRow(ResultSet reg, Object fila, String campos, boolean usarInitParam) throws SQLException
	{   
		// Uses this DAO as the target of '$call' items.
		readRow(reg, this, fila, campos, usarInitParam);
	}
	
	/**
	 * Formats a date column for XML from an item of the form '$date(pattern)column', e.g.
	 * '$date(dd/MM/yyyy)FEC' reads FEC with getDate and formats it with that pattern, the literal
	 * text in parentheses. SQL NULL gives null, and an item starting with '$new' without
	 * parentheses also gives null; any other item lacking either parenthesis, or any failure,
	 * becomes SQLException.
	 */
	public String getStringXmlDate(String campo, ResultSet reg) throws SQLException
	{
		String 			funcion="";
		String 			parametros = null;
		String 			valorStr = "";
		java.util.Date 	valor = null;
		int columna = 0;

		try
		{
			//Si es funcion trabaja con el nombre del campo, o tambien con el numero del campo
			int pos=campo.indexOf('(');
			int pos1=campo.lastIndexOf(')');

			if ((pos>=0) && (pos1>=0))
			{
				// substring(1, pos) drops the leading character, normally '$', so '$date(' yields
				// 'date'.
				funcion=campo.substring(1, pos).trim();
				parametros=campo.substring(pos+1, pos1).trim();
				campo=campo.substring(pos1+1);
				SimpleDateFormat formateador = null;
					// The pattern's formatter is cached in lstDateFormat; the value below is
					// formatted with its own new SimpleDateFormat.
					formateador=(SimpleDateFormat)lstDateFormat.get(parametros);

				if (formateador==null)
				{
				   formateador=new SimpleDateFormat(parametros);
				   DaoBase.putlstDateFormat(parametros, formateador);
				}//end-if
				if (campo!=null)
					valor=reg.getDate(campo);
				else
					valor=reg.getDate(columna);
			} //end-if
			else
			//esto se dara con el caso de crear un nuevo item.
			if (campo.indexOf("$new")!=0)
			{
				throw new Exception("Funcion interna incompleta");
			} //end-else

			if (valor!=null)
			{
				java.util.Date date=valor;
				SimpleDateFormat format = new SimpleDateFormat(parametros);
				valorStr = format.format(date);
			}//end-if
			else {
				valorStr=null;
			}//end-else
		} //end-try
		catch (Exception e) {
			// The cause is only printed; the SQLException carries a fixed message.
			e.printStackTrace();
			throw new SQLException("error en la definición del campo fecha.");
		} //end-catch

		return valorStr;

	} //end-method getStringXmlDate


	/**
	 * Formats a numeric column for XML from '$number(key)column', where key is resolved through
	 * getInitParam to a DecimalFormat pattern. The value is read with getBigDecimal and formatted
	 * as a double; SQL NULL gives an empty string, unlike getStringXmlDate, which gives null.
	 */
	public String getStringXmlNumber(String campo, ResultSet reg) throws SQLException	{
		String 			funcion="";
		String 			parametros = null;
		String 			rptaStr = "";
		java.math.BigDecimal valor = null;
		int columna = 0;

		try	{
			//Si es funcion trabaja con el nombre del campo, o tambien con el numero del campo
			int pos=campo.indexOf('(');
			int pos1=campo.lastIndexOf(')');

			if ((pos>=0) && (pos1>=0))	{
				funcion=campo.substring(1, pos).trim();
				parametros=campo.substring(pos+1, pos1).trim();
				campo=campo.substring(pos1+1);
			    parametros=ClaseBaseFramework.getInitParam(parametros);
				DecimalFormat formateador =(DecimalFormat) lstNumberFormat.get(parametros);
				if (formateador==null)
				{
				   // US symbols make the localized pattern read '.' as the decimal separator and
				   // ',' as grouping, e.g. '#,##0.00' formats 1234.5 as '1,234.50'. The formatter
				   // is cached per resolved pattern and shared between calls.
				   formateador=(DecimalFormat)NumberFormat.getInstance(java.util.Locale.US);
				   formateador.applyLocalizedPattern(parametros);
				   DaoBase.putlstNumberFormat(parametros, formateador);
				}//end-if
			    if (campo!=null)
					valor=reg.getBigDecimal(campo);
				else
					valor=reg.getBigDecimal(columna);

				if (valor!=null)
					rptaStr = formateador.format(valor.doubleValue());
			} //end-if
			else
			//esto se dara con el caso de crear un nuevo item.
			if (campo.indexOf("$new")!=0)
			{
				throw new Exception("Funcion interna incompleta");
			} //end-else
		} //end-try
		catch (Exception e) {
			e.printStackTrace();
			throw new SQLException("error en la definicion del campo Number.");
		}
		return rptaStr;
	} //end-method getStringXmlNumber



	//Leer registros segun el bean que se implementa
	public void readRow(ResultSet reg, Object objFunc, 
								  	   Object fila, 
									   String campos, 
									   boolean usarInitParam	) throws SQLException
	{
		if (campos==null)
			throw new SQLException("La definicion de los campos es nula");

		StringTokenizer token;
		if (!usarInitParam)
			token=new StringTokenizer(campos, ",\n");
		else
		{
			// With usarInitParam the campos argument is a key, and the item list is its resolved
			// value.
			token=new StringTokenizer(ClaseBaseFramework.getInitParam(campos), ",\n");
		}

		int columna=1;
		Object valor;
		String campo="";
		String atributo="";
		String txt;


		try
		{
			while (token.hasMoreTokens())
			{
				txt=token.nextToken().trim();

				// Blank items, such as those from two separators in a row, are skipped without
				// advancing the column position.
				if (txt.length()==0) continue;

				//Mapeamos atributo con la columna
				int pos=txt.indexOf("=");
				// Only the first '=' splits, and one at position 0 does not count, so '=x' is an
				// attribute named '=x' with no column.
				if (pos>0)
				{
					atributo=txt.substring(0, pos).trim();
					campo=txt.substring(pos+1).trim();
				}
				else
				{
					atributo=txt.trim();
					campo=null;
				}
				String funcion="";
				String parametros="";

				// For XML rows every item becomes a child node named after the attribute, holding the
				// column text as it is (NodoXml.getXml escapes it). Any error is only printed and the
				// loop goes on with the next item, so one bad column does not stop the row; columna
				// is not advanced in this branch.
				if ((fila instanceof NodoXml) && (atributo.indexOf("$call")!=0) && (atributo.indexOf("$new")!=0))
				{
					try
					{
						// Attributes starting with '$call' or '$new' skip this branch and go
						// through the general path below, even for XML rows.
						NodoXml nodoCampo=((NodoXml)fila).addNodo(atributo);
						// '$date' and '$number' columns are formatted through getStringXmlDate and
						// getStringXmlNumber; any other column is read by name, with SQL NULL
						// written as an empty value.
						if (campo.indexOf("$date")==0){
							//nodo de campo se define como fecha.
							nodoCampo.setValor(getStringXmlDate(campo, reg));
						} //end-if
						else if (campo.indexOf("$number")==0){
							//nodo de campo se define como numero.
							nodoCampo.setValor(getStringXmlNumber(campo, reg));
						} //end-if
						else {
							nodoCampo.setValor(java.util.Objects.toString(reg.getString(campo), ""));
						}//end-else
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					continue;
				}
				else
				{
					//Si es funcion trabaja con el nombre del campo, o tambien con el numero del campo
					if ((campo!=null) && (campo.charAt(0)=='$'))
					{
						// The function name is the text between '$' and '(', the parameters the
						// text up to the last ')', and the column what follows, e.g. '$replace("a"
						// "b")COL' gives replace, '"a" "b"' and COL, while '$value(X)' leaves an
						// empty column.
						pos=campo.indexOf('(');
						int pos1=campo.lastIndexOf(')');

						if ((pos>=0) && (pos1>=0))	 
						{
							funcion=campo.substring(1, pos).trim();
							parametros=campo.substring(pos+1, pos1).trim();
							campo=campo.substring(pos1+1);
						}
						else
						if (campo.indexOf("$new")!=0)
						{
							throw new Exception("Funcion interna incomplea");
						}
					}

					Class tipoCampo;
					//Metodo call de usuario
					if (atributo.indexOf("$call")==0)
					{
						//Decidir si queremo que el obj de reflexion ineteactue con la class query
						if (atributo.length()==5)
						{
							// A plain '$call' item has no type; its column names a method of
							// objFunc that is invoked with the target and the row, e.g.
							// '$call=llenarDetalle'.
							tipoCampo=null;
						}
						else
						{
							// '$call.' plus an attribute takes a class name in parentheses from
							// the column, e.g. '$call.nombre=(java.lang.String)NOM' loads String,
							// reads NOM and sets attribute nombre; substring(6) drops '$call' and
							// the character after it. Class.forName cannot load primitive names
							// such as int.
							int pos1=campo.indexOf(')');
							String className=campo.substring(1, pos1);
							tipoCampo=Class.forName(className);
							campo=campo.substring(pos1+1);
							atributo=atributo.substring(6);					
						}
					}
					else
						tipoCampo=ReflectValueObject.getDataType(fila, atributo);

					// String targets: an empty column, as left by '$value(...)', starts from null,
					// 'replace' rewrites the column text and 'value' uses the constant; without a
					// column name the value comes by position.
					if (tipoCampo==java.lang.String.class)
					{
						if (campo!=null) 
						{
							if (campo.length()>0)
								valor=reg.getString(campo);
							else
								valor=null;
							if (funcion!=null)
							{
								if (funcion.equals("replace"))
								{
									valor=procesaFuncionReplace(parametros, (String) valor);
								}
								else
								if (funcion.equals("value"))
								{
									//Coge el segundo parametro como valor
									//No interesa el nombre del campo
									//Llena el campo con este valor
									valor=parametros;
								}
							}
						} //end-if
						else
						{
							valor=reg.getString(columna);
						}
					} 
					else
					if (tipoCampo==java.math.BigDecimal.class)
					{
						// Numbers are read with getDouble and passed through their text to
						// BigDecimal with two decimals, rounding half up, e.g. 12.345 becomes
						// 12.35, and SQL NULL, read as 0, becomes 0.00. An empty column with no
						// function leaves the property null.
						if (campo!=null)
						{
							if (campo.length()>0)
							{
								valor=""+reg.getDouble(campo);
							}
							else
								valor=null;
							if (funcion!=null)
							{
								if (funcion.equals("replace"))
								{
									valor=procesaFuncionReplace(parametros, (String) valor);
								}
								else
								if (funcion.equals("value"))
								{
									//Coge el segundo parametro como valor
									//No interesa el nombre del campo
									//Llena el campo con este valor
									valor=parametros;
								}
							}
						}
						else
						{
							valor=""+reg.getDouble(columna);
						}
						if (valor!=null)
						{
							valor=new java.math.BigDecimal((String)valor);
							valor=((java.math.BigDecimal)valor).setScale(2, java.math.RoundingMode.HALF_UP);
						}
					}
					else
					if (tipoCampo==BigString.class)
					{
						// CLOB text is copied whole with getSubString(1, len), whose position
						// starts at 1; the length is cast to int, so lengths above
						// Integer.MAX_VALUE do not fit. Since funcion is at least an empty string,
						// the inner else builds the BigString when no function applies; 'replace'
						// and 'value' results are wrapped afterwards.
						Clob cadena;
						if ((campo!=null) && (campo.length()>0) )
						{
							cadena=reg.getClob(campo);
						}
						else
						{
							cadena=reg.getClob(columna);
						}
						int len=(int)cadena.length();

						if (funcion!=null)
						{
							if (funcion.equals("replace"))
							{
								valor=procesaFuncionReplace(parametros, cadena.getSubString(1,len));
							}
							else
							if (funcion.equals("value"))
							{
								valor=parametros;
							}
							else
								valor=new BigString(cadena.getSubString(1,len));
						}
						else
							valor=new BigString(cadena.getSubString(1,len));

						if (!(valor instanceof BigString))
							valor=new BigString((String)valor);
					}
					else
					if (tipoCampo==double.class)
					{
						// double, int and long targets take a named column, else a '$value'
						// constant, else the column by position; SQL NULL in a named column reads
						// as 0, and the long case by position parses the column text with new
						// Long.
						if ((campo!=null) && (campo.length()>0) )
						{
							valor=new Double(reg.getDouble(campo));
						}
						else
						if ((funcion!=null) && (funcion.equals("value")))
						{
							valor=Double.valueOf(parametros);
						}
						else
						{
							valor=new Double(reg.getDouble(columna));
						}
					}
					else
					if (tipoCampo==int.class)
					{
						if ((campo!=null) && (campo.length()>0) )
						{
							valor=new Integer(reg.getInt(campo));
						}
						else
						if ((funcion!=null) && (funcion.equals("value")))
						{
							valor=Integer.valueOf(parametros);
						}
						else
						{
							valor=new Integer(reg.getInt(columna));
						}
					}
					else
					if (tipoCampo==long.class)
					{
						if ((campo!=null) && (campo.length()>0))
						{
							valor=new Long(reg.getLong(campo));
						}
						else
						if ((funcion!=null) && (funcion.equals("value")))
						{
							valor=Long.valueOf(parametros);
						}
						else
						{
							valor=new Long(reg.getString(columna));
						}
					}
					else
					if (tipoCampo==java.util.Date.class)
					{
						//Si es funcion coge el
						//formato al la fecha al primer parametro
						SimpleDateFormat formateador = null;

						// A '$date(pattern)' function, matched without regard to case, picks a
						// formatter cached per pattern; with any other function the shared default
						// formatters are used.
						if (funcion != null)
						{
							if (funcion.equalsIgnoreCase("date"))
							{
								formateador=(SimpleDateFormat)lstDateFormat.get(parametros);

								if (formateador==null)
								{
									formateador=new SimpleDateFormat(parametros);
									DaoBase.putlstDateFormat(parametros, formateador);
								}
						  	}
						}

						if (campo!=null)
							valor=reg.getString(campo);
						else
							valor=reg.getString(columna);
						try
						{
							if (formateador != null)
							{
								if (valor  != null )
									// a copy, since the cached formatter is shared by all threads
									valor=((SimpleDateFormat)formateador.clone()).parse((String) valor);
							}
							else
							{
								if (valor  != null )
								{
									if (((String)valor).indexOf(":")<0)
									{
										valor=((SimpleDateFormat)formatFecha.clone()).parse((String) valor);
									} else if (valor  != null ) {
										valor=((SimpleDateFormat)formatFechaHora.clone()).parse((String) valor);
									}
								}
							}
						} catch (Exception e) {
							if (formateador != null)
								txt = parametros;
							else {
								if (((String) valor).indexOf(":") < 0)
								   txt = "yyyy-MM-dd hh:mm:ss";
								else
								   txt = "yyyy-MM-dd";
							}

							txt = "Error al analizar la fecha "+valor+" con el formato "+txt;
							throw new SQLException(txt);
						}
					}
					else
					{
						// Types not handled above, and plain '$call' items, end up here; '$call'
						// and '$new...' columns give an empty string instead of reading a column.
						if (campo!=null)
						{	 
							if(atributo.equals("$call")){
								valor = "";
							} else {
								if (campo.indexOf("$new")!=0)
									valor=reg.getString(campo);
								else
									valor = "";
							}
						}
						else
							valor=reg.getString(columna);
					}

					// Ser crea un nuevo nodo
					if ("$new".equals(campo))
					{
						// '$new' alone creates the attribute as a new item; '$new' followed by one
						// separator character and a name passes that name, e.g. '$new.NODO' gives
						// 'NODO'. Otherwise '$call' invokes a method and every other item sets the
						// attribute.
						ReflectValueObject.newAttribute(fila, atributo);
					}
					else
					if (campo!=null && campo.indexOf("$new")==0)
					{
						ReflectValueObject.newAttribute(fila, atributo, campo.substring(5));
					}
					else
					if(atributo.equals("$call"))
					{
						invocaMetodoReadRow(fila, objFunc, campo, reg);
					}
					else
						ReflectValueObject.setAttribute(fila, atributo, valor);
				}
				// Counts every non-blank item handled in this path, so positional columns line up
				// with item order.
				columna++;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// The message names the last attribute, column and position reached.
			throw new SQLException(new StringBuffer("Error al actualizar el atributo ").append(atributo).
								   append(", desde la columna ").append(campo).
								   append(" en la posicion ").append(columna).append("->").append(e).toString());
		}
	}


	/**
	 * Applies quoted search and replacement pairs in order through BigString.replaceString, e.g.
	 * parameters '"a" "b" "c" "d"' replace a with b and then c with d. Text outside quotes is
	 * ignored, and a search string without a following replacement is dropped.
	 */
	private String procesaFuncionReplace(String parametros, String valor)
	{
		int n=parametros.length();
		int i=0;
		int pos;
		BigString txt;
		String nuevo=null;
		String busca=null;


		txt=new BigString(valor);
		while ((pos=parametros.indexOf('"', i))>=0)
		{
			if (i==n) break;

			i=pos+1;
			pos=parametros.indexOf('"', i);
			if (pos>=0)
			{
				if (busca==null)
					busca=parametros.substring(i, pos);
				else
				{
					nuevo=parametros.substring(i, pos);
					txt.replaceString(busca, nuevo);
					busca=nuevo=null;
				}
				i=pos+1;
			}
			else
				break;
		}
		return txt.getData();
	}

	/**
	 * Finds a public method named funcion on objFunc's class whose declared parameters are exactly
	 * (Object, ResultSet), as getMethod matches exact types, and calls it with the target and the
	 * current row. Any failure, a missing method or an exception thrown inside it included,
	 * becomes SQLException.
	 */
	public void invocaMetodoReadRow(Object fila, 
	                                Object objFunc,
	                                String funcion, 
	                                ResultSet reg) throws SQLException
	{
		//Invocar metodos de usuario
		Method metodo;
		Class[] defParams=new Class[2];
		Object[] parametros=new Object[2];

		try
		{
			defParams[0]=java.lang.Object.class;
			defParams[1]=java.sql.ResultSet.class;
			metodo=objFunc.getClass().getMethod(funcion, defParams);

			parametros[0]=fila;
			parametros[1]=reg;
			metodo.invoke(objFunc, parametros);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new SQLException(new StringBuffer("Error al invocar al metodo externo :").
									   append(funcion).append(" -> ").append(e).toString());
		}
	}

	/**
	 * Uses this DAO as objFunc for '$call' items.
	 */
	public ArrayList readArray(ResultSet reg, 
								  	  Object clase, 
								  	  String campos, 
								  	  boolean usarParameter,
							          int numFilas) throws SQLException
	{
		return readArray(reg, clase, this, campos, usarParameter, numFilas);
	}

	/**
	 * Creates one object per row with the class's no-argument constructor, fills it through
	 * readRow and collects it. clase is a class name or a Class; with usarParameter the field list
	 * is resolved once through getInitParam, so readRow receives it ready. numFilas above zero
	 * stops after that many rows, e.g. 1 reads one row; zero or less reads all. The result set is
	 * not closed here.
	 */
	public ArrayList readArray(ResultSet reg, 
									  	  Object clase, 
									  	  Object objFunc,
									  	  String campos, 
									  	  boolean usarParameter,
									  	  int numFilas) throws SQLException
	{
		Class claseObj;
		Object obj;
		String txt;
		ArrayList 	lst;
		int n;

		try
		{
			if (clase instanceof String)
				claseObj=Class.forName((String)clase);
			else
				claseObj=(Class)clase;

		}
		catch (Exception e)
		{
			throw new SQLException(new StringBuffer("No se pudo obtener la clase de los objetos que se crearan por cada fila :").
								   append(clase).append(" ->").append(e).toString());
		}


		//Valida si es necesario leerlo de la variable de entorno
		if (usarParameter)
			txt=ClaseBaseFramework.getInitParam(campos);
		else
			txt=campos;

		lst=new ArrayList();
		n=0;
		while (reg.next())
		{
			try
			{
				obj=claseObj.newInstance();
				readRow(reg, objFunc, obj, txt, false);
				lst.add(obj);
				n++;
				if ((numFilas>0) && (n==numFilas)) break;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new SQLException(new StringBuffer("No se pudo crear un objeto para leer una fila: ").
								  append(e).toString());
			}
		}
		return lst;
	}
		
	/**
	 * Builds an XML document with root rootXml (default ROOT) and a list node nombreLista (default
	 * DATA), adding one child per row named by clase when it is a String. MAXREG and TIMEOUTXML
	 * come from parametersInput, so the configuration must be parsed first.
	 */
	public ResultSetXml readArrayXml(ResultSet reg, 
									  	  Object clase, 
									  	  Object objFunc,
									  	  String campos, 
									  	  boolean usarParameter,
							      		  int numFilas,
							      		  String nombreLista,
						      			  String rootXml) throws SQLException
	{					
		String txt;
		boolean existeData=false;
		
		String nombreTag=null;
		if (clase instanceof String)
			nombreTag=(String)clase;

		//Nombres
		if (rootXml==null)
			rootXml="ROOT";
		if (nombreLista==null)
			nombreLista="DATA";
					

		//Valida si es necesario leerlo de la variable de entorno
		if (usarParameter)
			txt=ClaseBaseFramework.getInitParam(campos);
		else
			txt=campos;

		ResultSetXml resultSetXml=new ResultSetXml();
				
		//Genera el xml
		int contadorRegistros=0;
		DocumentoXml docRpta=new DocumentoXml();
		docRpta.crear(rootXml);		
		//Lista de registros
		NodoXml nodoParam=null;
		nodoParam=docRpta.raiz.addNodo(nombreLista);
		resultSetXml.docRpta=docRpta;
		long tiempoInicioGeneracionXml = 0;
		final String timeOutXml=(String)parametersInput.get("TIMEOUTXML");
		tiempoInicioGeneracionXml = System.currentTimeMillis();
		final long ltimeOutXml;
		//TIMEOUTXML se expresa en segundos
		if (timeOutXml!=null) 
			ltimeOutXml = new Long(timeOutXml) * 1000L;
		else
			ltimeOutXml = 0;
		final String _maxReg=(String)parametersInput.get("MAXREG");
		
		int maxReg=0;
		if(_maxReg!=null)
			maxReg=Integer.parseInt(_maxReg);
		
		logger.error("inicio Generacion Xml <DATA> : ");	
		while (reg.next())
		{
			try
			{
				// Without MAXREG, numFilas above zero returns as soon as that many rows are added,
				// before the totals are set on the result.
				if( _maxReg == null) {
					NodoXml nodoDato=nodoParam.addNodo(nombreTag);
					readRow(reg, objFunc, nodoDato, txt, false);
					contadorRegistros++;
					
					//Verifica si es de un solo registro
					if ((numFilas>0) && (contadorRegistros==numFilas)) 
					{
						return resultSetXml;
					}		 
				} else {
					// With MAXREG, the first maxReg rows become nodes and later rows are only
					// counted and skip the timeout check, so numeroTotalRegistros is every row
					// read, e.g. MAXREG 2 over 5 rows gives 2 nodes and a total of 5; numFilas
					// plays no part here.
					if (_maxReg==null || maxReg > contadorRegistros){
						NodoXml nodoDato=nodoParam.addNodo(nombreTag);
						readRow(reg, objFunc, nodoDato, txt, false);
						contadorRegistros++;
					}  else {
						contadorRegistros++;
						continue;
					}
				}
				
				// The limit is measured from before the first row and checked after each added
				// row, e.g. TIMEOUTXML 30 stops at 30000 ms; the catch below rethrows the error as
				// SQLException.
				if(timeOutXml!=null){
					if((System.currentTimeMillis() - tiempoInicioGeneracionXml) >= ltimeOutXml){
						throw new Exception("JAVA-01013 ERROR TIMEOUT EN GENERACION DEL XML.");
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new SQLException(new StringBuffer("No se pudo crear un objeto para leer una fila: ").
								  append(e).toString());
			}
		}
		
		logger.error(new StringBuffer("maximo numero solicitados  ").append(_maxReg).append(" Registros.").toString());
		// Elapsed milliseconds are divided by 1000 to six decimals, rounding half-even, e.g.
		// 1234 ms gives 1.234000.
		logger.error(new StringBuffer("Fin generacion XML : <DATA>  ( ").append(contadorRegistros).append(") Registros  en ").append(new java.math.BigDecimal((double)(System.currentTimeMillis() - tiempoInicioGeneracionXml)).divide(new java.math.BigDecimal(1000),6,java.math.RoundingMode.HALF_EVEN)).append(" segundos.").toString());
		
		resultSetXml.numeroTotalRegistros = contadorRegistros;
		resultSetXml.numeroMaxRegistros   = maxReg;
		return resultSetXml;
	}

	/**
	 * Returns the cursor of a configured function; its statement, and a connection opened for it
	 * when con is null, stay open, and closeAll on the returned result set releases all three.
	 * resultados is not passed on.
	 */
	public ResultSet getRefFunctionResultSet(Connection con, String funcionSql, Object parametros, Object resultados) throws SQLException
	{
		CallableStatement sta=getRefFunctionStatement(con, funcionSql, oracle.jdbc.driver.OracleTypes.CURSOR, parametros, null);
		ResultSet reg=(ResultSet)sta.getObject(1);
		return reg;
	}

	

	/**
	 * Reads a configured function's cursor into objects of clase with the given field list. A
	 * connection opened here because con is null is closed in finally, and a caller's connection
	 * is left open. Any error inside the call, one from readArray included, is rethrown with the
	 * configuration text.
	 */
	public ArrayList getArray(	Connection con, 
								String funcionSql, 
								Object parametros, 
								Object resultados, 
								Object clase, 
								String atributos, 
								boolean usarParameter,
								int numFilas) throws SQLException
	{
		// Parsing here also sets parametersInput; getRefFunctionStatement parses the same text
		// again before running.
		Hashtable params=getHashParamter(funcionSql);
		boolean nuevaCon;
		if (con==null)
		{
			String dataSource=(String)params.get("DATASOURCE");
			if (dataSource!=null)
			{
				con=getConnection(getInitParam(dataSource));
				nuevaCon=true;
			}
			else
			{
				con=getConnection();
				nuevaCon=true;
			}
		}
		else
			nuevaCon=false;

		ArrayList lst=null;
		ResultSet reg=null;
		CallableStatement sta=null;

		try
		{
			// the statement is kept so that it is closed below, also on a caller's connection
			sta=getRefFunctionStatement(con, funcionSql, oracle.jdbc.driver.OracleTypes.CURSOR, parametros, null);
			reg=(ResultSet)sta.getObject(1);
			lst=readArray(reg, clase, atributos, usarParameter, numFilas);
		}
		catch (Exception e)
		{
			throw new SQLException(new StringBuffer("Error al leer array : ").append(funcionSql).append(" -> ").append(e).toString());
		}
		finally
		{
			//Cierra sin cerrar la coneccion por si es un cursor
			close(reg);
			close(sta);
			if (nuevaCon)
				con.close();
		}
		return lst;
	}

	/**
	 * Takes the row class and field list from the configuration's CLASS and ATTRIBUTES, using this
	 * DAO for '$call' items.
	 */
	public ArrayList getArray(	Connection con, 
								String funcionSql, 
								Object parametros, 
								Object resultados, 
								boolean usarParameter,
								int numFilas) throws SQLException
	{
		return getArray(con, funcionSql, parametros, resultados, this, usarParameter, numFilas);
	}

	public ArrayList getArray(	Connection con, 
								String funcionSql, 
								Object parametros, 
								Object resultados,
								Object objFunc, 
								boolean usarParameter,
								int numFilas) throws SQLException
	{
		if (objFunc==this)
		{
			cacheParametros=false;
		}

		Hashtable params=getHashParamter(funcionSql);
		boolean nuevaCon;
		if (con==null)
		{
			String dataSource=(String)params.get("DATASOURCE");
			// Logs every configuration pair at debug level before a connection is opened here.
			Enumeration enumeration=params.keys();
			String txt;
			while (enumeration.hasMoreElements())
			{
				txt=(String)enumeration.nextElement();
				logger.debug(new StringBuffer("PARAM CONF ").append(txt).append("=").append(params.get(txt)).toString());
			}
			if (dataSource!=null)
			{
				con=getConnection(getInitParam(dataSource));
				nuevaCon=true;
			}
			else
			{
				con=getConnection();
				nuevaCon=true;
			}
		}
		else
			nuevaCon=false;
		ArrayList lst=null;
		ResultSet reg=null;
		CallableStatement sta=null;
		try
		{
			// the statement is kept so that it is closed below, also on a caller's connection
			sta=getRefFunctionStatement(con, funcionSql, oracle.jdbc.driver.OracleTypes.CURSOR, parametros, null);
			reg=(ResultSet)sta.getObject(1);
			// ATTRIBUTES is used as the field list itself, since readArray is given false, so
			// usarParameter does not affect this path.
			String clase=(String)params.get("CLASS");
			String atributos=(String)params.get("ATTRIBUTES");

			lst=readArray(reg, clase, objFunc, atributos, false, numFilas);
		}
		catch (Exception e)
		{
			throw new SQLException(new StringBuffer("Error al leer array : ").append(funcionSql).append(" -> ").append(e).toString());
		}
		finally
		{
			//Cierra sin cerrar la coneccion por si es un cursor
			close(reg);
			close(sta);
			if (nuevaCon)
				con.close();
		}
		return lst;
	}

	/**
	 * Runs a configured procedure and reads its cursor OUT at JDBC index posCursor, e.g.
	 * PARAMETERS 'IN id, OUT (cursor)lista' puts the cursor at 2. execProcedure returns the
	 * statement only when a cursor output was listed, which this method relies on. Rows become
	 * CLASS objects filled by the ATTRIBUTES list.
	 */
	public ArrayList getArray(Connection con, 
							  int posCursor,
							  String funcionSql, 
							  Object parametros, 
							  Object resultados, 
							  boolean usarParameter, 
							  int numFilas) throws SQLException
	{
		ParameterCollection lstParam=new ParameterCollection();
		Hashtable configSql=getHashParamter(funcionSql);

		String 		procedure=(String)configSql.get("PROCEDURE");
		final String 		esquema=(String)configSql.get("SCHEMA");
		final String 		dataSource=(String)configSql.get("DATASOURCE");
		final String 		tipoRes=(String)configSql.get("RESULTSETTYPE");
		final String 		tipoConcur=(String)configSql.get("CONCURTYPE");

		ResultSet reg=null;
		CallableStatement sta=null;

		boolean nuevaCon=false;
		ArrayList lst=null;

		try
		{
			if (esquema!=null)
				procedure=new StringBuffer(String.valueOf(getInitEsquema(esquema))).append(procedure).toString();

			if (con==null)
			{
				if (dataSource!=null)
					con=getConnection(getInitParam(dataSource));
				else
					con=getConnection();
				nuevaCon=true;
			}
			int tipoResultset=1000;
			int tipoConcurrency=java.sql.ResultSet.CONCUR_READ_ONLY;
			if (tipoRes!=null)
			{
				tipoResultset=Integer.parseInt(tipoRes);
			}
			if (tipoConcur!=null)
			{
				tipoConcurrency=Integer.parseInt(tipoConcur);
			}
			String camposOut=analizaStoreProcedure(funcionSql, parametros, resultados, lstParam);

			sta=execProcedure(con, procedure, lstParam, resultados, camposOut, false, 0,tipoResultset,tipoConcurrency);
			reg=(ResultSet)sta.getObject(posCursor);

			String clase=(String)configSql.get("CLASS");
			String atributos=(String)configSql.get("ATTRIBUTES");
			lst=readArray(reg, clase, atributos, usarParameter, numFilas);
		}
		catch (SQLException e)
		{
			throw new SQLException(new StringBuffer("Error al leer array : ").append(funcionSql).append(" -> ").append(e).toString());
		}
		finally
		{
			// The null connection argument keeps close(con, sta, reg) away from a caller's
			// connection; a connection opened here is closed next.
			close(null, sta, reg);
			if (nuevaCon)
				close(con);
		}
		return lst;
	}

	public ResultSetXml getArrayXml(Connection con, String funcionSql, Object parametros, Object resultados,
		          	 				Object objFunc, boolean usarParameter, int numFilas) throws SQLException
	{
		return getArrayXml(con,funcionSql,parametros,resultados,objFunc,usarParameter,numFilas,false);	
	}
	
	/**
	 * Reads a configured function's cursor into an XML document through readArrayXml, with CLASS
	 * as row tag, ATTRIBUTES as field list, and LISTTAG and XMLROOT as tag names. COMMIT=ONEXIT,
	 * in any case, runs the call with auto-commit off and commits after the XML is built.
	 */
	public ResultSetXml getArrayXml(Connection con, String funcionSql, Object parametros, Object resultados,
		           					Object objFunc, boolean usarParameter, int numFilas, boolean bdMessage) throws SQLException
	{		
		Hashtable params=getHashParamter(funcionSql);
		boolean nuevaCon;
		if (con==null)
		{
			String dataSource=(String)params.get("DATASOURCE");
			Enumeration enumeration=params.keys();
			String txt;
			while (enumeration.hasMoreElements())
			{
				txt=(String)enumeration.nextElement();
				logger.debug(new StringBuffer("PARAM CONF ").append(txt).append("=").append(params.get(txt)).toString());
			}
			if (dataSource!=null)
			{
				con=getConnection(getInitParam(dataSource));
				nuevaCon=true;
			}
			else
			{
				con=getConnection();
				nuevaCon=true;
			}
		}
		else
			nuevaCon=false;
		ResultSetXml resultSetXml=null;
		ResultSet reg=null;
		CallableStatement sta=null;
		try
		{
			String txt=(String)params.get("COMMIT");
			if(txt!=null){
				if(txt.equalsIgnoreCase("ONEXIT"))
					con.setAutoCommit(false);
			}

			logger.error("inicio - invocacion de function/package");	
			// the statement is kept so that it is closed below, also on a caller's connection
			sta=getRefFunctionStatement(con, funcionSql, oracle.jdbc.driver.OracleTypes.CURSOR, parametros, null);
			reg=(ResultSet)sta.getObject(1);
			logger.error("fin - invocacion de function/package");	
			String clase=(String)params.get("CLASS");
			String atributos=(String)params.get("ATTRIBUTES");
			String nombreLista=(String)params.get("LISTTAG");
			String root=(String)params.get("XMLROOT");
			
			resultSetXml=readArrayXml(reg, clase, objFunc, atributos, false, numFilas, nombreLista, root);
			
			txt =(String)params.get("COMMIT");
			if(txt!=null){
				if(txt.equalsIgnoreCase("ONEXIT"))
				{
					// Auto-commit is turned back on only after a successful commit.
					con.commit();
					con.setAutoCommit(true);
				}					
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
		
			String txt=e.getMessage();
			
			if(bdMessage){
				// With bdMessage, the database text from the first '[' up to the next newline (or the
				// end) is raised with SQL state "1", e.g. "x [E1] falta\nmas" gives "[E1] falta".
				// Every other case, a null message too, gets SQL state "2".
				final int pos = txt==null ? -1 : txt.indexOf("[");
				
				if (pos!=-1){
					final int fin = txt.indexOf("\n", pos);
					txt=fin<0 ? txt.substring(pos) : txt.substring(pos,fin);
					throw new SQLException(txt,"1");
				}
				
				txt =new StringBuffer("Error al leer array : ").append(funcionSql).append(" -> ").append(e).toString();
				throw new SQLException(txt,"2");			
			}else{
				throw new SQLException(new StringBuffer("Error al leer array : ").append(funcionSql).append(" -> ").append(e).toString(),"2");
			}		
		}

		finally{
			//Cierra sin cerrar la coneccion por si es un cursor
			close(reg);
			close(sta);
			if (nuevaCon)
				con.close();
		}
		return resultSetXml;
	}
	

	public ResultSetXml getArrayXml(Connection con, String funcionSql, Object parametros, Object resultados,
		           		   		   boolean usarParameter, int numFilas) throws SQLException
	{
		return getArrayXml(con, funcionSql, parametros, resultados, this, usarParameter, numFilas);
	}

	

	
	/**
	 * getArray with numFilas 1 stops after the first row; an empty cursor gives null.
	 */
	public Object getRow(Connection con, String funcionSql, Object parametros, Object resultados,
						 Object clase, String atributos, boolean usarParameter) throws SQLException
	{
		ArrayList lst=getArray(con, funcionSql, parametros, resultados, clase, atributos, usarParameter, 1);
		if (lst.size()==0)
			return null;
		else
			return lst.get(0);
	}

	/**
	 * Same as above, with the row class and field list taken from CLASS and ATTRIBUTES.
	 */
	public Object getRow(Connection con, 
	                     String funcionSql,
						 Object parametros, 
						 Object resultados, 
						 boolean usarParameter) throws SQLException
	{
		ArrayList lst=getArray(con, funcionSql, parametros, resultados, usarParameter, 1);
		if (lst.size()==0)
			return null;
		else
			return lst.get(0);
	}

	/**
	 * Same as above, for a procedure whose cursor OUT sits at JDBC index posCursor.
	 */
	public Object getRow(Connection con, 
						 int posCursor, 
						 String funcionSql, 
						 Object parametros, 
						 Object resultados, 
						 boolean usarParameter) throws SQLException
	{
		ArrayList lst=getArray(con, posCursor, funcionSql, parametros, resultados, usarParameter, 1);
		if (lst.size()==0)
			return null;
		else
			return lst.get(0);
	}

	/**
	 * Splits the configuration at ';' and each part at its first '=', trimming both sides, into a
	 * new table stored in parametersInput, so each call replaces what the previous configuration
	 * left. Example: 'PROCEDURE=sp; TIMEOUT=30; X=a=b' gives PROCEDURE to sp, TIMEOUT to 30 and X
	 * to 'a=b'. A repeated key keeps its last value; a part with no key before '=' is logged as an
	 * error and skipped. A null configuration throws NullPointerException.
	 */
	public Hashtable getHashParamter(String parametro)
	{
		String txt;
		String config;

		if (usarParameterXml)
			config=ClaseBaseFramework.getInitParam(parametro);
		else
			config=parametro;

		parametersInput=new Hashtable();
		int pos1;
		int pos0=0;
		String clave;
		String valores;
		while (true)
		{
			pos1=config.indexOf(';', pos0);
			if (pos1>0)
				txt=config.substring(pos0, pos1).trim();
			else
				txt=config.substring(pos0).trim();
			pos0=txt.indexOf('=');
			if (pos0>0)
			{
				clave=txt.substring(0, pos0).trim();
				valores=txt.substring(pos0+1).trim();
				parametersInput.put(clave, valores);
				logger.debug(new StringBuffer("Guardando :").append(clave).append(" = ").append(valores).toString());
			}
			else
			if (txt.length()>0)
			{
				logger.error(new StringBuffer("Configuración DAO errada, al procesar el parametro ").append(txt).append(" :").append(config).toString());
			}
			// indexOf returned -1, so the last part has been handled.
			if (pos1==-1) break;
			pos0=pos1+1;
		}

		return parametersInput;
	}

	/**
	 * Parses the same way but only once per instance: while parametersInput is set, the argument
	 * is ignored and the stored table is returned.
	 */
	public Hashtable getHashParamter_Ok(String parametro)
	{
		String txt;
		String config;

		if (parametersInput==null)
		{
			if (usarParameterXml)
				config=ClaseBaseFramework.getInitParam(parametro);
			else
				config=parametro;

			parametersInput = new Hashtable();
			int pos1;
			int pos0 = 0;
			String clave;
			String valores;
			while (true)
			{
				pos1 = config.indexOf(';', pos0);
				if (pos1 > 0)
					txt = config.substring(pos0, pos1).trim();
				else
					 txt = config.substring(pos0).trim();
				pos0 = txt.indexOf('=');
				if (pos0 > 0)
				{
					clave = txt.substring(0, pos0).trim();
					valores = txt.substring(pos0+1).trim();
					parametersInput.put(clave, valores);
					logger.debug(new StringBuffer("Guardando :").append(clave).append(" = ").append(valores).toString());
				}
				else
					if (txt.length() > 0)
						logger.error(new StringBuffer("Configuración DAO errada, al procesar el parametro ").append(txt).append(" :").append(config).toString());
				if (pos1 == -1) break;
				pos0 = pos1 + 1;
			}
		}

		return parametersInput;
	}

	public boolean isUsarParameterXml()
	{
		return usarParameterXml;
	}

	/**
	 * Affects only getHashParamter calls made after it.
	 */
	public void setUsarParameterXml(boolean usarParameter)
	{
		usarParameterXml = usarParameter;
	}

	//Cierra el recorset y el statement y la coneccion
	public void closeAll(ResultSet reg)
	{
		try
		{
			if (reg!=null)
			{
				// The statement and connection are taken before the result set is closed, since
				// JDBC does not allow getStatement on a closed result set.
				Statement sta=reg.getStatement();
				Connection con=sta.getConnection();
				reg.close();
				close(sta);
				close(con);
			}
		}
		catch (Exception e)
		{
			logger.error(new StringBuffer("Error al cerrar resultset de base de datos : ").append(e.getMessage()).append(" -> ").append(e).toString());
		}
	}

	/**
	 * Returns the SQL and parameter lines from the last execProcedure run, or the lines added by
	 * direct calls to the add methods.
	 */
	public String getLastProcedureParameters()
	{
		return lastProcedureParameters;
	}


	/**
	 * A later DataSource under the same name replaces the cached one.
	 */
	public synchronized static void putCacheDatasource(String datasource,DataSource ds) {
				DaoBase.cacheDatasource.put(datasource,ds);
	}


	/**
	 * Formatters are cached by pattern text; in lstNumberFormat the key is the resolved pattern.
	 */
	public synchronized static void putlstDateFormat(String parametros, SimpleDateFormat formateador) {
				DaoBase.lstDateFormat.put(parametros,formateador);
	}

	public synchronized static void putlstNumberFormat(String parametros, DecimalFormat formateador) {
				DaoBase.lstNumberFormat.put(parametros,formateador);
	}
	
	/**
	 * Escapes '&' first so the '&' in "&lt;" and "&gt;" is not escaped again. Example: "a<b & c"
	 * gives "a&lt;b &amp; c", and null gives "".
	 */
	public static String validarCaracteres(String cadena) {
			if (cadena==null) {
				return "";
			} //end-if

			return cadena.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	} // end validarCaracteres

} //End clase
