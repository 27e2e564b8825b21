/*
 * Builds the option menu for the current application as a script block. doStartTag reads the
 * option list, application code, user and configured profiles from the session, plus the "perfil"
 * request parameter. When the user has several profiles and a profile choice is pending, it emits
 * an arrayPerfiles array of Option objects instead of the menu. Otherwise cargarMenu links option
 * nodes into a MenuVO tree through their parent codes, and crearMenu emits one Menu array per node
 * along with NoOffFirstLineMenus. All instances share one static logger, which is set in the
 * static block.
 */
package com.seldetra.framework.web.taglib.security;

import com.adm.interfaz.OpcionStrutsVO;
import com.adm.interfaz.UsuarioVO;
import com.modelo.common.beans.PerfilConfiguradoVO;
import com.modelo.common.beans.PerfilVO;
import com.seldetra.framework.util.commons.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

import ws.synopsis.common.ArrayListBean;

public class OptionMenu extends TagSupport {
	private static Logger logger;
	private static final String URL_NULO = "";

	public int doStartTag() throws JspTagException {
		try {
			HttpSession session = pageContext.getSession();
			ArrayList loptions = (ArrayList) session.getAttribute("AAAW_APLICACION_OPCION_LISTA");
			String codAplicacion = (String) session.getAttribute("AAAW_APLICACION_APLICACION");
			// Agregando variables para multiperfil
			ArrayListBean lPerfilesConfigurado = (ArrayListBean) session.getAttribute("AAAW_LISTA_PERFILCONFIGURADO_USUARIO_LOGUEADO");
			StringBuffer stringbuffer = new StringBuffer();
			UsuarioVO usuario = (UsuarioVO) session.getAttribute("user");
			String perfil = pageContext.getRequest().getParameter("perfil");

			// Without the option list, the application code or the user there is nothing to build,
			// so the page continues with no script written.
			if (loptions == null || codAplicacion == null || usuario == null) {
				logger.warn("[Framework Acme][OptionMenu] Se regresa sin opciones");
				return EVAL_PAGE;
			}
			int j;

			HashMap lista_temp = new HashMap();
			HashMap lista_perfil = new HashMap();
			// lista_perfil collects the code and description of every profile seen in this
			// application's options, whatever the user's profile is. lista_temp keeps nodes only
			// for the user's profile, or for all profiles when the user has none. A repeated
			// option code replaces the earlier node.
			for (j = 0; j < loptions.size(); j++) {
				OpcionStrutsVO opcion = (OpcionStrutsVO) loptions.get(j);
				if (opcion.getCodAplicacion().equals(codAplicacion)) {
					MenuVO submenu = new MenuVO();
					submenu.setOpcion(opcion);
					lista_perfil.put(opcion.getCodPerfil(), opcion.getPerDescripcion());
					// solo las opciones del perfil actual
					if (usuario.getPerfil() == null || opcion.getCodPerfil().equals(usuario.getPerfil())) {
						lista_temp.put(opcion.getCodOpcion(), submenu);
					}
				}
			}

			stringbuffer.append("<script>\n ");

			// Obteniendo el tamaño de la lista de perfiles
			int listaPerfilSize = lista_perfil.size();
			StringBuffer sbConfigurado = null;
			// When the session holds a configured profile list, its size replaces the count taken
			// from the options. Its Option entries are prepared here but are written only if the
			// profile-choice branch below is taken.
			if (lPerfilesConfigurado != null) {
				listaPerfilSize = lPerfilesConfigurado.getTamanio();
				sbConfigurado = new StringBuffer(" var arrayPerfiles = new Array(); \n");
				PerfilConfiguradoVO perfilConfiguradoVO;
				PerfilVO perfilVO;
				for (int jj = 0; jj < listaPerfilSize; jj++) {
					perfilConfiguradoVO = (PerfilConfiguradoVO) lPerfilesConfigurado.getElemento(jj);
					perfilVO = (PerfilVO) perfilConfiguradoVO.getPerfil();
					
					// Se pueden obtener otros atributos de la entidad de ser necesario
					
					sbConfigurado.append(" var optionElement = new Option('").append(perfilVO.getDescripcion());
					sbConfigurado.append("','").append(perfilVO.getCodigo()).append("'); \n");
					sbConfigurado.append(" arrayPerfiles[").append(jj).append("]=").append("optionElement;\n"); 
				}
			}

			// The choice is shown only with two or more profiles, and either when the user has no
			// current profile or when the request asks for a profile different from the current
			// one. For example, with three profiles, current profile "P1" and parameter "P2", the
			// choice is shown; with parameter "P1" or no parameter, the menu is built.
			if (listaPerfilSize >= 2 && (perfil != null || usuario.getPerfil() == null) && (perfil == null || (usuario.getPerfil() == null || !perfil.equals(usuario.getPerfil())))) {
				
				if (sbConfigurado == null) { // traer perfiles por codigos
					
					// HashMap iteration order is unspecified, so the order of arrayPerfiles
					// follows the map rather than the option list.
					Set listaClaves = lista_perfil.keySet();
					Iterator it = listaClaves.iterator();
					Object objKey = null;
					int iContador = 0;
					stringbuffer.append(" var arrayPerfiles = new Array(); \n");
					while (it.hasNext()) {
						objKey = it.next();
						stringbuffer.append(" var optionElement = new Option('").append(lista_perfil.get(objKey));
						stringbuffer.append("','").append(objKey).append("'); \n");
						stringbuffer.append(" arrayPerfiles[").append(iContador).append("]=").append("optionElement;\n");
						iContador++;
					}
				} else {
					logger.debug("sbConfigurado!=null");
					stringbuffer.append(sbConfigurado);
					
				}
			}

			else {
				MenuVO menu = cargarMenu(loptions, codAplicacion, usuario.getPerfil(), lista_temp);
				// Si el menu es null imprimir warnning
				if (menu == null || menu.getListaSubOpciones() == null) {
					logger.warn("[Framework Acme][OptionMenu]La lista de opciones es null");
					return EVAL_PAGE;
				}
				// The first-level count equals the number of root children, matching Menu1..MenuN
				// emitted by crearMenu.
				stringbuffer.append("NoOffFirstLineMenus=").append(menu.getListaSubOpciones().size()).append(";\n");
				stringbuffer.append(crearMenu(menu, "", 0));
			}
			stringbuffer.append("\n</script>");
			pageContext.getOut().write(stringbuffer.toString());
			return EVAL_PAGE;
		} catch (Exception ex) {
			logger.error("Error al cargar menu de opciones", ex);
			throw new JspTagException(ex.toString());
		}
	}

