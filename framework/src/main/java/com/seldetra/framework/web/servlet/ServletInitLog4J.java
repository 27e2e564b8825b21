/*
 * Configures log4j at startup from a properties file named by the init parameter
 * propertiesLog4J.properties, resolved against the web application's root directory.
 */
package com.seldetra.framework.web.servlet;

import java.io.File;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class ServletInitLog4J extends HttpServlet
{

   public void init(ServletConfig config) throws ServletException
   {
      super.init(config);
    Logger log = null;
      String prefijo=getServletContext().getRealPath("/");
      String pfile = config.getInitParameter("propertiesLog4J.properties");
      System.out.println("Archivo properties:"+prefijo+pfile);
      // A missing parameter or a path that is not a regular file aborts init with a
      // ServletException, so the container does not put this servlet in service.
      if ((pfile == null) || (pfile.length() == 0)  || !new File(prefijo+pfile).isFile()
	 ) {
         System.err.println("ERROR: No puede leer el archivo de configuración. ");
	 throw new ServletException();
      }
      else {

       String watch = config.getInitParameter("watch");
       // With watch set to true log4j rereads the file when it changes; only the other branch logs
       // the success message.
       if ((watch != null) && watch.equalsIgnoreCase("true")) {
	 PropertyConfigurator.configureAndWatch(prefijo+pfile);
       }
       else {
	 PropertyConfigurator.configure(prefijo+pfile);
	 log = Logger.getLogger(ServletInitLog4J.class);
	 log.info("LOG4J inicializado correctamente");
	 System.out.println("* LOG4J inicializado correctamente *");
       }
      }
   }

   public void destroy()
   {
      super.destroy();
   }
}
