package com.seldetra.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * The tag libraries of the framework jar in the example's pages under tags/ (running in Jetty as
 * the start-up test does). Jetty reuses tag handlers, so each page is fetched twice and must come
 * out the same.
 */
class TagLibrariesIT {

	/** The page's markup; the request fails instead of waiting for ever on a tag that loops. */
	static String fetch(String path) throws Exception {
		HttpResponse<String> res = HttpClient.newHttpClient().send(
				HttpRequest.newBuilder(URI.create(System.getProperty("example.url") + path))
						.timeout(Duration.ofSeconds(30)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, res.statusCode(), res.body());
		return res.body();
	}

	/** The page, loaded and reloaded: the second answer is the same as the first. */
	static String page(String path) throws Exception {
		String first = fetch(path);
		assertEquals(first, fetch(path));
		return first;
	}

	static void assertHas(String page, String... parts) {
		for (String part : parts) {
			assertTrue(page.contains(part), part + "\n--- not in ---\n" + page);
		}
	}

	@Test
	void formsTagsLayTheBeanOutInSectionsRowsAndTabs() throws Exception {
		String page = page("tags/forms.jsp");
		// a section's caption with its value, and rows of label and control cells, the last cell
		// spanning up to the widest row (5 cells); labels default from the property names
		assertHas(page, "<caption>Cliente C001</caption><tr class=seccion height=3><td colspan=5></td></tr>",
				"\t<tr>\n\t<td width=20%>NOMBRE</td>\n\t<td><input type=\"text\" name=\"nombre\" maxlength=\"40\""
						+ " size=\"30\" mandatory=\"true\" value=\"Juan Perez\"></td>\n\t<td>Clave</td>\n"
						+ "\t<td colspan=2><input type=\"password\" name=\"clave\" value=\"\"></td>\n</tr>",
				"<td>DESCRIPCION</td>\n\t<td><textarea name=\"descripcion\" cols=\"30\" rows=\"2\" style=\"width:200px\">"
						+ "Cliente preferente</textarea></td>",
				"<input type=\"checkbox\" name=\"activo\" value=\"S\" style=\"margin:2px\" class=\"checkbox\">activo",
				"value=\"M\" checked=\"checked\" id=\"sexoM\"><LABEL for=\"sexoM\">Masculino</LABEL>",
				"<td>FECHA INICIO</td>\n\t<td><input type=\"text\" name=\"fechaInicio\"",
				"<td>COMPAÑIA</td>\n\t<td colspan=2><font class=text_normal_1>Seldetra S.A.</font></td>",
				"<td>Documentos</td>\n\t<td>Logo</td>\n\t<td><img src=\"images/logo.png\" width=40 border=0 id=logo></td>",
				"<td>CODIGO</td>\n\t<td><input type=\"text\" name=\"codigo\" size=\"6\" value=\"C001\"",
				"<td colspan=3 align=left nowrap>Busque el cliente por su código</td>",
				"<table bordercolor=red border=0 align=center>\n\t<tr>\n\t<td colspan=5><span id='btnAgregar'>");
		// the chosen products in list B, the others in list A
		assertHas(page, "<option value=\"P1\">Auto</option>\r\n<option value=\"P3\">Salud</option>\r\n</select>",
				"name=seleccionados multiple=true", "<option value=\"P2\">Hogar</option>\r\n<option value=\"P4\">Vida</option>");
		// the tabs with their sections, and the form's buttons
		assertHas(page, "<LI><A id=pestanas0Tab\n class=active href=\"#\" >\nContacto</A>",
				"<DIV id=pestanas1TabContent class=\"tabcontent\" style=\"display:none\">",
				"<th colspan=2>Persona de contacto</th>", "<th colspan=1>Notas del cliente</th>",
				"<TR align=center><td> <span id='btnGrabar'>", "onclick=\"javascript:submitForm('buscar');\"");
		assertEquals(1, page.split("name=\"nombre\"").length - 1, page);
		// a last cell of colspan 2 in a tab's section and in a row's section; the pop-up calendar's
		// icon; an option's label escaped
		assertHas(page, "<tr>\n\n\t<td colspan=2 align=left>Sin pendientes</td></tr>",
				"<tr>\n\n\t<td colspan=2 align=left></td></tr>",
				"<A onclick=\"_showCalendar(document.forms[0].fechaFin);\" style=\"cursor:hand\"><IMG src=\"_commons/images/calendar.gif\" border=\"0\"/></a></td>",
				"<option value=\"S1\">Salud &amp; Vida</option>");
		// the image that f:img shows is served (the page's base is the web app's root)
		fetch("images/logo.png");
	}

	@Test
	void formsTagsKeepNothingOfAnEarlierUseAndFailOnAWrongOne() throws Exception {
		String page = page("tags/forms.jsp");
		// view only: the lists disabled and no buttons; then the page as before
		String consulta = fetch("tags/forms.jsp?consulta=S");
		assertHas(consulta, "<select disabled size=9 name=disponibles");
		assertFalse(consulta.contains("btnGrabar"), consulta);
		assertEquals(page, fetch("tags/forms.jsp"));
		// a searcher on a property the bean lacks, or outside a row, fails the page (after one that
		// works, whose handler may be used again)
		fetch("tags/forms.jsp?campo=codigo");
		for (String wrong : new String[] { "campo=noExiste", "fuera=S" }) {
			assertEquals(500, HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
					System.getProperty("example.url") + "tags/forms.jsp?" + wrong)).build(),
					HttpResponse.BodyHandlers.discarding()).statusCode(), wrong);
		}
	}

	@Test
	void htmlTagsFrameThePageWithFieldsAndButtons() throws Exception {
		String page = page("tags/html.jsp");
		assertHas(page, "<td class=\"titulo_principal\">Clientes</td>", "&nbsp;&nbsp;Datos del cliente</label>",
				"<input type=\"text\" name=\"nombre\" maxlength=\"40\" size=\"30\" value=\"Juan Perez\" class=\"campo\">",
				"<input type=\"password\" name=\"clave\" value=\"\">", "<input type=\"file\" name=\"archivo\" value=\"\">",
				"<select  size=5 name=disponibles multiple=true style=\"width: 180px\"",
				"<option value=\"P1\">Auto</option>\r\n<option value=\"P3\">Salud</option>\r\n</select>",
				"<option value=\"P2\">Hogar</option>\r\n<option value=\"P4\">Vida</option>\r\n</select>",
				"onclick=\"javascript:grabar();\"><IMG name=\"btnGrabar\" title=\"Grabar\" src=\"_commons/images/buttons/grabar.gif\"",
				"style=\"cursor:hand;\" onclick=\"this.blur();javascript:submitForm('buscar');\"><IMG name=\"btnBuscar\" title=\"Buscar clientes\"",
				"</td></tr></table>\n</TD>\n</tr>\n</TBODY>\n\t\t</table>");
	}

	@Test
	void nestedTagsNameTheirFieldsAfterTheNestingBean() throws Exception {
		String page = page("tags/nested.jsp");
		assertHas(page, "<input type=\"text\" name=\"direccion.calle\" size=\"40\" value=\"Av. Arequipa 123\">",
				"<input type=\"text\" name=\"direccion.fecha\" maxlength=\"10\" size=\"12\" value=\"15/08/2023\""
						+ " id=\"direccion.fecha\" dataType=\"date\" >");
	}

	@Test
	void securityTagsFollowTheLoggedUser() throws Exception {
		String page = page("tags/security.jsp");
		assertHas(page, "href=\"javascript:showMenu('ventas/inicio.do','APP1','W','A');\">Ventas",
				"href=\"javascript:showMenu('cobranza/inicio.do','APP2','W','A');\">Cobranzas",
				"NoOffFirstLineMenus=2;\nMenu1=new Array(\"Consultas\",\"\", \"\",2,18,100,",
				"\nMenu1_1=new Array(\"Clientes\",\"\", \"\",1,14,95,",
				"\nMenu1_1_1=new Array(\"Personas\",\"javascript:showOption('clientes/personas.do','O111','Personas','Ventas' );\"",
				"\nMenu1_2=new Array(\"Polizas\",\"javascript:showOption('polizas/lista.do','O12','Polizas','Ventas' );\"",
				"\nMenu2=new Array(\"Reportes\",",
				" var optionElement = new Option('Operador','P1'); \n arrayPerfiles[0]=optionElement;\n"
						+ " var optionElement = new Option('Supervisor','P2'); \n arrayPerfiles[1]=optionElement;",
				"<p id=\"rol\">Acceso de administrador</p>", "<p id=\"perfil\">Sin acceso con el perfil P9</p>",
				"<p id=\"opcion\">Puede ver los reportes</p>", "<p id=\"retornar\">Permitido sin condiciones</p>");
		// the user with profiles configured gets the menu once a profile is chosen
		assertHas(page, "<div id=\"elegido\"><script>\n NoOffFirstLineMenus=2;");
		// options of another profile or application, and bodies of the other outcome, stay out
		for (String out : new String[] { "Administracion", "Cobros", "Menu1_1_2", "Sin acceso de administrador",
				"<p id=\"perfil\">Acceso", "No puede ver" }) {
			assertFalse(page.contains(out), out);
		}
	}

	@Test
	void utilityTagsRenderLinksPanelsNavigatorsAndCrossTables() throws Exception {
		String page = page("tags/utility.jsp");
		assertHas(page, "<input type=\"text\" name=\"fechaInicio\" mandatory=\"true\" maxlength=\"10\" size=\"12\" value=\"01/03/2024\"",
				"<A  href=\"tags/utility.jsp?codigo=C001&nombre=Juan+Perez\" id=enlace >Ver cliente</A>",
				"value=\"15/08/2023\" class=\"fecha\"id=\"direccion.fecha\"",
				"<A  href=\"javascript:verCliente('C001','Juan Perez');\" class=enlace >Abrir cliente</A>",
				"<DIV id=\"panelNotas\" class=\"RollDown\" style='display:block;' >\nCliente desde 2019.</DIV>",
				"<DIV id=\"cuadro\" onMouseDown=\"cuadro_Down();", "<DIV id=\"divayuda\" class=\"PopUpFrame\" style=\"width:300;height:120;\">");
		// navigator: 6 rows, 4 a page; groups fold, details link to the page's function
		assertHas(page, "<input type=\"hidden\" id=\"navPageN\" name=\"navPageN\" value=\"1\" />",
				"<td class=\"navHeader\">Página 1 de 2</td></tr></TABLE><table width=600>",
				"<th width=30% Class=\"browse\" >Region</th><th width=30% Class=\"data\" >Ciudad</th>",
				"<A href=\"javascript:muestra(0);\">", "<A href=\"javascript:verCiudad('PIU');\">Piura</A>",
				"<a href=\"javascript:paginar(2);\">Siguiente</a> <a href=\"javascript:paginar(2);\">Última</a>");
		// navigatorLight: 3 rows a page; the list whose rows are all hidden writes nothing
		assertHas(page, "<input type=\"hidden\" name=\"navPageL\" value=\"1\" />",
				"<td class=\"navHeader\">Página 1 de 2</td></tr></TABLE><table id=\"navigatorLite\" width=600>");
		assertEquals(2, page.split("navigatorLite").length - 1, page);
		// a list ending in a group row, without link functions: each value once, the last group
		// row folded (navigatorLight fetches its details)
		assertHas(page, "colspan=1 >\nTumbes</td><td nowrap class=\"null\" >TUM</td>", "<A href=\"javascript:muestra(1);\">",
				"colspan=1 >\nTumbes</td>\n<td nowrap class=\"null\" >TUM</td>", "function muestraDetalle(id){",
				"<A href=\"javascript:muestraDetalle(1);\">", "colspan=1 >\nNorte</td><td nowrap class=\"null\" >TUM</td>");
		// the cross tables with their totals
		String totales = "  <TD>\n15  </TD>\n  <TD>\n35  </TD>\n  <TD>\n50  </TD>\n </TR>\n</TABLE>";
		assertHas(page, "<TR class=\"par\" >\n  <TD>N</TD>\n  <TD>\n10  </TD>\n  <TD>\n20  </TD>\n  <TD>\n30  </TD>",
				"<TR class=\"total\" >\n  <TD>Total</TD>\n" + totales,
				"<TD colspan=2 class=\"cabecera\"  >Mes</TD>", "<TD class=\"cabecera\">Enero</TD>",
				"<TR class=\"impar\" >\n  <TD>Sur</TD>\n  <TD>\n5  </TD>\n  <TD>\n15  </TD>\n  <TD>\n20  </TD>",
				"<TR class=\"total\" >\n  <TD colspan=1>Total</TD>\n" + totales,
				"<TABLE width=\"300\">\n <TR>\n<TD colspan=1 rowspan=2 class=\"cabecera\">\nRegion</TD>\n",
				"<TD rowspan=2 class=\"cabecera\">Total</TD>\n  </TR>\n <TR>\n  <TD class=\"cabecera\">Enero</TD>",
				// without column title, and with a null row: the totals
				"<TABLE width=\"\">\n <TR>\n<TD colspan=1 rowspan=1 class=\"cabecera\">\nZona</TD>\n",
				"<TD rowspan=1 class=\"cabecera\">Suma</TD>\n </TR>\n", "<TR class=\"total\" >\n  <TD>Suma</TD>\n  <TD>\n15  </TD>");
	}

	@Test
	void navigatorLightAskedForAPagePastTheLastShowsTheLast() throws Exception {
		String page = fetch("tags/utility.jsp?navPageL=3&navShowU=-2");
		assertHas(page, "<td class=\"navHeader\">Página 2 de 2</td></tr></TABLE><table id=\"navigatorLite\" width=600>",
				"<A href=\"javascript:verCiudad('TAC');\">Tacna</A>");
	}
}
