/*
 * Reads an entire file into a byte array sized from the file's reported length, looping because
 * one read call may return fewer bytes than requested.
 */
package com.seldetra.framework.extra.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil
{
	//recuperamos un byte[] del archivo
	public static byte [] getBytes(String path) throws IOException
	{
    File file = new File(path);
    int porLeer = (int) file.length();
    byte []buffer = new byte[porLeer];
    FileInputStream in = new FileInputStream(file);
    try
    {
      int leidos;
      for (int pos=0;pos<porLeer;)
      {
        leidos = in.read (buffer,pos,porLeer-pos);
        // -1 means the file ended before its reported length; finally still closes the stream.
        if (leidos==-1)
          throw new IOException("Error al leer los datos del archivo "+path+" no se encotraron mas valores");
        pos+=leidos;
      }
    }
    finally
    {
      in.close();
    }
    
    return buffer;
	}

}
