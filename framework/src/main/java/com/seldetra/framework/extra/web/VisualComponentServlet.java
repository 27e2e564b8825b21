/*
 * Routes each request to a ServletBase subclass named by the "class" parameter, but only when the
 * session holds a user object whose class is exactly CLASE_USUARIO. Each component class is loaded
 * once, marked private, cached in lstServlets by name and then handed the request through its
 * service method, which picks a method by the "task" parameter. The first component created copies
 * this servlet's context into the shared static contextoPadre. GET requests take the same path as
 * POST.
 */
package com.seldetra.framework.extra.web;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VisualComponentServlet extends ServletBase {
    /**
     * Holds component instances keyed by the class name taken from the request, so a single
     * instance serves every later request naming that class.
     */
    Hashtable lstServlets;

    public VisualComponentServlet() {
        lstServlets = new Hashtable();
    }

    /**
     * constantes relacionadas con la seguridad del sistema
     */
    /**
     * La variable donde debe estar almacenado el objeto
     */
    public static final String USUARIO_LOGGEADO = "user";
    /**
     * y La clase que debe tener el objeto almacenado
     */
    public static final String CLASE_USUARIO = "com.adm.interfaz.UsuarioVO";

    public void doPost(HttpServletRequest req,
                       HttpServletResponse resp) throws ServletException,
            IOException {
        try {
            String nombreClase = req.getParameter("class");
            logger.debug("Clase : " + nombreClase);

            Object objUsuario = req.getSession().getAttribute(USUARIO_LOGGEADO);
            if (objUsuario == null) {
                logger.error(
                        "No se ha detectado un atributo con los datos del usaurio");
                return;
            }
            // Compares the exact class name, so a subclass of UsuarioVO also fails here and the
            // method returns without writing a response.
            if (!objUsuario.getClass().getName().equals(CLASE_USUARIO)) {
                logger.error(
                        "El objeto que almacena datos del usaurio no es instancia directa de " +
                        CLASE_USUARIO);
                return;
            }

            if (nombreClase != null) {
                ServletBase srv = (ServletBase) lstServlets.get(nombreClase);
                logger.debug("ULR : " + req.getRequestURL());

                if (srv == null) {
                    // Passing false defers static initialization, so no initializer of the named
                    // class runs before the assignability check below.
                    Class clase = Class.forName(nombreClase, false,
                            VisualComponentServlet.class.getClassLoader());
                    // solo se instancian componentes derivados de ServletBase
                    if (!ServletBase.class.isAssignableFrom(clase)) {
                        logger.error("Componente no detectado :" + nombreClase);
                        return;
                    }
                    srv = (ServletBase) clase.newInstance();
                    // Must be set before service runs, so the component's getServletContext
                    // returns contextoPadre instead of its own uninitialized context.
                    srv.esServletPrivado = true;
                    if (contextoPadre == null) {
                        contextoPadre = this.getServletContext();
                    }
                    lstServlets.put(nombreClase, srv);
                }
                if (srv != null) {
                    // Without a matching "task" method, the component's HttpServlet service falls
                    // back to its own doPost or doGet.
                    srv.service(req, resp);
                } else
                    logger.error("Componente no detectado :" + nombreClase);
            } else {
                logger.error(
                        "Se ha invocado al VisualComponentServlet y no se ha pasado el parametro class");
            }
        } catch (InstantiationException instantiationException) {
            logger.error("Error al instanciar: " + instantiationException);
            instantiationException.printStackTrace();
        } catch (IllegalAccessException illegalAccessException) {
            logger.error("error de acceso: " + illegalAccessException);
            illegalAccessException.printStackTrace();
        } catch (ClassNotFoundException e) {
            logger.error("error clase no encontrada: " + e);
            e.printStackTrace();

        }
    }

    public void doGet(HttpServletRequest req,
                      HttpServletResponse resp) throws ServletException,
            IOException {
        doPost(req, resp);
    }

}
