/*
 * Opens the example's pages in an HtmlUnit browser with JavaScript on, clicks the markup the tags
 * write, and checks what the page script changes: tabs, calendars, option lists, a pop-up, menus
 * and form buttons. Each test gets its own WebClient, because JUnit makes a new instance per test
 * by default, and close frees it afterwards. open joins a path to the example.url property.
 * withText, linkTo and texts find elements by their text or by their image name, and read a list's
 * option labels.
 */
package com.seldetra.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The page script of the framework jar (_commons/js/seldetra.js) in the example's pages, with
 * JavaScript running (HtmlUnit): what the user does with the tags' markup.
 */
class PageScriptsIT {
	final WebClient browser = new WebClient();

	/**
	 * Without this, HtmlUnit throws on a 404 and the menu clicks could not return the page whose
	 * URL they check.
	 */
	PageScriptsIT() {
		// the menus lead to the application's pages, which the example does not have
		browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
	}

	@AfterEach
	void close() {
		browser.close();
	}

	/**
	 * The paths carry no leading slash, so example.url has to end with one.
	 */
	HtmlPage open(String path) throws Exception {
		return browser.getPage(System.getProperty("example.url") + path);
	}

	/** The first link (or other element) of the tag whose text is the given one. */
	static HtmlElement withText(DomElement in, String tag, String text) {
		// Elements are visited in document order, and the trimmed text has to match whole, so the
		// first exact match wins.
		for (HtmlElement e : in.getElementsByTagName(tag)) {
			if (e.getTextContent().trim().equals(text))
				return e;
		}
		// The container's XML in the message shows what markup was there instead.
		throw new AssertionError(text + " not in " + in.asXml());
	}

	static HtmlAnchor linkTo(HtmlPage page, String image) {
		// The leading "/" keeps one image name from matching a longer name that ends the same way;
		// the image has to sit directly inside a link for the cast.
		return (HtmlAnchor) page.querySelector("img[src$='/" + image + "']").getParentNode();
	}

	static List<String> texts(HtmlPage page, String list) {
		List<String> texts = new ArrayList<>();
		// Labels come back in option order, which the order checks rely on.
		for (HtmlOption o : page.<HtmlSelect>getElementByName(list).getOptions())
			texts.add(o.getText());
		return texts;
	}

	@Test
	void tabsShowTheChosenTab() throws Exception {
		HtmlPage page = open("extraWeb.jsp");
		DomElement grupo = page.getElementById("pestaniasTabs");
		HtmlInlineFrame marco = (HtmlInlineFrame) grupo.getElementsByTagName("iframe").get(0);
		assertEquals("active", withText(grupo, "a", "Inicio").getAttribute("class"));
		assertTrue(((HtmlPage) marco.getEnclosedPage()).asNormalizedText().contains("Data source"));
		// The tab loads its URL into the same iframe, so marco now shows ejemplo.do.
		withText(grupo, "a", "Accion").click();
		assertEquals("active", withText(grupo, "a", "Accion").getAttribute("class"));
		assertEquals("", withText(grupo, "a", "Inicio").getAttribute("class"));
		assertTrue(((HtmlPage) marco.getEnclosedPage()).asNormalizedText().contains("EJEMPLO_TASA: 0.18"));
		// the tabs of the forms tags
		page = open("tags/forms.jsp");
		assertFalse(page.getHtmlElementById("pestanas1TabContent").isDisplayed());
		page.getHtmlElementById("pestanas1Tab").click();
		assertTrue(page.getHtmlElementById("pestanas1TabContent").isDisplayed());
		assertFalse(page.getHtmlElementById("pestanas0TabContent").isDisplayed());
	}

	@Test
	void calendarPutsThePickedDayInTheField() throws Exception {
		HtmlPage page = open("tags/forms.jsp");
		// Formulario's fechaInicio is 01/03/2024, so the calendar opens on March 2024, and day 20
		// gives 20/03/2024.
		linkTo(page, "calendar.gif").click();
		HtmlElement div = page.getHtmlElementById("divCalendarfechaInicio");
		assertTrue(div.asNormalizedText().contains("Marzo 2024"), div.asNormalizedText());
		withText(div, "a", "20").click();
		assertEquals("20/03/2024", page.<HtmlInput>getElementByName("fechaInicio").getValue());
		assertFalse(div.isDisplayed());
		// the utility tag's calendar, a month on
		page = open("tags/utility.jsp");
		((HtmlElement) page.getHtmlElementById("imgCalendarioInicio").getParentNode()).click();
		div = page.getHtmlElementById("divCalendarfechaInicio");
		// ">" moves to April, so day 5 gives 05/04/2024.
		withText(div, "a", ">").click();
		withText(div, "a", "5").click();
		assertEquals("05/04/2024", page.<HtmlInput>getElementByName("fechaInicio").getValue());
	}

