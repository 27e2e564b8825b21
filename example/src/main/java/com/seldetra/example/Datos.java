package com.seldetra.example;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

import com.adm.interfaz.OpcionStrutsVO;
import com.adm.interfaz.UsuarioVO;
import com.modelo.common.beans.PerfilConfiguradoVO;
import com.modelo.common.beans.PerfilVO;
import com.seldetra.framework.interfaces.security.SessionConstants;
import com.seldetra.framework.interfaces.security.User;

import ws.synopsis.common.ArrayListBean;

/**
 * Data the example pages under tags/ put in scope: lists of rows such as the framework's queries
 * hand back (DynaBeans), and the session objects that the login application leaves.
 */
public final class Datos {

	private Datos() {
	}

	/** A row with the given property names and values. */
	static DynaBean fila(Object... nombresYValores) {
		DynaBean fila = new LazyDynaBean();
		for (int i = 0; i < nombresYValores.length; i += 2) {
			fila.set((String) nombresYValores[i], nombresYValores[i + 1]);
		}
		return fila;
	}

	/**
	 * Sales grouped by region and city, for the navigators: a "1" in region or ciudad marks the row
	 * as a total of that level; visible is "1" for a shown row and "0" for a hidden one.
	 */
	public static ArrayList ventas(String visible) {
		return new ArrayList(Arrays.asList(
				fila("region", "Norte", "ciudad", "1", "codigo", "N", "ventas", "300", "visible", visible),
				fila("region", "Norte", "ciudad", "Piura", "codigo", "PIU", "ventas", "100", "visible", visible),
				fila("region", "Norte", "ciudad", "Tumbes", "codigo", "TUM", "ventas", "200", "visible", visible),
				fila("region", "Sur", "ciudad", "1", "codigo", "S", "ventas", "150", "visible", visible),
				fila("region", "Sur", "ciudad", "Tacna", "codigo", "TAC", "ventas", "150", "visible", visible),
				fila("region", "1", "ciudad", "1", "codigo", "T", "ventas", "450", "visible", visible)));
	}

	/**
	 * Amounts by region and month with their totals, for the cross tables: a null region or month
	 * is the total over it; grupoRegion and grupoMes say the same for crossTable.
	 */
	public static ArrayList montos() {
		ArrayList montos = new ArrayList();
		String[][] datos = { { "N", "ENE", "10" }, { "N", "FEB", "20" }, { "N", null, "30" },
				{ "S", "ENE", "5" }, { "S", "FEB", "15" }, { "S", null, "20" },
				{ null, "ENE", "15" }, { null, "FEB", "35" }, { null, null, "50" } };
		for (String[] d : datos) {
			montos.add(fila("region", d[0], "mes", d[1], "monto", d[2],
					"grupoRegion", d[0] == null ? "1" : "0", "grupoMes", d[1] == null ? "1" : "0"));
		}
		return montos;
	}

	/** The rows (regions) of the cross table of crossTableBean. */
	public static ArrayList regiones() {
		return new ArrayList(Arrays.asList(fila("region", "N", "nombre", "Norte"), fila("region", "S", "nombre", "Sur")));
	}

	/** The columns (months) of the cross table of crossTableBean. */
	public static ArrayList meses() {
		return new ArrayList(Arrays.asList(fila("mes", "ENE", "nombreMes", "Enero"), fila("mes", "FEB", "nombreMes", "Febrero")));
	}

	/**
	 * What the login application leaves in the session: the user (role ADMIN), the
	 * applications the user may open, the current application APP1, the menu options of the user's
	 * applications and profiles, the codes of the options the user may use, and, for a user with
	 * more than one profile configured, those profiles. perfil is the profile the user works with
	 * (null while a user with several profiles has not chosen one).
	 */
	public static void entrar(HttpSession session, String perfil, boolean perfilesConfigurados) {
		User logueado = new User();
		logueado.setRol("ADMIN");
		logueado.setPerfil(perfil);
		session.setAttribute(SessionConstants.AAAW_USUARIO_LOGUEADO, logueado);
		UsuarioVO usuario = new UsuarioVO();
		usuario.setPerfil(perfil);
		session.setAttribute("user", usuario);
		session.setAttribute(SessionConstants.AAAW_APLICACION_LISTA, new ArrayList(Arrays.asList(
				fila("url", "ventas/inicio.do", "codAplicacion", "APP1", "tipo", "W", "descripcion", "Ventas"),
				fila("url", "cobranza/inicio.do", "codAplicacion", "APP2", "tipo", "W", "descripcion", "Cobranzas"))));
		session.setAttribute(SessionConstants.AAAW_APLICACION_APLICACION, "APP1");
		session.setAttribute(SessionConstants.AAAW_APLICACION_OPCION_LISTA, new ArrayList(Arrays.asList(
				opcion("APP1", "P1", "O1", null, "Consultas", null),
				opcion("APP1", "P1", "O11", "O1", "Clientes", null),
				opcion("APP1", "P1", "O111", "O11", "Personas", "clientes/personas.do"),
				opcion("APP1", "P1", "O12", "O1", "Polizas", "polizas/lista.do"),
				opcion("APP1", "P1", "O2", null, "Reportes", "reportes/inicio.do"),
				opcion("APP1", "P2", "O3", null, "Administracion", "admin/inicio.do"),
				opcion("APP2", "P1", "O9", null, "Cobros", "cobros/inicio.do"))));
		session.setAttribute(SessionConstants.AAAW_APLICACION_OPCION_LISTA_COMPLETA,
				new ArrayList(Arrays.asList("O1", "O11", "O111", "O12", "O2")));
		ArrayListBean configurados = new ArrayListBean();
		configurados.add(perfilConfigurado("P1", "Operador"));
		configurados.add(perfilConfigurado("P2", "Supervisor"));
		if (perfilesConfigurados) {
			session.setAttribute(SessionConstants.AAAW_LISTA_PERFILCONFIGURADO_USUARIO_LOGUEADO, configurados);
		} else {
			session.removeAttribute(SessionConstants.AAAW_LISTA_PERFILCONFIGURADO_USUARIO_LOGUEADO);
		}
	}

	private static OpcionStrutsVO opcion(String aplicacion, String perfil, String codigo, String padre,
			String descripcion, String url) {
		OpcionStrutsVO opcion = new OpcionStrutsVO();
		opcion.setCodAplicacion(aplicacion);
		opcion.setAppDescripcion("APP1".equals(aplicacion) ? "Ventas" : "Cobranzas");
		opcion.setCodPerfil(perfil);
		opcion.setPerDescripcion("P1".equals(perfil) ? "Operador" : "Supervisor");
		opcion.setCodOpcion(codigo);
		opcion.setCodOpcionPadre(padre);
		opcion.setDescripcion(descripcion);
		opcion.setUrl(url);
		return opcion;
	}

	private static PerfilConfiguradoVO perfilConfigurado(String codigo, String descripcion) {
		PerfilVO perfil = new PerfilVO();
		perfil.setCodigo(codigo);
		perfil.setDescripcion(descripcion);
		PerfilConfiguradoVO configurado = new PerfilConfiguradoVO();
		configurado.setPerfil(perfil);
		return configurado;
	}
}
