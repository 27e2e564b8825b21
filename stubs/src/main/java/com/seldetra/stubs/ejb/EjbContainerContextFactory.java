// Stand-in for the naming service of a remote EJB container (the InitialContextFactory that the
// framework's INITIAL_CONTEXT_FACTORY parameter names, reached at the server URL given as
// java.naming.provider.url), which cannot be had here. No container runs and no connection is
// made; the server URL must still be given, as for a real remote container.
// The homes it serves are listed in the class path resource ejb-homes.properties, one line per
// home: JNDI name = home interface (for example ejb/EjbTest=com.seldetra.framework.extra.ejb.EjbTestHome).
// Looking up a listed name gives a home object whose first interface is that home interface; its
// no-argument create() gives an object of the interface that create() returns (the bean's remote
// interface). The bean has no business methods here. An unlisted name throws NameNotFoundException.
package com.seldetra.stubs.ejb;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class EjbContainerContextFactory implements InitialContextFactory
{
	public static final String HOMES = "ejb-homes.properties";

	public Context getInitialContext(Hashtable<?, ?> env) throws NamingException
	{
		Object servidor = (env == null ? null : env.get(Context.PROVIDER_URL));
		if (servidor == null)
			throw new ConfigurationException("No EJB server URL (" + Context.PROVIDER_URL + ") given");
		ClassLoader cargador = Thread.currentThread().getContextClassLoader();
		if (cargador == null)
			cargador = EjbContainerContextFactory.class.getClassLoader();
		Properties homes = new Properties();
		try (InputStream in = cargador.getResourceAsStream(HOMES))
		{
			if (in != null)
				homes.load(in);
		}
		catch (IOException e)
		{
			NamingException error = new ConfigurationException("Cannot read " + HOMES);
			error.setRootCause(e);
			throw error;
		}
		ClassLoader clases = cargador;
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
				(proxy, metodo, args) -> {
					switch (metodo.getName())
					{
					case "lookup":
						return home(String.valueOf(args[0]), homes, clases);
					case "getEnvironment":
						return env;
					case "close":
						return null;
					default:
						return objeto(proxy, metodo, args, "EJB naming service at " + servidor);
					}
				});
	}

	private static Object home(String jndi, Properties homes, ClassLoader clases) throws NamingException
	{
		String interfaz = homes.getProperty(jndi);
		if (interfaz == null)
			throw new NameNotFoundException(jndi + " is not bound in the EJB container");
		Class<?> claseHome;
		try
		{
			claseHome = Class.forName(interfaz.trim(), false, clases);
		}
		catch (ClassNotFoundException e)
		{
			NamingException error = new ConfigurationException("Home interface of " + jndi + " not found: " + interfaz);
			error.setRootCause(e);
			throw error;
		}
		return Proxy.newProxyInstance(claseHome.getClassLoader(), new Class[] { claseHome },
				(home, metodo, args) -> {
					if (metodo.getName().equals("create") && metodo.getParameterCount() == 0)
					{
						Class<?> remota = metodo.getReturnType();
						return Proxy.newProxyInstance(remota.getClassLoader(), new Class[] { remota },
								(bean, m, a) -> objeto(bean, m, a, remota.getName() + " from " + jndi));
					}
					return objeto(home, metodo, args, claseHome.getName() + " at " + jndi);
				});
	}

	// The methods of Object; nothing else is served.
	private static Object objeto(Object proxy, Method metodo, Object[] args, String nombre)
	{
		switch (metodo.getName())
		{
		case "toString":
			return nombre;
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		default:
			throw new UnsupportedOperationException(metodo.getName() + " is not served by the EJB stand-in");
		}
	}
}
