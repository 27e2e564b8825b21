package com.seldetra.framework.extra.web;

import com.adm.interfaz.UsuarioVO;
import com.seldetra.framework.cache.CacheManager;
import com.seldetra.framework.extra.AppLogger;
import com.seldetra.framework.extra.CacheProvider;
import com.seldetra.framework.extra.ClaseBaseFramework;
import com.seldetra.framework.parameters.InitParameters;
import org.apache.struts.action.Action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.log4j.Logger;

import ws.synopsis.parameters.ParameterManager;

/**
 * superclase para las acciones de struts del framework
 */
public class ActionBase extends Action implements CacheProvider {
    //logger estandar del framework
    public static Logger logger = null;
    //fabrica de contexto inicial usada para las conexiones EJB.
    public static String InitialContextEjbFactory = null;


    public ActionBase() {
        super();
        init();
    }


    /**
     * inicializa las variables del framework
     */
    public void init() {

        if (logger == null)
            logger = AppLogger.init(getClass());
        if (InitialContextEjbFactory == null) {
            String tmp = getInitParam("INITIAL_CONTEXT_FACTORY");
            if (tmp != null && tmp.trim().length() > 0) {
                InitialContextEjbFactory = tmp;
            } else
                InitialContextEjbFactory = "com.ibm.websphere.naming.WsnInitialContextFactory";
        }
    }

    /**
     * Devuelve el valor del parametro de configuracion especificado
     * @param nombre Nombre del parametro.
     * @return Valor del parametro. Null si no fue encontrado
     */
    public static String getInitParam(String nombre) {
        String res = null;
        try {
            if (ClaseBaseFramework.tipoFramework == ClaseBaseFramework.FRAMEWORK_SINOPSYS) {
                res = ParameterManager.getInstance().getParameter(nombre).
                      getString();
            } else
                res = InitParameters.getValue(nombre);
        } catch (Exception e) {
        }
        return res;
    }


    /**
     * Devuelve el valor numerico del parametro de configuracion especificado
     * @param nombre Nombre del parametro.
     * @return Valor del parametro. -1 si no fue encontrado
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
     * @return Valor del parametro. -1 si no fue encontrado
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
     * Busca en una lista del cache la etiqueta correspondiente a un codigo
     * @param lista nombre de la lista en el cache
     * @param codigo codigo buscado
     * @return etiqueta del codigo, o cadena vacia si no fue encontrado
     */
    public String getDescripcionCache(String lista, String codigo) {
        String desc = "";
        try {
            ArrayList lst = CacheManager.getList(lista);
            if (lst == null)
                return "";

            int n = lst.size();
            for (int i = 0; i < n; i++) {
                BasicDynaBean elemento = (BasicDynaBean) lst.get(i);
                if (codigo.equals(elemento.get("value")))
                    {
                    desc = (String) elemento.get("label");
                    break;
                    }
            }
        } catch (Exception e) {
            logger.error("Error al obtener la descripcion de la lista " +lista+" del cache :" + e);
        }
        return desc;
    }




}
