package com.seldetra.framework.util.net;

import com.seldetra.framework.exception.NetException;
import com.seldetra.framework.util.commons.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import sun.net.ftp.FtpClient;
import sun.net.ftp.FtpProtocolException;

public final class FTPUtil {
  private static Logger logger =
      Logger.getLogger(FTPUtil.class.getName());

  private static int portServerFTP = 21;

  /**
   *
   * Para subir a un servidor FTP
   * @param ftpHost   Nombre del Servidor
   * @param ftpUser   Usuario
   * @param ftpPwd    Clave
   * @param ftpDirectory Directorio
   * @param sourcePath   Directorio Local
   * @param fileName  Archivos
   * @return Valor lógico si se realizó con éxito el proceso
   * @throws NetException Si ocurre alguna Excepción
   */
  public static boolean sendFilesByFTP(String ftpHost, String ftpUser, String ftpPwd,
      String ftpDirectory,
    	      String sourcePath, String[] fileName) throws NetException {
      OutputStream telnetOutStrm = null;
      FileInputStream inStrm = null;
      byte[] buffer = new byte[256];
      int datal = 0;
      boolean ret = false;
    	  try {

    		  FtpClient ftpC =
    			  FtpClient.create(new InetSocketAddress(ftpHost, FTPUtil.getPortServerFTP())); //se conecta
    		ftpC.login(ftpUser, ftpPwd.toCharArray());         // login
    		ftpC.changeDirectory(ftpDirectory);                // cambia de directorio
    		ftpC.setBinaryType();                // el cliente no convierte: el servidor tampoco (TYPE I)
    		for (int i = 0; i < fileName.length; i++) {  //lista de archivos
        		inStrm =
        			new FileInputStream(new File(new StringBuffer(String.valueOf(sourcePath)) // del directorio local
        				.append(File.separator) //file separator en caso sea UNIX
        				.append(fileName[i]).
        			toString()));
        		telnetOutStrm = ftpC.putFileStream(fileName[i]);
        		//copiamos el archivo
        		try {
            		//lo leemos en el buffer
            		while ((datal = inStrm.read(buffer)) > 0) {
              			//lo escribimos
              			telnetOutStrm.write(buffer, 0, datal);
            		}
          		} catch (Exception ex) {
            		throw new NetException(ex.getMessage(), ex);
          		}
        		telnetOutStrm.close();
        		inStrm.close();
    		}
    		ret = true;
    		logger.debug(new StringBuffer("Se copiaron los archivos exitosamente en: ")
    	        .append(ftpDirectory ).toString());

    		ftpC.close();                   //se cierra
      } catch (FileNotFoundException e) {
    	  logger.error(e.getMessage(), e);
    	  throw new NetException(e.getMessage(), e);
      } catch (IOException | FtpProtocolException e) {
    	  logger.error(e.getMessage(), e);
    	  throw new NetException(e.getMessage(), e);
      } finally {
    	  try {  //cerramos los flujos
    		  if (!Utilities.isNull(telnetOutStrm))
    			  telnetOutStrm.close();
    		  if (!Utilities.isNull(inStrm))
    			  inStrm.close();
    	  } catch (Exception ex) {
    		  logger.error(ex.getMessage(), ex);
    	  }
      }
      return ret;
      }

