/*
 * Runs FTPUtil against an Apache FtpServer on loopback and checks the results on disk in the
 * server's home folder. Two users share that home: usuario with write permission and lector
 * without. The server is started once before the tests, and FTPUtil is then given the port through
 * its static setter. home is a static temporary folder, so files in docs build up across the
 * tests, while local is new for each test.
 */
package com.seldetra.framework.util.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.seldetra.framework.exception.NetException;

/**
 * FTPUtil against Apache FtpServer on the loopback ports that the build names (system properties
 * test.ftp.port and test.ftp.passivePorts).
 */
class FTPUtilTest {

	/**
	 * CR LF pairs, a lone LF and high bytes are all here, so a binary transfer must keep every
	 * byte, whereas an ASCII transfer would rewrite the line ends.
	 */
	static final byte[] BINARY = { 0, 1, 2, '\r', '\n', (byte) 0xFF, (byte) 0x80, '\n', 'z' };
	static final String HOST = "127.0.0.1";
	static FtpServer server;
	@TempDir
	static Path home;
	@TempDir
	Path local;

	/**
	 * Returns true when the descriptor's link resolves to the file. A descriptor that closes while
	 * being read, such as the one the listing uses, throws IOException and counts as false.
	 */
	static boolean apunta(Path fd, Path archivo) {
		try {
			return Files.readSymbolicLink(fd).equals(archivo);
		} catch (IOException e) {
			return false;
		}
	}

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectory(home.resolve("docs"));
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress(HOST);
		// Data connections are passive, on the host and the port range the build names.
		data.setPassivePorts(System.getProperty("test.ftp.passivePorts"));
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(HOST);
		// An unset test.ftp.port gives null here and fails on unboxing.
		listener.setPort(Integer.getInteger("test.ftp.port"));
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("usuario");
		user.setPassword("clave-ftp");
		user.setHomeDirectory(home.toString());
		// Only usuario gets WritePermission. lector has no authorities, so its uploads are
		// refused.
		user.setAuthorities(List.of(new WritePermission()));
		users.save(user);
		BaseUser lector = new BaseUser();
		lector.setName("lector");
		lector.setPassword("clave-ftp");
		lector.setHomeDirectory(home.toString());
		users.save(lector);
		factory.setUserManager(users);
		server = factory.createServer();
		server.start();
		// FTPUtil keeps the port statically, and it must be set before any test calls it.
		FTPUtil.setPortServerFTP(Integer.getInteger("test.ftp.port"));
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@Test
	void sendFilesByFTPUploadsEachFile() throws Exception {
		Files.write(local.resolve("uno.bin"), BINARY);
		Files.writeString(local.resolve("dos.txt"), "linea 1\nlinea 2\n");
		// Each name is read from the local folder and stored under docs, relative to the user's
		// home.
		assertTrue(FTPUtil.sendFilesByFTP(HOST, "usuario", "clave-ftp", "docs", local.toString(),
				new String[] { "uno.bin", "dos.txt" }));
		assertArrayEquals(BINARY, Files.readAllBytes(home.resolve("docs/uno.bin")));
		assertEquals("linea 1\nlinea 2\n", Files.readString(home.resolve("docs/dos.txt")));
	}

	@Test
	void getFilesFromFTPDownloadsUnderNewNamesInBinaryAndAscii() throws Exception {
		Files.write(home.resolve("docs/origen.bin"), BINARY);
		Files.writeString(home.resolve("docs/origen.txt"), "linea 1\r\nlinea 2\r\n");
		// The two arrays pair by index: origen.bin on the server is saved locally as copia.bin.
		// The final false asks for a binary transfer.
		assertTrue(FTPUtil.getFilesFromFTP(HOST, "usuario", "clave-ftp", "docs", local.toString(),
				new String[] { "copia.bin" }, new String[] { "origen.bin" }, false));
		assertArrayEquals(BINARY, Files.readAllBytes(local.resolve("copia.bin")));
		// With true, the transfer is ASCII, and the server's CR LF line ends arrive as LF.
		assertTrue(FTPUtil.getFilesFromFTP(HOST, "usuario", "clave-ftp", "docs", local.toString(),
				new String[] { "copia.txt" }, new String[] { "origen.txt" }, true));
		assertEquals("linea 1\nlinea 2\n", Files.readString(local.resolve("copia.txt")));
	}

	@Test
	void listFilesFromFTPNamesTheFolderFiles() throws Exception {
		Files.writeString(home.resolve("docs/lista-a.txt"), "a");
		Files.writeString(home.resolve("docs/lista-b.txt"), "bb");
		// each listing logs out: more listings than the server's 10 logins
		for (int i = 0; i < 12; i++) {
			String listing = FTPUtil.ListFilesFromFTP(HOST, "usuario", "clave-ftp", "docs").toString();
			assertTrue(listing.contains("lista-a.txt") && listing.contains("lista-b.txt"), listing);
		}
	}

	@Test
	void wrongPasswordAndMissingLocalFileEndInNetException() throws Exception {
		assertThrows(NetException.class, () -> FTPUtil.ListFilesFromFTP(HOST, "usuario", "otra", "docs"));
		assertThrows(NetException.class, () -> FTPUtil.sendFilesByFTP(HOST, "usuario", "clave-ftp", "docs",
				local.toString(), new String[] { "no-existe.txt" }));
		assertFalse(Files.exists(home.resolve("docs/no-existe.txt")));
		// a user without write permission is refused the upload; the local file is closed all the same
		Path rechazado = Files.writeString(local.resolve("rechazado.txt"), "x").toRealPath();
		assertThrows(NetException.class, () -> FTPUtil.sendFilesByFTP(HOST, "lector", "clave-ftp", "docs",
				local.toString(), new String[] { "rechazado.txt" }));
		// /proc/self/fd lists this JVM's open descriptors, which makes this check Linux-only.
		try (Stream<Path> abiertos = Files.list(Path.of("/proc/self/fd"))) {
			assertFalse(abiertos.anyMatch(fd -> apunta(fd, rechazado)));
		}
	}
}
