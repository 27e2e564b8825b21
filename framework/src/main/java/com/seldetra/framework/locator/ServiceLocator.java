package com.seldetra.framework.locator;

import com.seldetra.framework.extra.ClaseBaseFramework;

import java.util.HashMap;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Looks up EJB homes. getInstance() uses the default naming context, for local homes;
 * getInstance(providerUrl) one context per server, built with the factory that
 * ClaseBaseFramework.InitialContextEjbFactory (parameter INITIAL_CONTEXT_FACTORY) names.
 */
public class ServiceLocator {

	private static ServiceLocator local;
	private static HashMap remotos = new HashMap();

	private InitialContext contexto;

	private ServiceLocator(InitialContext contexto) {
		this.contexto = contexto;
	}

	public static synchronized ServiceLocator getInstance() throws NamingException {
		if (local == null)
			local = new ServiceLocator(new InitialContext());
		return local;
	}

	public static synchronized ServiceLocator getInstance(String providerUrl) throws NamingException {
		ServiceLocator srv = (ServiceLocator) remotos.get(providerUrl);
		if (srv == null) {
			if (ClaseBaseFramework.InitialContextEjbFactory == null)
				new ClaseBaseFramework(); // its init() sets the factory
			Properties p = new Properties();
			p.put("java.naming.factory.initial", ClaseBaseFramework.InitialContextEjbFactory);
			p.put("java.naming.provider.url", providerUrl);
			srv = new ServiceLocator(new InitialContext(p));
			remotos.put(providerUrl, srv);
		}
		return srv;
	}

	/**
	 * Looks up a local home and gives what its create() returns.
	 */
	public Object getLocalObj(String jndi) throws Exception {
		Object home = contexto.lookup(jndi);
		return home.getClass().getMethod("create", new Class[0]).invoke(home, new Object[0]);
	}

	/**
	 * Looks up a remote home and narrows it to homeClass.
	 */
	public Object lookupHome(String jndi, Class homeClass) throws NamingException {
		return PortableRemoteObject.narrow(contexto.lookup(jndi), homeClass);
	}
}
