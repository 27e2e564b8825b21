package com.seldetra.example.extra;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.adm.interfaz.UsuarioVO;
import com.seldetra.framework.extra.web.ActionBase;

/**
 * The application's Struts action (/ejemplo.do): reads the initial parameters, the logged user and,
 * for the request parameters lista and codigo, the description of a code in a cached list.
 */
public class AccionEjemplo extends ActionBase {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		request.setAttribute("nombre", getInitParam("APP_NOMBRE"));
		request.setAttribute("entero", getInitParamInteger("EJEMPLO_LINEAS"));
		request.setAttribute("decimal", getInitParamDouble("EJEMPLO_TASA"));
		UsuarioVO usuario = getUsuarioLogeado(request);
		request.setAttribute("perfil", usuario == null ? "" : usuario.getPerfil());
		String lista = request.getParameter("lista");
		if (lista != null)
			request.setAttribute("descripcion", getDescripcionCache(lista, request.getParameter("codigo")));
		return mapping.findForward("ok");
	}
}
