/*
 * Supplies Context objects as dynamic proxies whose handler maps lookup, bind, rebind and unbind
 * onto the static NAMES map. That map is shared by every context and by the static bind. Names
 * become keys through String.valueOf, so a name and its string form reach the same entry. Any
 * other Context method throws UnsupportedOperationException.
 */
package com.seldetra.framework.test;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

/**
 * In-memory naming for the tests (named in src/test/resources/jndi.properties): every
 * InitialContext shares one flat table of names, so a test binds what the framework looks up.
 */
public class MemoryNaming implements InitialContextFactory {

	public static final ConcurrentHashMap<String, Object> NAMES = new ConcurrentHashMap<>();

	public Context getInitialContext(Hashtable<?, ?> env) {
		return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Context.class },
				(proxy, method, args) -> {
					// args is null for methods without parameters, such as close, so name stays
					// null there.
					String name = args != null && args.length > 0 ? String.valueOf(args[0]) : null;
					switch (method.getName()) {
					case "lookup":
						Object o = NAMES.get(name);
						// A missing name throws NameNotFoundException, which the framework's
						// lookups turn into their own exception.
						if (o == null)
							throw new NameNotFoundException(name);
						return o;
					case "bind":
					case "rebind":
						NAMES.put(name, args[1]);
						return null;
					case "unbind":
						NAMES.remove(name);
						return null;
					case "getEnvironment":
						return env;
					case "close":
						return null;
					case "hashCode":
						// Object methods also reach the handler; answering them by identity keeps
						// proxies usable in maps and logs.
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return "MemoryNaming";
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	public static void bind(String name, Object value) {
		NAMES.put(name, value);
	}
}
