package com.seldetra.security;

import static org.junit.jupiter.api.Assertions.*;

import java.security.MessageDigest;

import org.junit.jupiter.api.Test;

class EncodedTest {

	// hex of each byte without zero padding, as encodedHex documents
	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(Integer.toHexString(x & 0xFF));
		return sb.toString();
	}

	@Test
	void digestsMatchMessageDigest() throws Exception {
		String texto = "SI330301-01-IUSUARIO EJEMPLO";
		Encoded enc = new Encoded();
		for (String alg : new String[] {"MD5", "SHA1", "SHA-256", "SHA-512"}) {
			String esperado = hex(MessageDigest.getInstance(alg).digest(texto.getBytes()));
			assertEquals(esperado, enc.encodedHex(texto, alg), alg);
			assertEquals(esperado, enc.getCifrado(), alg);
		}
	}

	@Test
	void unpaddedHexAndErrors() {
		Encoded enc = new Encoded();
		// MD5("") = d41d8cd98f00b204e9800998ecf8427e: 0x00, 0x04, 0x09 lose their leading zero
		assertEquals("d41d8cd98f0b24e980998ecf8427e", enc.encodedHex("", "MD5"));
		assertThrows(RuntimeException.class, () -> enc.encodedHex("x", "NO-EXISTE"));
		assertThrows(NullPointerException.class, () -> enc.encodedHex(null, "MD5"));
		assertEquals("d41d8cd98f0b24e980998ecf8427e", enc.getCifrado());
	}
}
