/*
 * Checks MenuDAO against the security package of the test database. It covers the applications a
 * role reaches, the options of one application for a role, and every option across applications.
 * Rows come back as DynaBeans whose properties can also fill an OpcionStrutsVO.
 */
package com.seldetra.framework.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.adm.interfaz.OpcionStrutsVO;
import com.seldetra.framework.test.Database;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.junit.jupiter.api.Test;

/**
 * PKG_FRMWRK_SECURITY on the data source named by ACSELX_DATASOURCE; the tests' applications PRU
 * and PRU2.
 */
class MenuDAOTest {

	/**
	 * Joins the chosen properties of each row with spaces, so codAplicacion and descripcion become
	 * "PRU Ventas". A missing value prints as "null" through String.valueOf.
	 */
	static List<String> filas(ArrayList lista, String... propiedades) {
		return ((List<DynaBean>) lista).stream()
				.map(f -> List.of(propiedades).stream().map(p -> String.valueOf(f.get(p))).collect(Collectors.joining(" ")))
				.collect(Collectors.toList());
	}

	@Test
	void applicationsOfARoleAndOptionsOfAnApplication() throws Exception {
		Database.prepare();
		MenuDAO dao = new MenuDAO();
		// PRU_CONS reaches both applications, while PRU_ADMIN reaches only PRU.
		assertEquals(List.of("PRU Ventas /ventas W", "PRU2 Reportes /reportes R"),
				filas(dao.ObtenerAplicaciones("usuario", "PRU_CONS"), "codAplicacion", "descripcion", "url", "tipo"));
		assertEquals(List.of("PRU Ventas /ventas W"),
				filas(dao.ObtenerAplicaciones("usuario", "PRU_ADMIN"), "codAplicacion", "descripcion", "url", "tipo"));

		ArrayList opciones = dao.ObtenerOpciones("PRU", "PRU_ADMIN");
		// Asking for PRU_ADMIN also returns the PRU_CONS row, and a top-level option has a null
		// parent code.
		assertEquals(List.of("PRU_ADMIN 01 null", "PRU_ADMIN 0101 01", "PRU_CONS 01 null"),
				filas(opciones, "codPerfil", "codOpcion", "codOpcionPadre"));
		// the rows fill the menu's option bean property by property
		OpcionStrutsVO opcion = new OpcionStrutsVO();
		// copyProperties takes the destination first; the row at index 1 is option 0101, whose
		// parent is 01.
		BeanUtils.copyProperties(opcion, opciones.get(1));
		assertEquals("PRU Ventas PRU_ADMIN Administrador 0101 01 Buscar /buscar.do",
				String.join(" ", opcion.getCodAplicacion(), opcion.getAppDescripcion(), opcion.getCodPerfil(), opcion.getPerDescripcion(),
						opcion.getCodOpcion(), opcion.getCodOpcionPadre(), opcion.getDescripcion(), opcion.getUrl()));

		assertEquals(List.of("PRU PRU_ADMIN 01", "PRU PRU_ADMIN 0101", "PRU PRU_CONS 01", "PRU2 PRU_CONS 01"),
				filas(dao.ObtenerTodasOpciones(), "codAplicacion", "codPerfil", "codOpcion"));
	}
}