	/**
	 * Emits one "Menu<nivel><n>=new Array(...)" line per child, with n starting at 1, and recurses
	 * with the prefix extended by "n_". For example, the first child of the second top entry
	 * becomes Menu2_1. Each array holds the description, a showOption link for leaves or "" for
	 * branches, the child count, height, width, colours and the description again. sw is 0 only
	 * for the first level, which gets height 18; deeper levels get 14.
	 */
	public StringBuffer crearMenu(MenuVO menu, String nivel, int sw) {

		StringBuffer sb = new StringBuffer();
		OpcionStrutsVO opcion;

		if (menu == null) {
			return sb;
		} 
		ArrayList subniveles = menu.getListaSubOpciones();
		if (subniveles == null) {
			return sb;
		}
		for (int j = 0; j < subniveles.size(); j++) {
			MenuVO temp = (MenuVO) subniveles.get(j);
			opcion = temp.getOpcion();

			// Si hay niveles se saca el nivel
			ArrayList subnivelesTemp = temp.getListaSubOpciones();
			int numSubNivelesTemp = 0;

			if (subnivelesTemp != null) {
				numSubNivelesTemp = temp.getListaSubOpciones().size();
			}

			int width ;
			// The first level and the first item of each submenu get a width of description length
			// × 5 + 55, so "Reports" (7 characters) gives 90. Later submenu siblings get 0.
			width = (!(nivel.equals("")) && j != 0) ? 0 : ((opcion.getDescripcion().length() * 5) + 55);

			int height = (sw == 0) ? 18 : 14;
			StringBuffer url = new StringBuffer("\"\"");
			if (numSubNivelesTemp == 0) {
				url = new StringBuffer("");
				// A null URL is replaced by URL_NULO so the call never contains the text "null".
				url.append("\"javascript:showOption('").append(opcion.getUrl() == null ? URL_NULO : opcion.getUrl());
				url.append("','").append(opcion.getCodOpcion()).append("','");
				url.append(opcion.getDescripcion()).append("','");
				url.append(opcion.getAppDescripcion()).append("' );\" ");
			}
			sb.append("Menu").append(nivel + (j + 1)).append("=new Array(\"");
			sb.append(opcion.getDescripcion()).append("\",").append(url.toString());
			sb.append(", \"\",").append(numSubNivelesTemp);
			sb.append(",").append(height).append(",").append(width).append(",\"#EFEFEF\",\"#999999\",\"#666666\",\"#FFFFFF\",\"\",\"\",-1,-1,-1,\"\",\"").append(opcion.getDescripcion()+"\");");
			sb.append("\n");

			if (numSubNivelesTemp != 0) {
				sb.append(crearMenu(temp, nivel + (j + 1) + "_", 1));
			}
			if (sw == 0) {
				nivel = "";
			}
		}
		return sb;
	}

	/**
	 * Walks the options in list order, skipping other applications and, when codPerfil is given,
	 * other profiles. Each option's node comes from lista_temp. Parents are also looked up in
	 * lista_temp rather than in the growing tree, so a child can be attached before its parent is
	 * itself placed. A parent code that is absent from lista_temp, or that Utilities.isNull
	 * accepts, puts the node at the top level. An exception is logged, and the partly built tree
	 * is still returned.
	 */
	public MenuVO cargarMenu(ArrayList lista_opciones, String codAplicacion, String codPerfil, HashMap lista_temp) {
		MenuVO menu = new MenuVO();
		try {
			OpcionStrutsVO opcion = null;
			MenuVO submenu;
			MenuVO padre;
			int j;
			for (j = 0; j < lista_opciones.size(); j++) {
				opcion = (OpcionStrutsVO) lista_opciones.get(j);
				if (codPerfil != null && !opcion.getCodPerfil().equals(codPerfil)) {
					continue;
				}
				if (opcion.getCodAplicacion().equals(codAplicacion)) {
					submenu = (MenuVO) lista_temp.get(opcion.getCodOpcion());
					// A code missing from lista_temp is only logged. The lookup result is still
					// passed to agregarOpcion below.
					if (submenu == null) {
						logger.warn(new StringBuffer("[Framework Acme][OptionMenu] Submenu no encontrado ").append(opcion.getCodOpcion()).toString());
					}
					if (opcion.getCodOpcionPadre() == null) {
						menu.agregarOpcion(submenu);
					} else if (!Utilities.isNull(opcion.getCodOpcionPadre())) {
						padre = (MenuVO) lista_temp.get(opcion.getCodOpcionPadre());
						if (padre == null) {
							menu.agregarOpcion(submenu);
						} else {
							padre.agregarOpcion(submenu);
						}
					} else {
						menu.agregarOpcion(submenu);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Error al crear la lista de Opciones del Menu", e);
		}
		return menu;
	}
	
	static {
		logger = Logger.getLogger(OptionMenu.class.getName());
	}

}
