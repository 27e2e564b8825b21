/*
 * Tests the framework's Base64 codec against java.util.Base64. The plain encoder is the reference
 * for strings and byte ranges, and the MIME encoder for line-broken text and files. Byte methods
 * are exercised at non-zero offsets in both source and target arrays. Every file lives under the
 * JUnit temporary directory, so no state crosses tests.
 */
package com.seldetra.framework.extra.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Base64Test {

	@TempDir
	Path dir;

	/**
	 * Byte i is i*31+7 truncated to a byte, so i=0 gives 7 and i=1 gives 38. Because 31 is odd,
	 * n=256 yields each of the 256 byte values exactly once.
	 */
	private static byte[] datos(int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (i * 31 + 7);
		return b;
	}

	@Test
	void stringRoundTrip() {
		String texto = "Texto de prueba: 123 + /";
		String cod = Base64.encodeString(texto);
		assertEquals(java.util.Base64.getEncoder().encodeToString(texto.getBytes()), cod);
		assertEquals(texto, Base64.decodeString(cod));
	}

	@Test
	void bytesRoundTripWithOffsets() {
		byte[] data = datos(256);
		// Five leading bytes make encodeByte honour its offset; reading from index 0 would encode
		// different data.
		byte[] src = new byte[261];
		System.arraycopy(data, 0, src, 5, 256);
		byte[] esperado = java.util.Base64.getEncoder().encode(data);

		byte[] cod = Base64.encodeByte(src, 5, 256);
		assertArrayEquals(esperado, cod);
		// The four spare bytes in front check that the target offset is used. The returned count
		// must equal the encoded length: 256 bytes make 86 groups of 4, so 344 chars.
		byte[] dst = new byte[4 + cod.length];
		assertEquals(cod.length, Base64.encodeByte(src, 5, 256, dst, 4));
		assertArrayEquals(esperado, Arrays.copyOfRange(dst, 4, dst.length));

		// byte64ToString64 reads from offset and breaks lines like the MIME encoder
		String lineas = Base64.byte64ToString64(dst, 4, cod.length);
		assertEquals(java.util.Base64.getMimeEncoder().encodeToString(data), lineas);
		assertArrayEquals(cod, Base64.string64ToByte64(lineas));

		assertArrayEquals(data, Base64.decodeByte(dst, 4, cod.length));
		// dec is longer than needed; the 256 returned is the decoded length, and only dec[10..266)
		// is compared.
		byte[] dec = new byte[300];
		assertEquals(256, Base64.decodeByte(cod, 0, cod.length, dec, 10));
		assertArrayEquals(data, Arrays.copyOfRange(dec, 10, 266));
	}

	@Test
	void fileRoundTripOverSeveralChunks() throws IOException {
		// 12000 bytes: more than one read chunk (5700) and more than one decode slice (16000 chars)
		byte[] data = datos(12000);
		File origen = dir.resolve("origen.bin").toFile();
		Files.write(origen.toPath(), data);
		// 12000 bytes encode to 16000 chars. 16000 is not a multiple of 76, so the last line is
		// partial and carries no break, and the output equals the MIME encoder's.
		String cod = Base64.encodeFile(origen.getPath());
		assertEquals(java.util.Base64.getMimeEncoder().encodeToString(data), cod);

		File destino = dir.resolve("destino.bin").toFile();
		Base64.decodeStringToFile(cod, destino.getPath());
		assertArrayEquals(data, Files.readAllBytes(destino.toPath()));
	}

	@Test
	void paddingAndLineBreaks() throws IOException {
		// One input byte gives two chars plus "==", two bytes give one "=", and three bytes need
		// no padding.
		assertEquals("QQ==", Base64.encodeString("A"));
		assertEquals("QUI=", Base64.encodeString("AB"));
		assertEquals("QUJD", Base64.encodeString("ABC"));
		assertEquals("A", Base64.decodeString("QQ=="));
		assertEquals("AB", Base64.decodeString("QUI="));

		// 57 bytes fill exactly one 76-char line; 114 bytes give two lines, one break between
		String a57 = "a".repeat(57);
		assertEquals(76, Base64.encodeString(a57).length());
		String dos = Base64.encodeString(a57 + a57);
		// 114 bytes encode to 152 chars, and the single CRLF between the two 76-char lines makes
		// 154.
		assertEquals(154, dos.length());
		assertEquals(76, dos.indexOf("\r\n"));
		assertFalse(dos.endsWith("\r\n"));
		assertEquals(a57 + a57, Base64.decodeString(dos));

		// encodeFile puts the break after every 76 chars, the last one included
		Path f = dir.resolve("57.txt");
		Files.write(f, a57.getBytes());
		String cod = Base64.encodeFile(f.toString());
		// With exactly 57 bytes the only line is full, so encodeFile appends a CRLF that
		// encodeString does not, and decodeStringToFile still accepts it.
		assertEquals(Base64.encodeString(a57) + "\r\n", cod);
		Path g = dir.resolve("57b.txt");
		Base64.decodeStringToFile(cod, g.toString());
		assertEquals(a57, new String(Files.readAllBytes(g)));

		// empty input: empty text, and an empty file gives an empty file back
		assertEquals("", Base64.decodeString(""));
		Path v = dir.resolve("vacio.bin");
		Files.write(v, new byte[0]);
		// Path g already holds the 57-byte output, so a size of 0 proves the empty result was
		// actually written over it.
		Base64.decodeStringToFile(Base64.encodeFile(v.toString()), g.toString());
		assertEquals(0, Files.size(g));
	}

	@Test
	void errorPaths() {
		// Three chars are not a whole group of four, and the decoder rejects them.
		assertThrows(RuntimeException.class, () -> Base64.decodeByte("QUJ".getBytes(), 0, 3));
		assertThrows(RuntimeException.class, () -> Base64.encodeFile(dir.resolve("no.bin").toString()));
		assertThrows(RuntimeException.class, () -> Base64.encodeFile(dir.toString()));
		// The parent folder x does not exist, so the write fails with an IOException, while encode
		// failures surface as RuntimeException.
		assertThrows(IOException.class, () -> Base64.decodeStringToFile("QUJD", dir.resolve("x/y.bin").toString()));
	}
}
