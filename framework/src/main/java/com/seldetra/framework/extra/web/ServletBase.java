package com.seldetra.framework.extra.web;

import com.adm.interfaz.UsuarioVO;
import com.seldetra.framework.extra.AppLogger;
import com.seldetra.framework.extra.ClaseBaseFramework;
import com.seldetra.framework.extra.ReflectValueObject;
import com.seldetra.framework.parameters.InitParameters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

import ws.synopsis.parameters.ParameterManager;

/**
 * clase base para los servlets del framework
 */
public class ServletBase extends HttpServlet {
    public static Logger logger = null;

    /**
     * Nombre de la variable usada en los request's para indicarle al servlet
     * cual es el metodo que debe ser ejecutado.
     */
    public static final String PARAM_TASK = "task";
    /**
     * Contexto del servlet padre, usado por los servlets privados.
     * Si el servlet invocado es publico no tiene importancia esta propiedad
     * El valor de esta propiedad solo es seteado por el servlet padre.
     */
    public static ServletContext contextoPadre = null;
    /**
     * indica si este servlet es publico o privado u oculto.
     * Sus valores son:
     * false : servlet publico
     * true : servlet privado. no puede ser accesado sino a traves de otro servlet publico
     */
    public boolean esServletPrivado;

    //constructor
    public ServletBase() {
        super();

        if (logger == null)
            logger = AppLogger.init(getClass());
    }


    /**
     * Los servlets privados devuelven el contexto del servlet padre.
     * @return ServletContext
     */
    public ServletContext getServletContext() {
        if (esServletPrivado)
            return contextoPadre;
        else
            return super.getServletContext();
    }


