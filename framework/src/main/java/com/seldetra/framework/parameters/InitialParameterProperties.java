/*
 * Supplies the framework's initial settings from InitialFramework.properties, with user-supplied
 * overrides taking precedence. The file is read once into static defaults, and each instance works
 * on its own clone of them. getProperty looks in the static userProperties first and then in the
 * instance copy. The path getters prefix the value with CARPETA_DEFECTO, which LoadProperties sets
 * before it installs the overrides.
 */
package com.seldetra.framework.parameters;

import com.seldetra.framework.exception.PropertiesLoadException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * <p>
 * <b>Title:</b> 
 * 			InitialParameterProperties
 * </p>
 * <p>
 * Descripción:
 * Clase que contiene los parametros iniciales necesarios para el funcionamiento
 * de la aplicaciones
 * </p>
 * 
 */

public class InitialParameterProperties {
  private static InitialParameterProperties initialParameter = null;
  public static String CARPETA_DEFECTO = null;
  public static String RUTA_ARCH_CONF = null; 

  private static Properties defaultProperties;
  private Properties properties;
  /**
   * Overrides installed by setUserProperties; every instance checks these before its own copy.
   */
  private static Properties userProperties = new Properties();

   /**
    * Obtiene el valor de una propiedad especifica,
    * primero buscando en las propiedades de usuario, si no lo encuentra busca en las propiedades por defecto
    *
    * @param key
    * @return propiedad
    */
   private String getProperty(String key) {
     String propiedad = null;

     propiedad = userProperties.getProperty(key);

     if (propiedad == null) {
       // Reached only when no override has the key; returns null when neither source has it.
       propiedad = properties.getProperty(key);
     }

     return propiedad;

   }

   public String getPATH_WEB_INF(){
      // Joined as plain strings. For example, CARPETA_DEFECTO "/app/" and a value "WEB-INF/" give
      // "/app/WEB-INF/", so the two parts must carry their own separators.
      return CARPETA_DEFECTO + getProperty("initialParameters.parameterPathWebInf");
  }

  public String getInitialDataSource(){
      return getProperty("initialParameters.dataSource");
  }

  public String getInitialXMLPath(){
      return getProperty("initialParameters.parameterXMLPath");
  }

  public String getFlagDB_XML(){
      return getProperty("initialParameters.flagParameterXML_DB");
  }

  public String getCODIGO_SISTEMA(){
      return getProperty("initialParameters.codigoAplicacion");
  }

  public String getInitialFilesTempPath(){
      return CARPETA_DEFECTO + getProperty("initialParameters.parameterFilesTempPath");
  }

  public String getInitialParameteresCachePath(){
      return CARPETA_DEFECTO + getProperty("initialParameters.parameterCachePath");
  }

  public String getInitialLogoSeldetra(){
      return CARPETA_DEFECTO + getProperty("initialParameters.parameterLogoSeldetra");
  }

  public static InitialParameterProperties getInstance() throws PropertiesLoadException {
      // While initialParameter is null, each call builds a new instance with a fresh clone of the
      // shared defaults.
      if (initialParameter == null) {
          return new InitialParameterProperties();
      }

      return initialParameter;
  }

  private InitialParameterProperties() throws PropertiesLoadException {

      if (defaultProperties == null) {
          defaultProperties = new Properties();
          try {
              File file;
              InputStream propStream;
              // The file location is read from LoadProperties.rutaProperties when the constructor
              // runs, so it reflects whatever path configure has set by then.
              file = new File(LoadProperties.rutaProperties + LoadProperties.CONFIG_FILE_INITIAL_FRAMEWORK);
              // A missing file is not an error; the defaults simply stay empty.
              if (file.isFile()) {
                  propStream = new FileInputStream(file);
                  defaultProperties.load(propStream);
              }
          } catch (IOException e) {
              throw new PropertiesLoadException(LoadProperties.rutaProperties + LoadProperties.CONFIG_FILE_INITIAL_FRAMEWORK, e);
          }

      }

      // Cloning gives each instance its own copy, so later changes to defaultProperties do not
      // reach instances that already exist.
      properties = (Properties)defaultProperties.clone();

  }

   /**
    * Sobreeescribe propiedades por defecto
    * @param overrideProperties
    */
   public static void setUserProperties(Properties overrideProperties) {

     // The given object is kept as is rather than copied, so later changes to it are visible
     // through getProperty.
     userProperties = overrideProperties;
     String key;

     // When the defaults are already loaded, the overrides are also written into them so that
     // clones made later contain them. If the defaults are not loaded yet, getProperty still finds
     // the overrides through userProperties.
     if (defaultProperties != null) {
       Enumeration keys = userProperties.keys();
       while (keys.hasMoreElements()) {
         key = (String)keys.nextElement();

         if ( key != null) {
              defaultProperties.setProperty(key,(String)userProperties.get(key));
         }
       }
     }

   }
  
    /**
     * Retorna RUTA_ARCH_CONF.
     * @return String
     */
    public String getRUTA_ARCH_CONF() {
        return RUTA_ARCH_CONF;
    }

}
