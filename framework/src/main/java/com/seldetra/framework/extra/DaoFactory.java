/*
 * Static entry points for data access. Each call creates a fresh DaoFactoryClient and passes it
 * the configuration name and the input, output and code objects. The result comes back as a list,
 * a single object, a number, a string or a ResultSetXml. No client is kept between calls, and a
 * DAOException from the client passes straight through.
 */
package com.seldetra.framework.extra;

import com.seldetra.framework.exception.DAOException;

import java.util.ArrayList;

public class DaoFactory
{

	public static ArrayList getArray(String config, Object objIn, Object objOut, Object objCode, int len)
			throws DAOException
	{
		DaoFactoryClient cliente;
		cliente = new DaoFactoryClient();
		return cliente.getArrayDao(config, objIn, objOut, objCode, len);
	}

	public static Object getFirstElement(String config, Object objIn, Object objOut, Object objCode)
			throws DAOException
	{
		DaoFactoryClient cliente;
		cliente = new DaoFactoryClient();
		return cliente.getFirstElement(config, objIn, objOut, objCode);
	}

	public static Object getObject(String config, Object objIn, Object objOut)
			throws DAOException
	{
		// Passes len 1 and no code object, and returns the first element, or null when the list is
		// empty.
		ArrayList lst = getArray(config, objIn, objOut, null, 1);
		if(lst.size() > 0)
			return lst.get(0);
		else
			return null;
	}

	public static void execute(String config, Object objIn, Object objOut)
			throws DAOException
	{
		DaoFactoryClient cliente;
		cliente = new DaoFactoryClient();
		cliente.execProcedureDao(config, objIn, objOut);
	}

	/**
	 * Each scalar getter passes its arguments unchanged to the matching client method.
	 */
	public static int getInt(String config, Object objIn)
			throws DAOException
	{
		DaoFactoryClient cliente;
		cliente = new DaoFactoryClient();
		return cliente.getIntDao(config, objIn);
	}

	public static String getString(String config, Object objIn)
			throws DAOException
	{
		DaoFactoryClient cliente;
		cliente = new DaoFactoryClient();
		return cliente.getStringDao(config, objIn);
	}

	public static double getDouble(String config, Object objIn)
			throws DAOException
	{
		DaoFactoryClient cliente;
		cliente = new DaoFactoryClient();
		return cliente.getDoubleDao(config, objIn);
	}

	public static ResultSetXml getArrayXml(String config, Object objIn, Object objOut, Object objCode, int len)
			throws DAOException
	{
		// Sets bdMessage to false by default.
		return getArrayXml(config, objIn, objOut, objCode, len, false);
	}

	public static ResultSetXml getArrayXml(String config, Object objIn, Object objOut, Object objCode, int len, boolean bdMessage)
			throws DAOException
	{
		DaoFactoryClient cliente;
		cliente = new DaoFactoryClient();
		return cliente.getArrayXmlDao(config, objIn, objOut, objCode, len, bdMessage);
	}
}
