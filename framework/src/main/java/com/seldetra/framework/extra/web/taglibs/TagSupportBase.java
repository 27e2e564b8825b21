/*
 * Base tag class offering shared helpers: init-parameter lookup from one of two sources chosen by
 * ClaseBaseFramework.tipoFramework, EJB lookups through ServiceLocator, sending a JMS text
 * message, and access to request, session and servlet context either through pageContext or
 * through a request set with setRequest. The constructor calls init(), which fills the static
 * logger and factory name only while they are still null, so the first instance built sets them
 * for all subclasses.
 */
package com.seldetra.framework.extra.web.taglibs;

import com.seldetra.framework.extra.AppLogger;
import com.seldetra.framework.extra.ClaseBaseFramework;
import com.seldetra.framework.extra.io.JmsQueueClient;
import com.seldetra.framework.locator.ServiceLocator;
import com.seldetra.framework.parameters.InitParameters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;

import javax.ejb.EJBHome;
import javax.jms.JMSException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

import ws.synopsis.parameters.ParameterManager;

public class TagSupportBase extends TagSupport
{
	/**
	 * Created from the class of the first instance built, so later subclasses log through that
	 * same logger.
	 */
	public static Logger logger = null;
	public static String InitialContextEjbFactory = null;
	private HttpServletRequest requestServlet;

