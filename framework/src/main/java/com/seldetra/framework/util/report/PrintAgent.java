/*
 * Prints PDF files by running an external reader with a configured printer, then either moves each
 * printed file to a done directory or deletes it. The constructor loads the shared report
 * properties and the printer map, and EjecutarImpresion reads both.
 */
package com.seldetra.framework.util.report;

import com.seldetra.framework.web.servlet.ReportProperties;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;

public class PrintAgent {
	  private static Logger logger = Logger.getLogger(PrintAgent.class.getName());
	  /**
	   * Maps the printer names given by callers to the value appended to the print command. It
	   * stays null if loading fails; the exception this then causes in EjecutarImpresion is caught
	   * there, which returns false.
	   */
	  private Map impresoras = null;
	  private ReportProperties propiedades = null;

	  public PrintAgent() {
		  try
		    {
		      this.propiedades = ReportProperties.getInstance();
		      this.impresoras = this.propiedades.getImpresorasDisponibles();
		    }
		    catch (Exception ex) {
		      System.out.println(ex.toString());
		    }
	  }//endConstr.

	  public boolean EjecutarImpresion(String nombreArchivo, String impresora, boolean copiaSeguridad) {
		  boolean salida = false;

		    try
		    {
		      if (this.impresoras.get(impresora) != null) {
		        // The suffix test ignores case. Names that contain a double quote are skipped so
		        // they cannot break the quoted path argument.
		        if (nombreArchivo.toUpperCase().endsWith(".PDF") && nombreArchivo.indexOf('"') < 0) {
		      	  // For example, reader path R, queue directory D/, name x.pdf and printer value P
		      	  // give: R /t "D/x.pdf" P. The queue directory must end with a separator.
		      	  String comando = new StringBuffer( String.valueOf(propiedades.getRutaAcrobat()) )
		      	  							.append(" /t \"")
		      	  							.append(propiedades.getDirectorioColaImpresion())
		      	  							.append(nombreArchivo)
		      	  							.append( "\" ")
		      	  							.append(  impresoras.get(impresora)   )
		      	  							.toString();


		      		  System.out.println(new StringBuffer("comando:")
		      				  						.append(  comando  )
		      				  						.toString()  );
		      		    // waitFor blocks until the process exits, so the file is not moved or
		      		    // deleted while the reader may still use it.
		      		    Runtime.getRuntime().exec( comando ).waitFor();
		              File file = new File(new StringBuffer( String.valueOf(propiedades.getDirectorioColaImpresion()) )
		              								.append(nombreArchivo)
		              								.toString() );
		              // Gives true only when the file exists and its rename or deletion succeeds.
		              if (file.exists()){
		                  if (copiaSeguridad){
		                    salida = file.renameTo(new File(new StringBuffer( String.valueOf(propiedades.getDirectorioImpresos()) )
		                    											.append(nombreArchivo)
		                    											.toString() )   );
		                  }else{
		                    salida = file.delete();
		                  }//endif.
		          }//endif.

		        }//endif.

		      }else{
		        logger.warn(new StringBuffer("No se ha encontrado la impresora especificada:")
		        								.append(impresora)
		        								.toString()   );
		      }//endif.

		    }catch (Exception ex){
		    	System.out.println(new StringBuffer("No se pudo imprimir el archivo ")
		    			  						.append(nombreArchivo)
		    			  						.append(ex)
		    			  						.toString()  );

		    	 logger.warn(new StringBuffer("No se pudo imprimir el archivo ")
		 		    			  					.append(nombreArchivo)
		 		    			  					.toString()
		 		    			  					,ex  );

		    } //endTry.

		    return salida;

	  }//endEjecutarImpresion

}//endClass
