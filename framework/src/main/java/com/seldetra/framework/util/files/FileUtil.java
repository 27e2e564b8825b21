package com.seldetra.framework.util.files;

import java.io.File;

/**
 * File system helpers.
 */
public class FileUtil {

	public static boolean isDirectory(String ruta) {
		return ruta != null && new File(ruta).isDirectory();
	}

	/**
	 * Entries of the directory itself (not of its subdirectories): full paths when rutaCompleta is
	 * true, names otherwise. A path that is not a directory gives an empty list.
	 */
	public static String[] listActualDirectory(String ruta, boolean rutaCompleta) {
		File[] archivos = new File(ruta).listFiles();
		if (archivos == null)
			return new String[0];
		String[] lista = new String[archivos.length];
		for (int i = 0; i < archivos.length; i++)
			lista[i] = rutaCompleta ? archivos[i].getPath() : archivos[i].getName();
		return lista;
	}

	/**
	 * Deletes a file or an empty directory; false when nothing was deleted.
	 */
	public static boolean deleteFile(String ruta) {
		return new File(ruta).delete();
	}
}
