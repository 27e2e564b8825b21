package com.seldetra.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * The example runs in Jetty (jetty:start, as the README's command starts it); its start page shows
 * what the framework's start-up servlets loaded.
 */
class StartupIT {

	static String get(String path) throws Exception {
		HttpResponse<String> res = HttpClient.newHttpClient().send(
				HttpRequest.newBuilder(URI.create(System.getProperty("example.url") + path)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, res.statusCode(), res.body());
		return res.body();
	}

	@Test
	void startUpServletsLoadedTheConfiguration() throws Exception {
		String page = get("");
		// the initial parameters, from the parameters XML that InitialFramework.properties names
		assertTrue(page.contains("<h1>Seldetra example</h1>"), page);
		assertTrue(page.contains("<span id=\"dataSource\">java:comp/env/jdbc/seldetraDS</span>"), page);
		assertTrue(page.contains("<span id=\"log4j\">true</span>"), page);
		// the application's tag settings override the defaults of the framework jar
		assertTrue(page.contains("<span id=\"tags\">No hay registros</span>"), page);
	}
}
