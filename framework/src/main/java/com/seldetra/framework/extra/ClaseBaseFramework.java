/*
 * A base class that gives subclasses a shared logger, configuration lookups, and access to EJBs
 * and JMS queues. Parameters come from ParameterManager or InitParameters depending on
 * tipoFramework, and failed lookups become null, -1 or -1.0 instead of exceptions. The static
 * logger and InitialContextEjbFactory are filled lazily by init or by the EJB lookups, and then
 * every subclass shares them.
 */
package com.seldetra.framework.extra;

import com.seldetra.framework.extra.io.JmsQueueClient;
import com.seldetra.framework.locator.ServiceLocator;
import com.seldetra.framework.parameters.InitParameters;

import java.lang.reflect.Method;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.jms.JMSException;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

import ws.synopsis.parameters.ParameterManager;

public class ClaseBaseFramework
{

	/**
	 * tipoFramework selects the source of parameters (ParameterManager or InitParameters) and the
	 * logging backend. It defaults to SELDETRA.
	 */
	public static int FRAMEWORK_SELDETRA = 0;
	public static int FRAMEWORK_SINOPSYS = 1;
	public static Logger logger = null;
	/**
	 * The JNDI initial context factory class. It stays null until init or getEjbRemoto reads
	 * INITIAL_CONTEXT_FACTORY, and falls back to the WebSphere factory when that parameter is
	 * missing or blank.
	 */
	public static String InitialContextEjbFactory = null;
	public static int tipoFramework;

	static {
		tipoFramework = ClaseBaseFramework.FRAMEWORK_SELDETRA;
	}

	public ClaseBaseFramework() {
		init();
	}

	public void init() {
		// The static logger is created only once, so it carries the name of the first subclass to
		// be constructed.
		if (logger == null) {
			logger = AppLogger.init(getClass());
		}
		if (InitialContextEjbFactory == null) {
			String tmp = getInitParam("INITIAL_CONTEXT_FACTORY");

			if ((tmp == null) || (tmp.trim().length() <= 0)) {
				InitialContextEjbFactory = "com.ibm.websphere.naming.WsnInitialContextFactory";
			} else {
				InitialContextEjbFactory = tmp;
			}
		}
	}