	public TagSupportBase()
	{
		init();
	
	}
	public void init()
	{
		if (logger == null)
		{
			logger = AppLogger.init(this.getClass());
		}
		if (InitialContextEjbFactory == null)
		{
			String tmp = getInitParam("INITIAL_CONTEXT_FACTORY");
			// A blank or whitespace-only value counts as missing and the fixed default factory
			// class name is used.
			if (tmp != null && tmp.trim().length() > 0)
			{
				InitialContextEjbFactory = tmp;
			}
			else
			{
				InitialContextEjbFactory = "com.ibm.websphere.naming.WsnInitialContextFactory";
			}
		}
	}
	/**
	 * Any exception from either source yields null, so a missing parameter and a failed lookup
	 * look the same to callers.
	 */
	public static String getInitParam(String nombre)
	{
		try
		{
			if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SINOPSYS)
			{
				return ParameterManager.getInstance().getParameter(nombre).getString();
			}
			return InitParameters.getValue(nombre);

		}
		catch (Exception e)
		{
			return null;
		}
	}
	/**
	 * Returns -1 when the parameter is missing or not an integer, e.g. "abc" throws
	 * NumberFormatException and yields -1, indistinguishable from a stored -1.
	 */
	public static int getInitParamInteger(String nombre)
	{
		try
		{
			if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SINOPSYS)
			{
				return Integer.parseInt(ParameterManager.getInstance().getParameter(nombre).getString());
			}
			else
			{
				return Integer.parseInt(InitParameters.getValue(nombre));
			}

		}
		catch (Exception e)
		{
			return -1;
		}
	}
	/**
	 * Returns -1.0 on any failure, as the integer variant does.
	 */
	public static double getInitParamDouble(String nombre)
	{
		try
		{
			if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SINOPSYS)
			{
				return Double.parseDouble(ParameterManager.getInstance().getParameter(nombre).getString());
			}
			return Double.parseDouble(InitParameters.getValue(nombre));
		}
		catch (Exception e)
		{
			return -1.0;
		}
	}
	public static Object getEjbLocal(String jndi) throws Exception
	{
		try
		{
			// When PREFIJO_JNDI_LOCAL is set it is prepended, e.g. prefix "ejb/" and name
			// "Cliente" give "ejb/Cliente".
			String prefijo = TagSupportBase.getInitParam("PREFIJO_JNDI_LOCAL");
			if (prefijo != null)
			{
				jndi = prefijo + jndi;
			}
		
			logger.debug("Conectandose al JNDI LOCAL : " + jndi);
			ServiceLocator srv = ServiceLocator.getInstance();
			return srv.getLocalObj(jndi);
		}
		catch (Exception e)
		{
			// The original exception appears only in the log; callers get a new Exception without
			// it as cause.
			logger.error("Error al abrir referencia EJB al JNDI LOCAL " + jndi + " : " + e);
			throw new Exception("No se pudo obtener una referencia remota hacia el EJB " + jndi);
		}
	}
	// obtiene el home remoto e invoca su metodo create por reflexion
	public static Object getEjbRemoto(String servidor, String jndi) throws Exception {
	  try {
		  // Remote lookups use PREFIJO_JNDI, separate from the local prefix.
		  String prefijo = TagSupportBase.getInitParam("PREFIJO_JNDI");
		  if (prefijo!=null) {
			  jndi = prefijo+jndi;
		  }
		  logger.debug("Conectandose al JNDI : " + jndi + " en el servidor " + servidor );
		  
	      ServiceLocator srv = ServiceLocator.getInstance(servidor);		
		  String jndiHome=jndi;
	
		  Object home = srv.lookupHome(jndiHome,EJBHome.class);
		  logger.debug("Home creado " );
		  Class clase = home.getClass();
	      // Finds the no-argument create method on the home; a home without one raises
	      // NoSuchMethodException, which is caught and rethrown below.
	      Method metodo = clase.getMethod("create",null);
		  return metodo.invoke(home,null);												  
	      
	  }
	  catch(Exception e) {
	      logger.error("Error al abrir referencia EJB al JNDI " + jndi + " en el servidor " + servidor + " : " + e);
	      throw new Exception("No se pudo obtener una referencia remota hacia EJB");
	  }
	}
	/**
	 * Both arguments are parameter names resolved through getInitParam first; a missing one passes
	 * null on.
	 */
	public static Object getEjbRemotoParam(String servidor, String jndi) throws Exception {
		return getEjbRemoto( TagSupportBase.getInitParam(servidor), TagSupportBase.getInitParam(jndi));
	}
	public static Object getEjbLocalParam(String jndi) throws Exception {
		return getEjbLocal( TagSupportBase.getInitParam(jndi));
	}
	/**
	 * Opens a new queue client for each call, sends one text message and closes it.
	 */
	public void sendJmsMessage(String jndiFactory, String jndiQueue, String mensaje) throws JMSException {
		JmsQueueClient cola = new JmsQueueClient(jndiFactory, jndiQueue);
		cola.open();
		cola.sendTextMessage(mensaje);
		cola.close();
	}
	/**
	 * Lets the helpers below work when the tag runs without a pageContext.
	 */
	public void setRequest(HttpServletRequest request) {
		this.requestServlet = request;
	}
	// sin pageContext se usa el request asignado con setRequest
	public HttpSession getSession() {
		if (this.pageContext!=null) {
			return this.pageContext.getSession();
		}
		else {
			return this.requestServlet.getSession();
		}
	}

	public HttpServletRequest getRequest() {
		if (this.pageContext!=null) {
			return (HttpServletRequest)this.pageContext.getRequest();
		}
		else {
			return this.requestServlet;
		}
	}
	/**
	 * Without a pageContext the context is reached through the request session, and
	 * HttpServletRequest.getSession() creates a session if none exists.
	 */
	public ServletContext getServletContext() {
		if (this.pageContext!=null) {
			return this.pageContext.getServletContext();
		}
		else {
			return this.requestServlet.getSession().getServletContext();
		}
	}
	/**
	 * The path is resolved by Class.getResource, relative to this class's package unless it starts
	 * with "/"; lines are read with the platform charset and each gets "\n" appended, so an empty
	 * resource returns "".
	 */
	public String getTextResource(String url) throws IOException {
		StringBuffer buffer = new StringBuffer();
		URL urlRecurso = this.getClass().getResource(url);
		InputStream in = urlRecurso.openStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String txt = "";
			while (txt!=null) {
				txt = reader.readLine();
				if (txt!=null) {
					buffer.append(txt);
					buffer.append("\n");
				}
			}
		reader.close();
		in.close();
		return buffer.toString();
	}
}