  /**
   *  Obtiene un documento de servidor FTP
   * @param ftpHost   Nombre del Servidor
   * @param ftpUser   Usuario
   * @param ftpPwd    Clave
   * @param ftpDirectory Directorio
   * @param outPutPath   Directorio Local
   * @param fileNewNames  Nombre con el que se grabará el archivo
   * @param fileName Nombre del archivo remoto
   * @param ascii True , si el archivo en remoto es de texto caso contrario falso
   * @return Valor lógico si se realizó con éxito el proceso
   * @throws NetException
   */
  public static boolean getFilesFromFTP(String ftpHost, String ftpUser, String ftpPwd,
      String ftpDirectory,
      String outPutPath, String[] fileNewNames, String[] fileName, boolean ascii) throws
      NetException {

    InputStream telnetInpStrm = null;
    FileOutputStream outStrm = null;
    File fileout = null;
    byte[] buffer = new byte[4096];
    int datal = 0;
    boolean ret = true;
    try {

      FtpClient ftpC =
          FtpClient.create(new InetSocketAddress(ftpHost, FTPUtil.getPortServerFTP())); //se conecta
      ftpC.login(ftpUser, ftpPwd.toCharArray()); //login
      ftpC.changeDirectory(ftpDirectory); //cambia de directorio/ruta

      if (ascii) {
        ftpC.setAsciiType(); //modo ascii
      } else {
        ftpC.setBinaryType(); //modo binario para bajar el archivo
      }
      for (int i = 0; i < fileName.length; i++) { //lista de archivos a obtener
        fileout =
            new File(new StringBuffer(String.valueOf(outPutPath)) //del directorio local
            .append(File.separator)
            .append(fileNewNames[i]).
            toString());

        outStrm = new FileOutputStream(fileout);
        telnetInpStrm = ftpC.getFileStream(fileName[i]);
        int b;
        while ( (b = telnetInpStrm.read(buffer)) != -1) {
          outStrm.write(buffer, 0, b);
        }
        telnetInpStrm.close();
        outStrm.close();
      }
      logger.debug(new StringBuffer("Se obtuvieron los archivos exitosamente de: ")
        	        .append(ftpDirectory).toString());


      ftpC.close(); //se cierra
    } catch (IOException | FtpProtocolException e) {
    	 logger.error(e.getMessage(), e);
      throw new NetException(e.getMessage(), e);
    } finally {
      try { //cerramos los flujos
        telnetInpStrm.close();
      } catch (Exception ex) {
      }
      try {
        outStrm.flush();

      } catch (Exception ex) {
      }
      try {
        outStrm.close();

      } catch (Exception ex) {
      }
    }

    return ret;
  }

  /**
   * Lista de los nombres de archivo en un servidor FTP
   * @param ftpHost   Nombre
   * @param ftpUser   Usuario
   * @param ftpPwd    Clave
   * @param ftpDirectory  Directorio remoto
   * @return Datos de la información encontrada para los archivos
   * @throws NetException Si ocurre alguna excepción
   */
  public static StringBuffer ListFilesFromFTP(String ftpHost, String ftpUser, String ftpPwd,
      String ftpDirectory)throws
      NetException {
    StringBuffer strBuffer = new StringBuffer();
    InputStream telnetInpStrm = null;
    FileOutputStream outStrm = null;
    File fileout = null;
    byte[] buffer = new byte[4096];
    int datal = 0;
    boolean ret = true;
    try {

      FtpClient ftpC =
          FtpClient.create(new InetSocketAddress(ftpHost, FTPUtil.getPortServerFTP())); //se conecta
      ftpC.login(ftpUser, ftpPwd.toCharArray()); //login
      ftpC.changeDirectory(ftpDirectory); //cambia de directorio/ruta

      int ch;

      telnetInpStrm = ftpC.list(null);
      while ( (ch = telnetInpStrm.read()) >= 0) {
    	  strBuffer.append((char)ch);
      }
      System.out.println(strBuffer.toString());

      logger.debug(new StringBuffer("Listamos el directorio : ")
    	        .append(ftpDirectory).toString());


      telnetInpStrm.close();
      ftpC.close(); //se cierra
    } catch (IOException | FtpProtocolException e) {
    	logger.error(e.getMessage(), e);
      throw new NetException(e.getMessage(), e);
    } finally {
      try { //cerramos los flujos
        telnetInpStrm.close();
      } catch (Exception ex) {
      }
      try {
        outStrm.flush();
        outStrm.close();
      } catch (Exception ex) {
      }

    }
    return strBuffer;
  }
  public static int getPortServerFTP() {
	    return portServerFTP;
  }
  public static void setPortServerFTP(int portNumber) {
	  portServerFTP = portNumber;
  }

}
