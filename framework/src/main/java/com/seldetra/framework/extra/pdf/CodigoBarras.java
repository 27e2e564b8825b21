/*
 * Renders a text string in a chosen AWT font onto a white RGB image and saves it as a JPEG file.
 * The constructor expands slash codes in the text. setFont must run next to build the font and its
 * metrics. generaArchivo then sizes the image, draws the text through dibujaBarras and writes the
 * file.
 */
package com.seldetra.framework.extra.pdf;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.io.FileOutputStream;

public class CodigoBarras {

  String texto;
  String archivo;
  int ancho;
  int altura;

  String fontName;
  Font  font;
  int fontSize;
  FontMetrics metricas;

  boolean  autoSize;

  public CodigoBarras(String txt, String nomArchivo, int ancho1, int alt1) {
    texto = procesaTexto(txt);
    archivo = nomArchivo;
    ancho = ancho1;
    altura = alt1;
    fontName = "Code 128C HR";
    fontSize = 90;
    autoSize = false;
  }

  public void setAutoSize(boolean auto) { this.autoSize = auto; }
  /**
   * Must run before dibujaBarras or generaArchivo, which read font and metricas. The Frame exists
   * only to obtain FontMetrics, and creating it throws HeadlessException under headless AWT. A
   * null or empty name, or a size of zero or less, keeps the current value.
   */
  public void setFont (String nombre, int size) {
    Frame f = new Frame();

    if ( nombre != null && nombre.length() > 0) fontName = nombre;
    if (size > 0) fontSize = size;

    font = new Font(fontName, Font.PLAIN, fontSize);
    metricas = f.getFontMetrics(font);
  }

  /**
   * Replaces a slash followed by three digits with the character of that code, so "A/065B" becomes
   * "AAB". If the three characters don't parse, they are copied as they are, slash included. A
   * slash with fewer than three characters after it ends the scan and copies the rest unchanged.
   */
  public String procesaTexto(String cadena) {
    int inicio = 0;
    boolean continuar = true;
    String rpta = "";
    while (continuar) {
      int pos = cadena.indexOf("/", inicio);
      if (pos >= 0) {
        // Una barra seguida de tres digitos identifica el codigo de un caracter
        if (pos + 4 <= cadena.length()) {
          // Hay espacio para los tres digitos del codigo
          String trama = cadena.substring(pos + 1, pos + 4);
          try {
            int codigo = Integer.parseInt(trama);
            rpta += cadena.substring(inicio, pos) + (char) codigo;
          } catch (Exception e) {
            rpta += cadena.substring(inicio, pos + 4);
          }
          inicio = pos + 4;
        }
        else {
          // Es el fin de la cadena
          rpta += cadena.substring(inicio);
          continuar = false;
        }
        if (inicio > cadena.length()) {
          continuar = false;
        }
      }
      else {
        // No tiene mas caracteres para procesar
        rpta += cadena.substring(inicio);
        continuar = false;
      }
    }
    return rpta;
  }

  public void dibujaBarras(Graphics gp, int delta) {
    gp.setColor(Color.black);
    gp.setFont(font);
    gp.drawString(texto, 0, metricas.getMaxAscent() + delta);
  }

  public java.awt.Image generaArchivo() {
    int dimx, dimy;

    if (!autoSize) {
      dimx = ancho;
      dimy = altura;
    }
    else {
      // With autoSize on, the image is one pixel wider and one pixel taller than the measured
      // text.
      dimx = metricas.stringWidth(texto) + 1;
      dimy = metricas.getHeight() + 1;
    }

    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(dimx, dimy,
      java.awt.image.BufferedImage.TYPE_INT_RGB);

    java.awt.Graphics gp = img.getGraphics();
    gp.setColor(Color.white);
    gp.fillRect(0, 0, dimx, dimy);

    dibujaBarras(gp, 0);

    // Genera el archivo en disco
    try {
      FileOutputStream fout = new FileOutputStream(archivo);
      // Escribe el archivo
      javax.imageio.ImageIO.write(img,"JPEG",fout);
      fout.flush();
      fout.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return img;
  }

}