	/**
	 * Any exception from the lookup is swallowed and reported as null.
	 */
	public static String getInitParam(String nombre) {
		try {
			if (tipoFramework == FRAMEWORK_SINOPSYS) {
				return ParameterManager.getInstance().getParameter(nombre).getString();
			}
			return InitParameters.getValue(nombre);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Returns -1 when the lookup fails or the value is not an integer, so a stored -1 cannot be
	 * told apart from an error.
	 */
	public static int getInitParamInteger(String nombre) {
		try {
			if (tipoFramework == FRAMEWORK_SINOPSYS) {
				return Integer.parseInt(ParameterManager.getInstance().getParameter(nombre).getString());
			}
			return Integer.parseInt(InitParameters.getValue(nombre));
		} catch (Exception e) {
		}
		return -1;
	}

	public static double getInitParamDouble(String nombre) {
		try {
			if (tipoFramework == FRAMEWORK_SINOPSYS) {
				return Double.parseDouble(ParameterManager.getInstance().getParameter(nombre).getString());
			}
			return Double.parseDouble(InitParameters.getValue(nombre));
		} catch (Exception e) {
		}
		return -1.0D;
	}

	public static Object getEjbLocal(String jndi) throws Exception {
		try {
			if (logger == null) {
				logger = AppLogger.init(ClaseBaseFramework.class);

			}

			// An optional PREFIJO_JNDI_LOCAL prefix is prepended, so "local:" with "ejb/Foo" gives
			// "local:ejb/Foo".
			String prefijo = getInitParam("PREFIJO_JNDI_LOCAL");
			if (prefijo != null) {
				jndi = new StringBuffer(String.valueOf(prefijo)).append(jndi).toString();
			}
			logger.debug(new StringBuffer("Conectandose al JNDI LOCAL : ").append(jndi).toString());

			ServiceLocator srv = ServiceLocator.getInstance();
			return srv.getLocalObj(jndi);

		} catch (Exception e) {
			// The failure is only logged here, and the caller gets a new Exception that carries
			// the name but not the cause.
			logger.error(new StringBuffer("Error al abrir referencia EJB al JNDI LOCAL ").append(jndi).append(" : ").append(e).toString());
		}
		throw new Exception(new StringBuffer("No se pudo obtener una referencia remota hacia el EJB ").append(jndi).toString());
	}

	public static Object getEjbRemoto(String servidor, String jndi) throws Exception
	{
		return getEjbRemoto(servidor, "PREFIJO_JNDI", jndi);
	}

	public static Object getEjbRemoto(String servidor, String parametroPrefijo, String jndi) throws Exception {

		try {
			if (logger == null) {
				logger = AppLogger.init(ClaseBaseFramework.class);

			}

			// The named prefix parameter comes first and PREFIJO_JNDI is the fallback; with
			// neither, the name is used as given.
			String prefijo = getInitParam(parametroPrefijo);
			if (prefijo == null) {
				prefijo = getInitParam("PREFIJO_JNDI");
			}
			if (prefijo != null) {
				jndi = new StringBuffer(String.valueOf(prefijo)).append(jndi).toString();
			}
			logger.debug(new StringBuffer("Conectandose al JNDI : ").append(jndi).append(" en el servidor ").append(servidor).toString());
			if (InitialContextEjbFactory == null) {
				String tmp = getInitParam("INITIAL_CONTEXT_FACTORY");

				if ((tmp == null) || (tmp.trim().length() <= 0)) {
					InitialContextEjbFactory = "com.ibm.websphere.naming.WsnInitialContextFactory";
				} else {
					InitialContextEjbFactory = tmp;
				}
			}

			Properties p = new Properties();

			p.put("java.naming.factory.initial", InitialContextEjbFactory);

			p.put("java.naming.provider.url", servidor);

			InitialContext ic = new InitialContext(p);

			Object homeObjRef = ic.lookup(jndi);

			// The first interface of the looked-up object is taken as the home interface. An
			// object with no interfaces throws ArrayIndexOutOfBoundsException, which the catch
			// turns into the generic failure.
			Class clase = homeObjRef.getClass().getInterfaces()[0];
			logger.debug(new StringBuffer("JNDI ubicado  :").append(clase.getName()).toString());

			Class claseHome = Class.forName(clase.getName());

			Object home = (EJBHome) PortableRemoteObject.narrow(homeObjRef, claseHome);

			logger.debug(new StringBuffer("Narrow Exitoso :").append(clase.getName()).toString());

			clase = home.getClass();
			// The home must offer a public no-argument create, and its return value, the bean
			// reference, is what the caller gets.
			Method metodo = clase.getMethod("create", new Class[0]);

			logger.debug("Invocando al metodo");
			return metodo.invoke(home, null);
		} catch (Exception e) {
			logger.error(new StringBuffer("Error al abrir referencia EJB al JNDI ").append(jndi).append(" en el servidor ").append(servidor).append(" : ").append(e).toString());

			e.printStackTrace();
		}
		throw new Exception("No se pudo obtener una referencia remota hacia EJB");
	}

	public static Object getEjbRemotoParam(String servidor, String jndi) throws Exception
	{
		// Both the server URL and the JNDI name are parameter values, and the prefix parameter is
		// named after the server parameter: servidor "SRV_A" reads "SRV_A_PREFIJO_JNDI", then
		// PREFIJO_JNDI.
		return getEjbRemoto(getInitParam(servidor), new StringBuffer(String.valueOf(servidor)).append("_PREFIJO_JNDI").toString(), getInitParam(jndi));
	}

	public static Object getEjbLocalParam(String jndi) throws Exception
	{
		// The parameter named jndi holds the actual JNDI name passed to getEjbLocal.
		return getEjbLocal(getInitParam(jndi));
	}

	public void sendJmsMessage(String jndiFactory, String jndiQueue, String mensaje) throws JMSException
{ JmsQueueClient cola;
		// Each message uses its own JmsQueueClient, which is opened before the single send and
		// closed after it.
		cola = new JmsQueueClient(jndiFactory, jndiQueue);
		cola.open();
		cola.sendTextMessage(mensaje);
		cola.close();
	}

	/**
	 * Lists each public property that has a no-argument getter and a setter taking the getter's
	 * return type. getClass is skipped because there is no setClass, and any getter that throws is
	 * silently left out.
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

}
