/*
 * Sends mail through Email and EmailUtil to an in-process GreenMail SMTP server and checks what
 * each mailbox stored. The start method loads the parameters, starts GreenMail with one account,
 * and binds a javax.mail Session aimed at it under mail/Session for EmailUtil to look up. Each
 * test begins with empty mailboxes. received is the shared check: it asserts one copy per
 * recipient and re-parses the stored bytes with javax.mail, because GreenMail hands back
 * jakarta.mail messages.
 */
package com.seldetra.framework.util.jmail;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.seldetra.framework.exception.EmailException;
import com.seldetra.framework.parameters.InitParameters;
import com.seldetra.framework.parameters.LoadProperties;
import com.seldetra.framework.test.MemoryNaming;

/**
 * Email and EmailUtil against GreenMail on the loopback port that the build names
 * (system property mail.smtp.port); the MAIL_* parameters come from the tests' parameters.xml.
 */
class MailTest {

	static GreenMail server;
	/**
	 * The zero bytes and the 0xFF byte make the byte comparison fail if the attachment went
	 * through a text encoding or lost its high bits.
	 */
	static final byte[] ATTACHED = { 0, 1, 2, (byte) 0xFF, 'P', 'D', 'F', '\n' };
	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		LoadProperties.configure("seldetra");
		// Integer.getInteger gives null when mail.smtp.port is unset, and unboxing it then fails
		// with a NullPointerException, so the build must set the port.
		server = new GreenMail(new ServerSetup(Integer.getInteger("mail.smtp.port"), "127.0.0.1", "smtp"));
		// This account is what the authenticated send logs in with, and its address is the From
		// the first test expects.
		server.setUser("admin@seldetra.test", "clave-smtp");
		server.start();
		Properties props = new Properties();
		props.setProperty("mail.smtp.host", "127.0.0.1");
		props.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port"));
		// The session carries only host and port, so EmailUtil's sends through it make no login.
		MemoryNaming.bind("mail/Session", Session.getInstance(props));
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@BeforeEach
	void purge() throws Exception {
		// The server is static and shared, so without the purge a message from an earlier test
		// would break received's count of exactly one.
		server.purgeEmailFromAllMailboxes();
	}

	/**
	 * Checks that each recipient's mailbox got one copy, and gives the first one's copy as the
	 * server stored it, read back through javax.mail (and printed).
	 */
	static MimeMessage received(String... recipients) throws Exception {
		// Only the first recipient's copy is serialized, because raw stays empty until then; later
		// recipients are only counted.
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (String recipient : recipients) {
			jakarta.mail.internet.MimeMessage[] got = server.findReceivedMessages(
					u -> u.getEmail().equals(recipient), m -> true).toArray(jakarta.mail.internet.MimeMessage[]::new);
			assertEquals(1, got.length, recipient);
			if (raw.size() == 0)
				got[0].writeTo(raw);
		}
		System.out.println("--- stored for " + recipients[0] + " ---\n" + raw);
		// A fresh javax.mail Session parses the raw bytes, which carries the stored message across
		// to the javax API the assertions use.
		return new MimeMessage(Session.getInstance(new Properties()), new java.io.ByteArrayInputStream(raw.toByteArray()));
	}

	static byte[] bytes(BodyPart part) throws Exception {
		// getInputStream undoes the transfer encoding, so the result is comparable with the
		// original attachment bytes.
		return part.getInputStream().readAllBytes();
	}

