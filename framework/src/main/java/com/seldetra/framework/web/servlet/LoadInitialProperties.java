package com.seldetra.framework.web.servlet;

import com.seldetra.framework.parameters.LoadProperties;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

/** *
 * Esta clase se usa en conjunto con la clase <code>LoadProperties</code>
 * para mantener inicializada un <code>Properties</code>, para usarlo se debe
 * contar con un archivo properties.
 * Para inicializar el archivo properties se debe indicar en el descriptor de inicializacion (<code>web.xml</code>) en
 * el <code>servlet</code> que inicializará este <code>servlet</code> colocar en los <code>init-param</code> el parametro
 * <code>appName</code>.
 * <p>Ejemplo:
 * <pre>
 * &lt;servlet id="LoadSessionProperties"&gt;
 *   &lt;servlet-name&gt;LoadSessionProperties&lt;/servlet-name&gt;
 *   &lt;servlet-class&gt;voca.corp.framework.web.servlet.LoadSessionProperties&lt;/servlet-class&gt;
 *　&lt;init-param&gt;<br>&nbsp;&lt;param-name&gt;appName&lt;/param-name&gt;<br>
&nbsp;&lt;param-value&gt;nnnnnnnnnnnn&lt;/param-value&gt;
* </pre>
 */
public class LoadInitialProperties extends HttpServlet implements Servlet
{

	Logger log = null;
  /** Este metodo es usado para inicializar los elementos del <code>servlet</code>.
     * Este metodo es invocado por el contenedor de <code>servlets</code> las instancias de <code>servlet</code>
     * para las aplicaciones web.
     * param config es un objeto que requiere el servlet
     * exception es lanzado cuando ocurre problemas de escalamiento cuando carga y lee el <code>servlet</code>
     **/
    public void init(javax.servlet.ServletConfig config) throws javax.servlet.ServletException
    {
      // super.init(config) must run first, because getInitParameter and getServletContext read the
      // config it stores. The "appName" parameter and the webapp's real root path are then handed
      // to LoadProperties, whose rutaProperties is later read by ReportProperties.
      super.init(config);
      // Leo el archivo de properties de la aplicacion.
      LoadProperties.configure(getInitParameter("appName"),getServletContext().getRealPath("/"));
    }


}
