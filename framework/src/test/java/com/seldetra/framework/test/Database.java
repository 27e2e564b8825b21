package com.seldetra.framework.test;

import com.seldetra.framework.parameters.LoadProperties;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.Duration;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * What the data-layer tests share: the framework configured from the tests' configuration folder
 * (RUTA_ARCH_CONF, set by the build), the PostgreSQL data source bound under the name that
 * InitialFramework.properties and the parameters give, and the framework's schema made from the
 * shipped script, followed by the tests' own objects and rows. The tests have a database of their
 * own, apart from the example's.
 */
public final class Database {

	public static final String JNDI = "java:comp/env/jdbc/seldetraDS";
	private static final String SERVIDOR = "jdbc:postgresql://127.0.0.1:5432/";
	private static final String BASE = "seldetra_prueba";
	private static boolean listo;

	public static synchronized void prepare() throws Exception {
		if (listo)
			return;
		LoadProperties.configure("seldetra");
		try (Connection con = DriverManager.getConnection(SERVIDOR + "postgres", "postgres", "");
				PreparedStatement existe = con.prepareStatement("SELECT 1 FROM pg_database WHERE datname = ?")) {
			existe.setString(1, BASE);
			if (!existe.executeQuery().next())
				con.createStatement().execute("CREATE DATABASE " + BASE);
		}
		BasicDataSource ds = new BasicDataSource();
		ds.setUrl(SERVIDOR + BASE);
		ds.setUsername("postgres");
		ds.setDefaultAutoCommit(false);
		ds.setRollbackOnReturn(false);
		ds.setAutoCommitOnReturn(true);
		// a connection that is never given back makes a test fail instead of wait for ever
		ds.setMaxWait(Duration.ofSeconds(10));
		MemoryNaming.bind(JNDI, ds);
		try (Connection con = ds.getConnection(); Statement st = con.createStatement()) {
			st.execute(script("/sql/seldetra-schema.sql"));
			st.execute(script("/sql/prueba.sql"));
		}
		listo = true;
	}

	private static String script(String recurso) throws Exception {
		try (InputStream in = Database.class.getResourceAsStream(recurso)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