	@Test
	void optionsMoveBetweenTheListsAndInOrder() throws Exception {
		HtmlPage page = open("tags/html.jsp");
		// Formulario selects P2 and P4, so disponibles holds Auto and Salud and seleccionados
		// holds Hogar and Vida. Moving P3 puts Salud between them. Then up gives Salud,Hogar,Vida;
		// arrow_downA gives Hogar,Vida,Salud; arrow_upA followed by down gives Hogar,Salud,Vida.
		page.<HtmlSelect>getElementByName("disponibles").getOptionByValue("P3").setSelected(true);
		linkTo(page, "fleRight.gif").click();
		assertEquals(List.of("Auto"), texts(page, "disponibles"));
		assertEquals(List.of("Hogar", "Salud", "Vida"), texts(page, "seleccionados"));
		linkTo(page, "arrow_up.gif").click();
		assertEquals(List.of("Salud", "Hogar", "Vida"), texts(page, "seleccionados"));
		linkTo(page, "arrow_downA.gif").click();
		assertEquals(List.of("Hogar", "Vida", "Salud"), texts(page, "seleccionados"));
		linkTo(page, "arrow_upA.gif").click();
		linkTo(page, "arrow_down.gif").click();
		assertEquals(List.of("Hogar", "Salud", "Vida"), texts(page, "seleccionados"));
		linkTo(page, "fleLeftA.gif").click();
		assertEquals(List.of("Auto", "Hogar", "Salud", "Vida"), texts(page, "disponibles"));
		assertEquals(List.of(), texts(page, "seleccionados"));
	}

	@Test
	void popUpOpensAndCloses() throws Exception {
		HtmlPage page = open("tags/utility.jsp");
		HtmlElement popUp = page.getHtmlElementById("divayuda");
		assertFalse(popUp.isDisplayed());
		withText(page.getBody(), "a", "Ayuda").click();
		assertTrue(popUp.isDisplayed());
		withText(popUp, "a", "x").click();
		assertFalse(popUp.isDisplayed());
	}

	@Test
	void menusLeadToTheChosenPage() throws Exception {
		HtmlPage page = open("tags/security.jsp");
		HtmlElement menu = page.querySelector("#menu ul");
		// Personas is option O111 under O11 under O1, so it stays hidden until both parents are
		// clicked.
		HtmlElement personas = withText(menu, "a", "Personas");
		assertFalse(personas.isDisplayed());
		withText(menu, "a", "Consultas").click();
		withText(menu, "a", "Clientes").click();
		assertTrue(personas.isDisplayed());
		assertTrue(personas.click().getUrl().toString().endsWith("/clientes/personas.do"));
		page = open("tags/security.jsp");
		// Cobranzas is the APP2 entry of the session's application list, which links to
		// cobranza/inicio.do.
		assertTrue(withText(page.getBody(), "a", "Cobranzas").click().getUrl().toString().endsWith("/cobranza/inicio.do"));
	}

	@Test
	void buttonsSendTheFormWithTheirTaskAndEnterRunsTheSearch() throws Exception {
		HtmlPage page = open("tags/forms.jsp");
		// Enter in codigo calls buscarCliente, so setting the title shows that it ran.
		page.executeJavaScript("function buscarCliente() { document.title = 'buscado'; }");
		page.<HtmlInput>getElementByName("codigo").type('\n');
		assertEquals("buscado", page.getTitleText());
		page = open("tags/forms.jsp");
		page.<HtmlInput>getElementByName("nombre").setValue("Ana Diaz");
		page.getHtmlElementById("btnBuscar").getElementsByTagName("a").get(0).click();
		// The submit replaces the window's page, so the sent request and the kept field values are
		// read from that page.
		HtmlPage sent = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
		assertTrue(sent.getWebResponse().getWebRequest().getRequestParameters().toString().contains("task=buscar"));
		assertEquals("Ana Diaz", sent.<HtmlInput>getElementByName("nombre").getValue());
	}
}
