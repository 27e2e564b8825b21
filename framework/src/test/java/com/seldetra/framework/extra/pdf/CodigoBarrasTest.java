/*
 * Renders a short text with CodigoBarras to a JPEG, then checks the image size and where its dark
 * pixels fall. The first assertion stops early with a hint when no display is available, instead
 * of letting AWT fail later.
 */
package com.seldetra.framework.extra.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CodigoBarrasTest {

	@Test
	void writesTheDecodedTextAsJpeg(@TempDir Path dir) throws Exception {
		assertFalse(GraphicsEnvironment.isHeadless(), "CodigoBarras needs an X display (DISPLAY): .ci/run starts Xvfb");
		File archivo = dir.resolve("codigo.jpg").toFile();
		// "/066" is the character with code 66: the text drawn is "ABC"
		CodigoBarras codigo = new CodigoBarras("A/066C", archivo.getPath(), 300, 80);
		codigo.setFont("Monospaced", 40);
		codigo.generaArchivo();

		BufferedImage img = ImageIO.read(archivo);
		assertEquals(300, img.getWidth());
		assertEquals(80, img.getHeight());
		// oscuros counts pixels whose low (blue) byte is below 100, and ultimo keeps the rightmost
		// column that holds one.
		int oscuros = 0, ultimo = -1;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xff) < 100) {
					oscuros++;
					ultimo = x;
				}
		// three glyphs of a 40-point monospaced font: dark ink, ending well before six glyphs would
		assertTrue(oscuros > 200 && ultimo < 4 * 40 * 0.6, oscuros + " dark pixels, last at x=" + ultimo);
	}
}
