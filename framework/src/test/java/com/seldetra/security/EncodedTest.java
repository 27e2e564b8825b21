/*
 * Checks Encoded's hex digests against MessageDigest output formatted by HexFormat, for four
 * algorithm names, and checks that getCifrado keeps the last digest computed.
 */
package com.seldetra.security;

import static org.junit.jupiter.api.Assertions.*;

import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class EncodedTest {

	@Test
	void digestsMatchMessageDigest() throws Exception {
		// SHA-256 of this text holds the bytes 0x0f and 0x02, which need their leading zero
		String texto = "clave-H2-2025";
		Encoded enc = new Encoded();
		// MessageDigest accepts SHA1 as another name for SHA-1.
		for (String alg : new String[] {"MD5", "SHA1", "SHA-256", "SHA-512"}) {
			String esperado = HexFormat.of().formatHex(MessageDigest.getInstance(alg).digest(texto.getBytes()));
			assertEquals(esperado, enc.encodedHex(texto, alg), alg);
			assertEquals(esperado, enc.getCifrado(), alg);
		}
	}

	@Test
	void twoDigitsPerByteAndErrors() {
		Encoded enc = new Encoded();
		// This is the well-known MD5 digest of empty input.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", enc.encodedHex("", "MD5"));
		assertThrows(RuntimeException.class, () -> enc.encodedHex("x", "NO-EXISTE"));
		assertThrows(NullPointerException.class, () -> enc.encodedHex(null, "MD5"));
		// The two failed calls leave getCifrado at the last successful digest.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", enc.getCifrado());
	}
}
