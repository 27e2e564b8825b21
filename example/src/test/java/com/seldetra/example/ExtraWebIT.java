package com.seldetra.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The web parts of extra in the running example: the tags on extraWeb.jsp (tab group, a table
 * with nested columns over 25 orders in session, a table configured from an XML string), a
 * ServletBase component called through VisualComponentServlet (/visual) and a Struts action that
 * extends ActionBase (/ejemplo.do). Each test has its own session.
 */
class ExtraWebIT {
	static final String COMPONENTE = "visual?class=com.seldetra.example.extra.ComponenteEjemplo";

	final HttpClient cliente = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	String get(String path) throws Exception {
		HttpResponse<String> res = cliente.send(
				HttpRequest.newBuilder(URI.create(System.getProperty("example.url") + path)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, res.statusCode(), res.body());
		return res.body();
	}

	/** The rows of the table codigo as "cell|cell|...", the selection cell left out. */
	static List<String> filas(String page, String codigo) {
		int i = page.indexOf("<tbody><tr class=\"text_fila", page.indexOf("id=\"" + codigo + "\">"));
		List<String> filas = new ArrayList<>();
		Matcher tr = Pattern.compile("<tr class=\"text_fila(?:_2)?\">(.*?)</tr>")
				.matcher(page.substring(i, page.indexOf("</tbody>", i)));
		while (tr.find())
			filas.add(tr.group(1).replaceAll("</td>", "|").replaceAll("<[^>]*>", "")
					.replaceFirst("^\\|", "").replaceFirst("\\|$", ""));
		return filas;
	}

	@Test
	void tabGroupWritesItsTabsAndTheRestOfThePage() throws Exception {
		get("extraWeb.jsp");
		// a second use of the pooled handlers: the tabs of the first are gone, each tab keeps its own values
		String page = get("extraWeb.jsp");
		assertTrue(page.contains("var pestanias= ''+'3|'+'1|'+'600|'+'150|'+'no|'+'Inicio|\"index.jsp\"|'+'Componente|\""
				+ COMPONENTE + "&task=saludar\"|'+'Accion|\"ejemplo.do\"|';dibujaTabs('pestanias');</SCRIPT>"), page);
		assertTrue(page.contains("<p id=\"fin\">"), "the page goes on after the tabs: " + page);
	}

	@Test
	void tablaDinamicaPagesFormatsLinksAndSelects() throws Exception {
		get("extraWeb.jsp?codigo=pedidos&pagina=1");
		String page = get("extraWeb.jsp?codigo=pedidos&pagina=1");
		// the columns once (not again on the handler's second use), the column's body left out
		assertEquals(5, page.substring(0, page.indexOf("id=\"resumen\"")).split("<th>").length - 1, page);
		assertFalse(page.contains("importe con impuestos"), page);
		assertTrue(page.contains("P&aacuteg. 1-3"), page);
		List<String> filas = filas(page, "pedidos");
		assertEquals(10, filas.size());
		assertEquals("5|Cliente 5|1,062.75|05/01/2024", filas.get(4));
		assertTrue(page.contains("<input type=\"checkbox\" name=\"chk_pedidos\"  id=\"chk_pedidos\" value=\"4\">"
				+ "</td><td align=\"right\" valign=\"\" >5</td><td align=\"\" valign=\"\" ><a href=\"extraWeb.jsp?fila=4\">"), page);
		// forward to the last page and back
		filas = filas(get("extraWeb.jsp?codigo=pedidos&pagina=3"), "pedidos");
		assertEquals(List.of("21", "22", "23", "24", "25"), filas.stream().map(f -> f.split("\\|")[0]).toList());
		assertEquals("11|Cliente 11|87.75|11/01/2024", filas(get("extraWeb.jsp?codigo=pedidos&pagina=2"), "pedidos").get(0));
		// without "pagina" the table stays on its page; the selected rows and the #fila link name rows
		page = get("extraWeb.jsp?chk_pedidos=21&chk_pedidos=23&fila=24");
		assertTrue(page.contains("P&aacuteg. 2-3"), page);
		assertTrue(page.contains("<p id=\"marcados\">Marcados: 22 24</p>"), page);
		assertTrue(page.contains("<p id=\"detalle\">Pedido 25 de Cliente 25</p>"), page);
	}

	@Test
	void eachSessionKeepsItsOwnPage() throws Exception {
		get("extraWeb.jsp?codigo=pedidos&pagina=2");
		// a new session starts on the first page, whatever page another session is on
		ExtraWebIT otra = new ExtraWebIT();
		assertTrue(otra.get("extraWeb.jsp").contains("P&aacuteg. 1-3"));
		get("extraWeb.jsp?codigo=pedidos&pagina=3");
		assertTrue(otra.get("extraWeb.jsp").contains("P&aacuteg. 1-3"));
		assertTrue(get("extraWeb.jsp").contains("P&aacuteg. 3-3"));
	}

	@Test
	void sortIsKeptWhilePagingAndBelongsToItsTable() throws Exception {
		get("extraWeb.jsp?codigo=pedidos&pagina=2");
		List<String> filas = filas(get("extraWeb.jsp?codigo=pedidos&pagina=2&sort=3"), "pedidos");
		assertEquals("19|Cliente 19|37.75|19/01/2024", filas.get(0));
		assertEquals("20|Cliente 20|500.25|20/01/2024", filas(get("extraWeb.jsp?codigo=pedidos&pagina=2"), "pedidos").get(0));
		// sorting the other table leaves this one as it was; its link with #fila names the original row
		String page = get("extraWeb.jsp?codigo=resumen&pagina=1&sort=1");
		assertEquals("Cliente 10|875.2|2024-01-10", filas(page, "resumen").get(1));
		assertEquals("20|Cliente 20|500.25|20/01/2024", filas(page, "pedidos").get(0));
		assertTrue(page.contains("<a href=\"extraWeb.jsp?fila=19\">Cliente 20</a>"), page);
		// the sorted column's link ("-3") clears the sort and goes to page 1
		assertEquals("1|Cliente 1|462.75|01/01/2024",
				filas(get("extraWeb.jsp?codigo=pedidos&pagina=2&sort=-3"), "pedidos").get(0));
	}

	@Test
	void tablaDinamicaTakesItsConfigurationFromXml() throws Exception {
		String page = get("extraWeb.jsp?codigo=resumen&pagina=2");
		assertTrue(page.contains("<caption>Resumen</caption>"), page);
		assertTrue(page.contains("<thead><th></th><th>Cliente&nbsp;<a href=\"extraWeb.jsp?codigo=resumen&pagina=2&sort=1\">"), page);
		assertEquals(List.of("Cliente 6|275.2|2024-01-06", "Cliente 7|737.8|2024-01-07", "Cliente 8|1200.2|2024-01-08",
				"Cliente 9|412.8|2024-01-09", "Cliente 10|875.2|2024-01-10"), filas(page, "resumen"));
		assertTrue(page.contains("<input class=\"radio\" type=\"radio\" name=\"rad_resumen\"  id=\"rad_resumen\" value=\"5\">"), page);
		assertTrue(page.contains("P&aacuteg. 2-5"), page);
		// a table that cannot be drawn fails the page rather than leaving itself out
		assertEquals(500, cliente.send(HttpRequest.newBuilder(URI.create(System.getProperty("example.url")
				+ "extraWeb.jsp?roto=1")).build(), HttpResponse.BodyHandlers.ofString()).statusCode());
	}

	@Test
	void visualComponentServletHandsTheTaskToTheComponent() throws Exception {
		// no logged user, or a class that is not a ServletBase: logged, nothing answered
		assertEquals("", get(COMPONENTE + "&task=saludar"));
		get("extra/entrar.jsp?perfil=VENTAS");
		assertEquals("", get("visual?class=java.lang.String&task=saludar"));
		String primera = get(COMPONENTE + "&task=saludar");
		assertTrue(primera.matches("<p id=\"saludo\">Hola VENTAS desde Seldetra example, llamada \\d+</p>"), primera);
		// the component is created once: its count goes on
		int n = Integer.parseInt(primera.replaceAll("\\D", ""));
		assertTrue(get(COMPONENTE + "&task=saludar").endsWith("llamada " + (n + 1) + "</p>"));
		// no task, or one the component does not declare: doGet
		assertEquals("<p id=\"sinTarea\">Sin tarea</p>", get(COMPONENTE));
		assertEquals("<p id=\"sinTarea\">Sin tarea</p>", get(COMPONENTE + "&task=otra"));
	}

	@Test
	void actionBaseGivesParametersAndTheLoggedUser() throws Exception {
		String page = get("ejemplo.do");
		assertTrue(page.contains("<span id=\"perfil\"></span>"), page);
		get("extra/entrar.jsp?perfil=VENTAS");
		page = get("ejemplo.do");
		assertTrue(page.contains("<span id=\"nombre\">Seldetra example</span>"), page);
		assertTrue(page.contains("<span id=\"entero\">10</span>"), page);
		assertTrue(page.contains("<span id=\"decimal\">0.18</span>"), page);
		assertTrue(page.contains("<span id=\"perfil\">VENTAS</span>"), page);
	}
}
