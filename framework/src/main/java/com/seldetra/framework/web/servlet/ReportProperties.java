/*
 * Supplies report and print settings read from ReportProperties.properties in the directory held
 * by LoadProperties.rutaProperties. The file is loaded once into a static default set, and each
 * instance clones it when constructed. Lookups try the static override set from setUserProperties
 * before that clone, so overrides apply even to instances built earlier. Typed getters wrap the
 * lookups.
 */
package com.seldetra.framework.web.servlet;

import com.seldetra.framework.parameters.LoadProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ReportProperties
{

  private static final String PRINT_QUEUE_SUPPORT="ReportManager.PrintQueueSupport";
  private static final String CONNECTIONFACTORY_JDNI = "ReportManager.ConnFactoryJDNI";
  private static final String QUEUE_JDNI = "ReportManager.QueueJDNI";
  private static final String DATASOURCE_JDNI = "ReportManager.DataSourceJDNI";
  private static final String PDF_TEMP_PATH = "ReportManager.PDFTempPath";
  private static final String REPORTS_PATH = "ReportManager.ReportsPath";
  private static final String PRINTER_NAMES_AND_VALUES = "PrintManager.PrinterNames";
  private static final String PRINT_QUEUE_PATH = "PrintManager.PrintQueuePath";
  private static final String SUCCESFUL_PRINTED_PATH = "PrintManager.PrintedPath";
  private static final String ACROBAT_PATH = "PrintManager.AcrobatPath";
  private static Properties defaultProperties = new Properties();
  private static Properties userProperties = new Properties();
  private Properties properties;

  public boolean getSoportePrintQueue()
  {
    // Boolean.valueOf yields true only for "true" in any letter case; a missing key (null) or any
    // other text gives false.
    return Boolean.valueOf(getProperty(PRINT_QUEUE_SUPPORT)).booleanValue();
  }

  public String getPrintConnFactoryJDNI()
  {
    return getProperty(CONNECTIONFACTORY_JDNI);
  }

  public String getPrintQueueJDNI()
  {
    return getProperty(QUEUE_JDNI);
  }

  public String getDataSourceJDNI()
  {
    return getProperty(DATASOURCE_JDNI);
  }

  public String getDirectorioPlantillaReportes()
  {
    return getProperty(REPORTS_PATH);
  }

  public String getDirectorioTemporalPDF()
  {
    return getProperty(PDF_TEMP_PATH);
  }

  public String getDirectorioColaImpresion()
  {
    return getProperty(PRINT_QUEUE_PATH);
  }

  public String getDirectorioImpresos()
  {
    return getProperty(SUCCESFUL_PRINTED_PATH);
  }

  public Map getImpresorasDisponibles()
  {
    // The map is built from the printer list setting (name==value//name==value): each printer's
    // name to the value handed to the print command.
    return ObtenerValoresComoMapa(getProperty(PRINTER_NAMES_AND_VALUES));
  }

  public String getRutaAcrobat(){
  return getProperty(ACROBAT_PATH);
}
  /**
   * Crea una nueva instancia de la clase <code>ReportProperties</code>.
   * return <code>ReportProperties</code> retorna una referencia a la clase <code>ReportProperties</code>
   */
  public static ReportProperties getInstance() throws Exception
  {
    return new ReportProperties();
  }

  private String getProperty(String key)
  {
    String propiedad = null;
    // Override set first, then this instance's copy; the result is null when neither holds the
    // key.
    propiedad = userProperties.getProperty(key);
    if(propiedad == null)
        propiedad = properties.getProperty(key);
    return propiedad;
  }

  public ReportProperties() throws Exception
  {
    // The read happens only while the shared defaults are empty, so after a missing or empty file
    // a later instance tries again unless overrides were copied in.
    if(defaultProperties.isEmpty())
    {
      InputStream propStream;
      try
      {
        File file = new File(LoadProperties.rutaProperties + "ReportProperties.properties");
        // A missing file is not an error: defaults stay empty and getters return null unless an
        // override supplies the key.
        if(file.isFile())
        {
          propStream = new FileInputStream(file);
          defaultProperties.load(propStream);
        }
      }
      catch(IOException e)
      {
        // Read failures are printed and swallowed, so the constructor still succeeds with whatever
        // was loaded.
        System.out.println ("Error Exception :"+e.getMessage()  );
      }
    }

    // The clone fixes this instance's defaults at construction; later setUserProperties calls do
    // not change it but are still seen through userProperties.
    properties = (Properties)defaultProperties.clone();
  }

  public static void setUserProperties(Properties overrideProperties)
  {
    // Replaces the override set rather than merging; its entries are also copied into the shared
    // defaults so instances created afterwards clone them.
    userProperties = overrideProperties;
    if(userProperties != null)
    {
      for(Enumeration keys = userProperties.keys(); keys.hasMoreElements();)
      {
        String key = (String)keys.nextElement();
        if(key != null)
          defaultProperties.setProperty(key, (String)userProperties.get(key));
      }
    }
  }


  /**
   * Example: "A==1//B==2//C//D==1==2" gives {A=1, B=2}; C and D are dropped because splitting them
   * does not yield exactly two parts, a repeated name keeps its last value, and null input gives
   * an empty map.
   */
  private Map ObtenerValoresComoMapa(String nombres_valores){
    String SEPARADOR="//";
    String ASIGNADOR="==";
    String[] params=null;
    String[] param=null;

    Map salida=null;
    salida=new HashMap();
    if (nombres_valores != null) {
      params = nombres_valores.split(SEPARADOR);
      for (int i = 0; i < params.length; i++) {
        param = params[i].split(ASIGNADOR);
        if (param.length == 2) salida.put(param[0], param[1]);
      }
    }
    return salida;
}

}
