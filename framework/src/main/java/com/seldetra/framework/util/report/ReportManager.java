/*
 * Fills report templates into PDF files in a temporary directory, deletes those files, and sends
 * them to a print queue, taking every directory from the shared report properties. One instance is
 * created lazily and reused. EjecutarReporte returns a full path, but EliminarArchivoPDF and
 * MandarColaImpresion expect the bare file name, because they add the temporary directory
 * themselves. MandarColaImpresion moves the file into the queue directory and hands printing to a
 * new PrintAgent.
 */
package com.seldetra.framework.util.report;

import com.seldetra.framework.dat.JdbcUtil;
import com.seldetra.framework.web.servlet.ReportProperties;

import dori.jasper.engine.JRException;
import dori.jasper.engine.JasperManager;
import dori.jasper.engine.JasperPrint;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ReportManager {
	  private static Logger logger = Logger.getLogger(ReportManager.class.getName());
	  private static ReportManager singleton = null;
	  private ReportProperties propiedades = null;

	  /**
	   * A failure while loading properties is only printed and leaves propiedades null, so later
	   * calls that read it fail at that point.
	   */
	  private ReportManager() {
		    try
		    {    System.out.println("ReportManager-1");

		      this.propiedades = ReportProperties.getInstance();    System.out.println("ReportManager-2");
		    } catch (Exception ex) {
		      ex.printStackTrace();
		    } catch (Throwable ex){
		    	ex.printStackTrace();
		    }
	  }

	  /**
	   * Creates the instance on the first call and returns that same instance afterwards.
	   */
	  public static ReportManager getInstance() {
		    if (singleton == null) {    System.out.println("ReportManager-3");
		        singleton = new ReportManager();    System.out.println("ReportManager-4");
		    }
		    return singleton;
	  }

	  public ArrayList BuscarReporte(String estadoPostulacion)
	  {
	    ArrayList salida = new ArrayList(); // aqui almacenamos la lista de reportes
	    salida.add("prueba1.jrxml");
	    return salida;
	  } //enBuscarReporte

	  /**
	   * Returns the full path of the written PDF, or null if any exception occurs, since each one
	   * is logged and not rethrown. A connection from the named data source is opened only when
	   * conex is true; otherwise the report is filled with a null connection. Directory values are
	   * joined without a separator, so they must end with one.
	   */
	  public String EjecutarReporte(String archivoReporte, Map parametros, String PDFFileName,
	                                         boolean conex,String dataSource)throws Exception {
	    Connection conexion = null;
	    String salida = null;

	    try{
	      if (conex)
	      {
	        conexion = JdbcUtil.getInstance().getConnectionDS(dataSource);
	      }

	      logger.debug(new StringBuffer( " Ruta del Pdf :")
	        						 .append( propiedades.getDirectorioTemporalPDF())
	        						 .toString()
	        		 );

	      JasperPrint jasperPrint = JasperManager.fillReport( new StringBuffer(String.valueOf(propiedades.getDirectorioPlantillaReportes()) )
	      														.append(archivoReporte)
	      														.toString(),
	      													parametros,
	      													conexion);
	      // A null or empty name is replaced by a generated one made of rep_, a timestamp to the
	      // millisecond, and .pdf.
	      if ( (PDFFileName == null) || ("".equals(PDFFileName))){
	        PDFFileName = GenerarNombreArchivo();
	      }//endif.

	      JasperManager.printReportToPdfFile(jasperPrint,
	          new StringBuffer( String.valueOf(propiedades.getDirectorioTemporalPDF()) )
	                                                                          .append(PDFFileName)
	                                                                          .toString() );

	      salida = new StringBuffer( String.valueOf(propiedades.getDirectorioTemporalPDF()) )
	    		  								.append(PDFFileName)
        										.toString();

	    }
	    catch (JRException e) {
	      logger.error(e.toString(), e);
	    }
	    catch (Exception e) {
	      logger.error(e.toString(), e);
	    }
	    finally {
	      // Closes only a connection that this call opened.
	      try {
	        if (conex) {
	          if (conexion != null) {
	            conexion.close();
	          }
	        }
	      }
	      catch (SQLException ex1) {
	        ex1.printStackTrace();
	      }
	    }

	    return salida;
	  } //endEjecutarReporte

	  public String ObtenerRutaPDF(){
	    return this.propiedades.getDirectorioTemporalPDF();
	  }

	  /**
	   * Gives true once the file is found and delete is called, without checking the boolean that
	   * delete returns. Names not ending in .pdf, in any case, give false without touching the
	   * disk, and a null name throws inside the try and also gives false.
	   */
	  public boolean EliminarArchivoPDF(String PDFFileName){
	    File file = null;
	    boolean salida = false;
	    try{
	      if (PDFFileName.toUpperCase().endsWith(".PDF")){
	        file = new File(new StringBuffer( String.valueOf(propiedades.getDirectorioTemporalPDF()) )
	        								   .append(PDFFileName)
	        								   .toString());
	        if (file.exists()){
	          file.delete();
	          salida = true;
	        }//endif.
	      }//endif.
	    }catch (Exception ex){
	      logger.warn(new StringBuffer("Error al tratar de eliminar el archivo ")   
	    		  							.append( PDFFileName  )
	    		  							.toString()   
	    		  							,ex  );
	      salida = false;
	    } //endtry.
	    return salida;

	  }//endEliminarArchivoPDF.

	  /**
	   * These keys are the printer names that PrintAgent.EjecutarImpresion accepts; it looks them
	   * up in the same map.
	   */
	  public Set ObtenerImpresorasDisponibles() {
	    return this.propiedades.getImpresorasDisponibles().keySet();
	  }

	  public boolean MandarColaImpresion(String PDFFileName ,String impresora, boolean copiaSeguridad) {
	    File file = null;
	    boolean salida = false;

	    try{
	      if (PDFFileName.toUpperCase().endsWith(".PDF")) {
	        file = new File(new StringBuffer(String.valueOf(propiedades.getDirectorioTemporalPDF()) )
	       						   		.append( PDFFileName  )
	       						   		.toString()  );

	        // The result of the move is ignored. PrintAgent then looks for the file in the queue
	        // directory, so a failed move ends in a false result there.
	        if (file.exists()) {
	          file.renameTo(new File(new StringBuffer( String.valueOf(propiedades.getDirectorioColaImpresion()) )
	          										   .append( PDFFileName )
	          										   .toString()
	          									)
	          				);
	        }//endif.
	      } //endif.

	      // Calls PrintAgent even for names not ending in .pdf; its own suffix check returns false
	      // for them.
	      PrintAgent printAgent = new PrintAgent();
	      salida = printAgent.EjecutarImpresion(PDFFileName, impresora ,copiaSeguridad);

	    } catch (Exception ex){
	      logger.warn(new StringBuffer("Error al tratar de mandar el archivo ")   
	    		  							.append(  PDFFileName )
	    		  							.append(" a cola de impresion.")
	    		  							.toString()
	    		  							,  ex  );
	    }
	    return salida;

	  }//end

	  public void SeleccionarReporte()
	  {
	  }

	  public void ActualizarPlantilla()
	  {
	  }

	  private void EjecutarMotorReporte()
	  {
	  }

	  private Map ObtenerParametros()
	  {
	    Map salida = null;
	    return salida;
	  }

	  private Map ObtenerPlantilla()
	  {
	    Map salida = null;
	    return salida;
	  }

	  private void MandarColaImpresion()
	  {

	  }

	  private Map AgregarMapa(Map Origen, Map Destino)
	  {
	    if (Origen != null) {
	      if (Origen.size() > 0){
	        if (Destino == null){
	          Destino = new HashMap();
	        }//endif.
	        Destino.putAll(Origen);
	      }//endif.
	    }//endif.
	    return Destino;
	  } //enAgregarMapa

	  /**
	   * Builds rep_ plus the current time formatted down to milliseconds plus .pdf.
	   */
	  private String GenerarNombreArchivo()
	  {
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-hh-mm-ss-SSS");
	    return new StringBuffer("rep_").append(formatter.format(new Date())).append(".pdf").toString();
		  
	  }

}//end public class.