    /**
     * Devuelve el valor del parametro de configuracion especificado
     * @param nombre Nombre del parametro.
     * @return Valor del parametro. NULL si no fue encontrado
     */
    public static String getInitParam(String nombre) {
        String valor = null;
        try {

            if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SINOPSYS) {
                valor = ParameterManager.getInstance().getParameter(nombre).
                        getString();
            } else
                valor = InitParameters.getValue(nombre);
        } catch (Exception e) {
        }
        return valor;
    }

    /**
     * Devuelve el valor numerico del parametro de configuracion especificado
     * @param nombre Nombre del parametro.
     * @return Valor del parametro. -1 Si no fue encontrado.
     */
    public static int getInitParamInteger(String nombre) {
        int res = -1;
        try {
            if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SINOPSYS) {
                res = Integer.parseInt(ParameterManager.getInstance().
                                       getParameter(nombre).getString());
            } else
                res = Integer.parseInt(InitParameters.getValue(nombre));
        } catch (Exception e) {
        }
        return res;
    }


    /**
     * Devuelve el valor numerico double del parametro de configuracion especificado
     * @param nombre Nombre del parametro.
     * @return Valor del parametro. -1 Si no fue encontrado.
     */
    public static double getInitParamDouble(String nombre) {
        double res = -1;
        try {
            if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SINOPSYS) {
                res = Double.parseDouble(ParameterManager.getInstance().
                                         getParameter(nombre).getString());
            } else
                res = Double.parseDouble(InitParameters.getValue(nombre));
        } catch (Exception e) {
        }
        return res;
    }


    /**
     * devuelve un string con el contenido del recurso especificado.
     * solo leera archivos de texto.
     * @param url ruta del recurso
     * @return String con el texto del archivo
     * @throws IOException
     */
    public String getTextResource(String url) throws IOException {
        StringBuffer buffer = new StringBuffer();
        URL urlRecurso = this.getClass().getResource(url);
        InputStream in = urlRecurso.openStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String txt = "";
        while (txt != null) {
            txt = reader.readLine();
            if (txt != null) {
                buffer.append(txt);
                buffer.append("\n");
            }
        }
        reader.close();
        in.close();
        return buffer.toString();
    }


    /**
     * metodo del ciclo de vida del servlet sobrescrito para despachar el
     * request al metodo indicado por el parametro task. Si no se indica o no
     * se pudo ejecutar, se delega en el service del servlet.
     * @param req ServletRequest
     * @param res ServletResponse
     * @throws ServletException
     * @throws IOException
     */
    public void service(ServletRequest req, ServletResponse res) throws
            ServletException, IOException {
        boolean ejecutado = false;
        if (req instanceof HttpServletRequest) { //las request son HttpServletRequest
            String txt = ((HttpServletRequest) req).getParameter(PARAM_TASK);
            if (txt != null) {
                Class clase = this.getClass();
                Method metodo = null;
                try {
                    metodo = clase.getDeclaredMethod(txt, new Class[] {
                                                     HttpServletRequest.class,
                                                     HttpServletResponse.class });
                } catch (Exception e) {
                }
                if (metodo != null) {
                    try {
                        metodo.invoke(this,
                                      new Object[] { req, res });
                        ejecutado = true;
                    } catch (Exception e) {
                        logger.error("Error invocando al metodo " + txt +" -> "+ e);
                        if (e instanceof InvocationTargetException) {
                            logger.error("Error original :" +
                                         ((InvocationTargetException) e).
                                         getTargetException());
                        }
                    }
                }
            }
        }
        if (!ejecutado) { //si no se ejecuto por el task
            super.service(req, res);
        }
    }


    /**
     * busca un ejb local
     * @param jndi JNDI del EJB
     * @return objeto ejb
     * @throws Exception
     */
    public static Object getEjbLocal(String jndi) throws Exception {
        return ClaseBaseFramework.getEjbLocal(jndi);
    }


    /**
     * busca un ejb remoto
     * @param servidor IP del servidor donde se aloja el EJB
     * @param jndi Nombre JNDI del EJB
     * @return objeto EJB
     * @throws Exception
     */
    public static Object getEjbRemoto(String servidor,
                                      String jndi) throws Exception {
        return ClaseBaseFramework.getEjbRemoto(servidor, jndi);
    }


    public static Object getEjbRemotoParam(String servidor,
                                           String jndi) throws Exception {
        return ClaseBaseFramework.getEjbRemotoParam(servidor, jndi);
    }


    public static Object getEjbLocalParam(String jndi) throws Exception {
        return getEjbLocal(getInitParam(jndi));
    }


    /**
     * Devuelve el VO con los datos del usuario logeado
     * @param request HttpServletRequest
     * @return UsuarioVO
     */
    public UsuarioVO getUsuarioLogeado(HttpServletRequest request) {
        UsuarioVO usuario = (UsuarioVO) request.getSession().
                            getAttribute("user");
        return usuario;
    }


    /**
     * construye las opciones de un combobox con las etiquetas y codigos de la lista de opciones dada
     * @param nombre nombre del elemento
     * @param lstOpciones lista de objetos con las opciones; el codigo de cada opcion es su posicion en la lista
     * @param campoEtiqueta nombre del campo con las etiquetas
     * @param codSeleccion codigo seleccionado
     * @return texto html de las opciones del combobox
     */
    public String getHtmlOpcComboBox(String nombre, ArrayList lstOpciones,
                                     String campoEtiqueta, String codSeleccion) {
        //extrae las etiquetas y codigos
        StringBuffer buffer = new StringBuffer();
        int n = lstOpciones.size();
        for (int i = 0; i < n; i++) {
            Object objOpcion = lstOpciones.get(i);
            try {
                Object objEtiqueta = ReflectValueObject.getAttribute(objOpcion,
                        campoEtiqueta);
                Object objCodigo = "" + i;
                if (objEtiqueta != null && objCodigo != null) {
                    buffer.append("<OPTION value=\"");
                    buffer.append(objCodigo.toString());
                    buffer.append("\"");
                    if (codSeleccion != null && objCodigo.equals(codSeleccion))
                        buffer.append(" SELECTED ");
                    buffer.append(">");
                    buffer.append(objEtiqueta.toString());
                    buffer.append("</OPTION>\n");
                } else {
                    logger.error("El combobox  " + nombre +
                            " tiene opciones con valor o etiqueta nulos");
                }
            } catch (Exception e) {
                logger.error("Error al generar el combobox " + nombre + " : " +
                             e);
            }
        }
        return buffer.toString();
    }
}
