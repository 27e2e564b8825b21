/*
 * A serializable base for value objects. It lists its properties in toString and resolves code
 * descriptions through a CacheProvider held in a static field.
 */
package com.seldetra.framework.extra;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class ClaseBaseVO implements Serializable
{

	/**
	 * Shared by all subclasses and named after the first one constructed.
	 */
	public static Logger logger = null;
	private static CacheProvider cache;

	public ClaseBaseVO() {
		if (logger == null) {
			logger = AppLogger.init(getClass());
		}
	}

	/**
	 * Uses the same getter-with-setter listing as ClaseBaseFramework.toString.
	 */
	public String toString() {
		Class[] argumentos = new Class[1];
		Class clase = getClass();

		String txt = new StringBuffer("Atributos del objeto : ").append(super.toString()).append("\n").toString();

		Method[] lstMetodos = clase.getMethods();
		for (int i = 0; i < lstMetodos.length; i++) {
			if (lstMetodos[i].getName().indexOf("get") == 0) {
				try
				{
					Class[] paramTypes = lstMetodos[i].getParameterTypes();
					if ((paramTypes != null) && (paramTypes.length > 0)) {
						continue;
					}
					argumentos[0] = lstMetodos[i].getReturnType();
					String nombre = lstMetodos[i].getName().substring(3);
					// only getters with a matching setter are listed
					clase.getMethod(new StringBuffer("set").append(nombre).toString(), argumentos);

					txt = new StringBuffer(String.valueOf(txt)).append("\t").append(nombre).append(" = ").append(lstMetodos[i].invoke(this, null)).append("\n").toString();
				}
				catch (Exception e)
				{
				}
			}
		}

		return txt;
	}

	public String getDescripcionCache(String lista, String codigo) {
		if (cache != null) {
			return cache.getDescripcionCache(lista, codigo);
		}
		// With no provider set, every description is the empty string.
		return "";
	}

	public void setCacheProvider(CacheProvider provider) {
		try
		{
			Class[] params = new Class[1];
			Object[] datos = new Object[1];
			params[0] = CacheProvider.class;
			datos[0] = provider;

			Class clase = getClass();

			// getMethod also finds public static methods, so a subclass that declares its own
			// setCacheProviderSt gets that one, and otherwise the inherited one sets the cache
			// shared by all value objects. A null target works because the method is static.
			Method metodo = clase.getMethod("setCacheProviderSt", params);
			metodo.invoke(null, datos);
		}
		catch (Exception e)
		{
			logger.error(new StringBuffer("Error al asignar el cacha manager a la clase :").append(getClass().getName()).append(" -> ").append(e).toString());
		}
	}

	public static synchronized void setCacheProviderSt(CacheProvider provider)
	{
		cache = provider;
	}

}