	@Test
	void emailSendsHtmlWithAttachmentThroughAuthenticationAndPlainTextWithout() throws Exception {
		Path file = Files.write(dir.resolve("informe.pdf"), ATTACHED);
		Email mail = new Email();
		mail.setTo(new String[] { "ana@seldetra.test", "luis@seldetra.test" });
		mail.setCc("cc@seldetra.test");
		mail.setBcc("oculto@seldetra.test");
		mail.setSubject("Informe");
		mail.setHtml(true);
		mail.setText("Hola <b>mundo</b>");
		mail.setAttachment(true);
		mail.setAttachmentFile(file.toString());
		String host = System.getProperty("mail.smtp.host");
		// Standard output is captured around send so the SMTP debug trace can be searched. The
		// finally block restores it even if send throws.
		PrintStream salida = System.out;
		ByteArrayOutputStream traza = new ByteArrayOutputStream();
		System.setOut(new PrintStream(traza, true));
		try {
			mail.send();
		} finally {
			System.setOut(salida);
		}
		// no SMTP trace with the login, and the JVM's properties stay as they were
		assertFalse(traza.toString().contains("AUTH"), traza.toString());
		assertEquals(host, System.getProperty("mail.smtp.host"));

		MimeMessage msg = received("ana@seldetra.test", "luis@seldetra.test", "cc@seldetra.test", "oculto@seldetra.test");
		assertEquals("Informe", msg.getSubject());
		assertEquals(new InternetAddress("admin@seldetra.test", "Administrador Seldetra"), msg.getFrom()[0]);
		assertEquals("ana@seldetra.test, luis@seldetra.test", msg.getHeader("To", ", "));
		assertEquals("cc@seldetra.test", msg.getHeader("Cc", ", "));
		assertNull(msg.getHeader("Bcc"));
		assertEquals("4", msg.getHeader("X-Priority", null));
		MimeMultipart parts = (MimeMultipart) msg.getContent();
		assertEquals(2, parts.getCount());
		assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
		// Email wraps HTML text in this fixed HTML, BODY and FONT envelope, and the match is
		// exact.
		assertEquals("<HTML><BODY><FONT SIZE=\"2\" FACE=\"Arial, Helvetica\">Hola <b>mundo</b></FONT></BODY></HTML>",
				parts.getBodyPart(0).getContent());
		// Email keeps the whole path given to setAttachmentFile as the file name, unlike
		// EmailUtil, which gives only the base name.
		assertEquals(file.toString(), parts.getBodyPart(1).getFileName());
		assertArrayEquals(ATTACHED, bytes(parts.getBodyPart(1)));

		// The mailboxes are purged again because received expects exactly one message for ana.
		server.purgeEmailFromAllMailboxes();
		Email plain = new Email();
		// Without a login, HTML or an attachment, the message is expected as a single text/plain
		// part.
		plain.setAuth(false);
		plain.setTo("ana@seldetra.test");
		plain.setText("Texto plano");
		plain.send();
		msg = received("ana@seldetra.test");
		assertTrue(msg.isMimeType("text/plain"));
		// trim absorbs the line break that may follow the body once it is stored.
		assertEquals("Texto plano", ((String) msg.getContent()).trim());
	}

	@Test
	void emailUtilSendsFromTheJndiSession() throws Exception {
		File file = Files.write(dir.resolve("datos.bin"), ATTACHED).toFile();
		// The arguments are, in order: sender, reply-to list, To, Cc, Bcc, subject, body, files
		// and priority.
		EmailUtil.getInstance("mail/Session").send("envia@seldetra.test", List.of("responder@seldetra.test"),
				List.of("ana@seldetra.test", "luis@seldetra.test"), List.of("cc@seldetra.test"),
				List.of("oculto@seldetra.test"), "Aviso", "<p>Cuerpo</p>", List.of(file), EmailUtil.PRIORITY_HI);

		MimeMessage msg = received("ana@seldetra.test", "luis@seldetra.test", "cc@seldetra.test", "oculto@seldetra.test");
		assertEquals("Aviso", msg.getSubject());
		assertEquals("envia@seldetra.test", msg.getHeader("From", null));
		assertEquals("responder@seldetra.test", msg.getHeader("Reply-To", null));
		assertEquals(2, msg.getRecipients(Message.RecipientType.TO).length);
		assertEquals("cc@seldetra.test", msg.getHeader("Cc", null));
		assertNull(msg.getHeader("Bcc"));
		// PRIORITY_HI shows up as X-Priority 1.
		assertEquals("1", msg.getHeader("X-Priority", null));
		MimeMultipart parts = (MimeMultipart) msg.getContent();
		assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
		// EmailUtil passes the HTML body through without the envelope Email adds.
		assertEquals("<p>Cuerpo</p>", parts.getBodyPart(0).getContent());
		assertEquals("datos.bin", parts.getBodyPart(1).getFileName());
		assertArrayEquals(ATTACHED, bytes(parts.getBodyPart(1)));
	}

	@Test
	void noRecipientAndUnreadablePasswordEndInEmailException() throws Exception {
		Email mail = new Email();
		mail.setText("sin destinatario");
		assertThrows(EmailException.class, mail::send);
		assertThrows(EmailException.class, () -> EmailUtil.getInstance("mail/Session")
				.send("envia@seldetra.test", new String[0], "Aviso", "sin destinatario"));
		// The server count confirms that neither failed send delivered anything.
		assertEquals(0, server.getReceivedMessages().length);

		String stored = InitParameters.getValue("MAIL_ADMIN_PWD");
		// The Email constructor reads MAIL_ADMIN_PWD, and a value that is not Base64 must make it
		// throw EmailException. The finally block restores the shared parameter for later tests.
		InitParameters.put("MAIL_ADMIN_PWD", "no es Base64!");
		try {
			assertThrows(EmailException.class, Email::new);
		} finally {
			InitParameters.put("MAIL_ADMIN_PWD", stored);
		}
	}
}
