/*
 * Configures the application once at startup from properties files in a per-application folder. It
 * first works out the folder from the RUTA_ARCH_CONF system property, or from a fixed default
 * drive path when that property is missing. Then it sets up Log4J, which must come first because
 * it creates the logger the other loaders use. When a web application path is given, it also loads
 * the display-tag, tag-library and report settings. It then hands the framework's initial
 * parameters to InitialParameterProperties, and finally clears the temporary files folder that
 * those parameters name.
 */
package com.seldetra.framework.parameters;

import com.seldetra.framework.util.files.FileUtil;
import com.seldetra.framework.web.servlet.ReportProperties;
import com.seldetra.framework.web.taglib.properties.TagsProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.displaytag.properties.TableProperties;

/**
 *
 * <p><b>Title:</b>
 * 					LoadProperties
 * </p>
 * <p>
 * Descripción:
 * Clase para cargar los archivos delas configuraciones iniciales
 * </p>
 *
 */
public class LoadProperties
{
	/**
	 * Stays null until loadLog4JProperties succeeds, so the other loaders must run after it.
	 */
	static Logger log = null;

	public static final String UNIDAD_PROPERTIES = "D:\\ComponentesSeldetra\\ArchivosConfiguracion\\";
	public static String DIRECTORIO_PROPERTIES = "properties" ;

	// Archivos de Configuracion
	public static final String CONFIG_FILE_LOG4J = "configLog4J.properties";
	public static final String CONFIG_FILE_SELDETRA_TAGS = "SeldetraTags.properties";
	public static final String CONFIG_FILE_TABLE_TAGS = "TableTag.properties";
	public static final String CONFIG_FILE_INITIAL_FRAMEWORK = "InitialFramework.properties";
	public static final String CONFIG_FILE_REPORT = "ReportProperties.properties";

	/**
	 * Holds the default location until configure replaces it. InitialParameterProperties reads it
	 * when it first loads its defaults.
	 */
	public static String rutaProperties = UNIDAD_PROPERTIES + DIRECTORIO_PROPERTIES + "\\" ;
	public static String rutaArchConf = UNIDAD_PROPERTIES ;


	/**
	 * startConfig is set when a run begins and configured only when it ends without error, so a
	 * failed run is never retried.
	 */
	private static boolean configured = false;
	private static boolean startConfig = false;



    /**
     * Carga los archivos de configuración (properties) de I - R
     * @param appName
     */
	public static synchronized void  configure(String appName)
	{
		// An empty appPath loads only the Log4J settings and the initial parameters, and leaves
		// the temporary files in place.
		configure(appName,"");
	}

    /**
     * Carga los archivos de configuración (properties) de I - R
     * @param appName
     * @param appPath
     */
    public static synchronized void  configure(String appName,
					  String appPath)
    {
        if (!startConfig && !configured){
        	startConfig = true;
			// Cargar configuraciones - Variables de Sistema
			String rutaArchConfTemp = System.getProperty("RUTA_ARCH_CONF");
			System.out.println("rutaArchConfTemp = " + rutaArchConfTemp);
			String fileSeparator = System.getProperty("file.separator");
			System.out.println("fileSeparator = " + fileSeparator);
			// The system property is joined directly to appName. For example, "/conf/", "app" and
			// "/" give rutaArchConf "/conf/app/" and rutaProperties "/conf/app/properties/", so
			// the property must end with a separator.
			if(rutaArchConfTemp != null && !rutaArchConfTemp.equals("") && fileSeparator != null && !fileSeparator.equals("") ){
				System.out.println("Variables de sistema cargadas correctamente");
			    rutaArchConf = rutaArchConfTemp + appName + fileSeparator ;
				rutaProperties = rutaArchConf + DIRECTORIO_PROPERTIES + fileSeparator ;
			}
			else
			{
				System.out.println("Variables de sistema no se definieron, se usa la ruta por defecto");
				// The fallback always uses backslashes, giving UNIDAD_PROPERTIES + appName +
				// "\properties\".
				rutaArchConf = UNIDAD_PROPERTIES + appName + "\\" ;
				rutaProperties = UNIDAD_PROPERTIES + appName +"\\" + DIRECTORIO_PROPERTIES + "\\" ;
			}

			System.out.println("rutaProperties = " + rutaProperties);

			try
			  {

				// Cargar Log4J properties
				loadLog4JProperties();

				// Cargar los properties de Display Tags
				if( !appPath.equals("") ){
					// The display-tag, tag-library and report loaders each catch their own errors,
					// so a missing file for one of them does not stop the later steps.
					loadDisplayTagProperties();

					// Cargar los properties de LIBS
					loadTagsProperties();

					// Cargar los properties de Reportes
					loadReportsProperties();
				}

				// Cargar Parametros de Inicio del Framework
				loadInitialParameters(appPath);

				// Temporary files are cleared only after the initial parameters are loaded,
				// because the folder path comes from those parameters and from CARPETA_DEFECTO.
				if( !appPath.equals("") ) {

					// Eliminar Archivos Temporales
					deleteTempFiles();

				}

				// Not reached when Log4J setup fails, because that loader rethrows its error into
				// the catch below.
				configured = true;

			  }
			  catch(Exception e)
			  {
				 System.out.println(e.getMessage());
				 e.printStackTrace();
			  }

        }

    }

	/*
	 *	Cargar los archivos de configuracion asociados con Display-Tag
	 */
	private static void loadDisplayTagProperties() throws Exception
	{

		// Cargar los archivo de propiedades del DisplayTag
		try {

		    File file = new File(rutaProperties + CONFIG_FILE_TABLE_TAGS);
			if (file.isFile()) {
			    InputStream propStream = new FileInputStream(file);
			    Properties props = new Properties();
				props.load(propStream);

				log.info("Se cargaron properties de DisplayTag");
				System.out.println("Se cargaron properties de DisplayTag");

				TableProperties.setUserProperties(props);

			} else {
				System.err.println("ERROR: No puede leer el archivo de configuración " + rutaProperties + CONFIG_FILE_TABLE_TAGS);
				log.warn("No se pudo leer el archivo de configuración " + rutaProperties + CONFIG_FILE_TABLE_TAGS);
				// The exception thrown here is caught by the catch(Exception) below and only
				// printed, so a missing file does not stop configure.
				throw new Exception();
			}

		} catch (IOException e) {
			e.printStackTrace();
			log.warn("No se puede leer el archivo de configuración " + rutaProperties + CONFIG_FILE_TABLE_TAGS +
					": " + e.getMessage(), e);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/*
	 *	Cargar los archivos de configuracion asociados con los JSP Libraries
	 */
	private static void loadTagsProperties() throws Exception
	{

		// Cargar los archivo de propiedades de Seldetra Tag Libs
		try {

		    File file = new File(rutaProperties + CONFIG_FILE_SELDETRA_TAGS);
			if (file.isFile()) {
			    InputStream propStream = new FileInputStream(file);
			    Properties props = new Properties();
				props.load(propStream);
				TagsProperties.setUserProperties(props);

				log.info("Se cargaron properties de TagLibs");
				System.out.println("Se cargaron properties de TagLibs");

			} else {
				System.err.println("ERROR: No puede leer el archivo de configuración " + rutaProperties + CONFIG_FILE_SELDETRA_TAGS);
				log.warn("No puede leer el archivo de configuración "  + rutaProperties + CONFIG_FILE_SELDETRA_TAGS);
				throw new Exception();
			}

		} catch (IOException e) {
			e.printStackTrace();
			log.warn("No se puede leer el archivo de configuración " + rutaProperties + CONFIG_FILE_SELDETRA_TAGS +
					": " + e.getMessage(), e);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/*
	 *  Cargar la configuracion de Log4J
	 */
	private static void loadLog4JProperties () throws Exception {

		// Cargar los archivo de configuracion de Log4J
		try {

		    File file = new File(rutaProperties + CONFIG_FILE_LOG4J);

			if (file.isFile()) {

				// Log4J reads the file by its path, and only after that is the class logger
				// obtained.
				PropertyConfigurator.configure(rutaProperties + CONFIG_FILE_LOG4J);
				log = Logger.getLogger(LoadProperties.class);

				log.info("LOG4J inicializado correctamente");
				System.out.println("LOG4J inicializado correctamente");

			} else {
				System.err.println("ERROR: No puede leer el archivo de configuración. ");
				throw new Exception();
			}

		} catch (Exception e) {
			// The error is rethrown rather than swallowed, which ends the whole configure run at
			// its first step.
			throw e;
		}

	}


    /**
     * Cargar Parametros de Inicio del Framework
     */
    private static void loadInitialParameters(String appPath) throws Exception
    {

    	// Cargar los archivo de configuracion de Parametros de Inicio del Framework
    	try {

    	    File file = new File(rutaProperties + CONFIG_FILE_INITIAL_FRAMEWORK);
    		if (file.isFile()) {
    		    InputStream propStream = new FileInputStream(file);
    		    Properties props = new Properties();
    			props.load(propStream);

    			// Both static paths are set before the overrides are installed, so getters called
    			// from then on prefix the values with appPath.
    			InitialParameterProperties.CARPETA_DEFECTO = appPath;
                InitialParameterProperties.RUTA_ARCH_CONF = rutaArchConf;
    			// Passes the file's entries to InitialParameterProperties as overrides, which take
    			// precedence over that class's own copy of the same file.
    			InitialParameterProperties.setUserProperties(props);

    			log.info("Se cargaron los parametros de inicio de Framework Seldetra correctamente");
    			System.out.println("* Se cargaron los parametros de inicio de Framework Seldetra correctamente *");

    		} else {

    			System.err.println("ERROR: No puede leer el archivo de configuración " + rutaProperties + CONFIG_FILE_INITIAL_FRAMEWORK);
    			log.warn("No puede leer el archivo de configuración " + rutaProperties + CONFIG_FILE_INITIAL_FRAMEWORK);
    			throw new Exception();

    		}

    	} catch (IOException e) {
    		e.printStackTrace();
    		log.warn("No se puede leer el archivo de configuración " + rutaProperties + CONFIG_FILE_INITIAL_FRAMEWORK +
    				": " + e.getMessage(), e);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}

    }

	/*
	 *	Cargar los archivos de configuracion asociados con los Reports
	 */
	private static void loadReportsProperties() throws Exception
	{

		// Cargar los archivo de propiedades del Reportes
		try {

		    File file = new File(rutaProperties + CONFIG_FILE_REPORT);
			if (file.isFile()) {
			    InputStream propStream = new FileInputStream(file);
			    Properties props = new Properties();
				props.load(propStream);

				log.info("Se cargaron properties de Reports");
				System.out.println("Se cargaron properties de Reports");

				ReportProperties.setUserProperties(props);

			} else {
				System.err.println("ERROR: No puede leer el archivo de configuración " + rutaProperties + CONFIG_FILE_REPORT);
				log.warn("No puede leer el archivo de configuración "  + rutaProperties + CONFIG_FILE_REPORT);
				throw new Exception();
			}

		} catch (IOException e) {
			e.printStackTrace();
			log.warn("No se puede leer el archivo de configuración " + rutaProperties + CONFIG_FILE_REPORT +
					": " + e.getMessage(), e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}


	private static void deleteTempFiles() {

		try {

			// Builds a new InitialParameterProperties, whose temporary path is CARPETA_DEFECTO
			// followed by the parameterFilesTempPath value.
			String tempDir = InitialParameterProperties.getInstance().getInitialFilesTempPath();

			if( FileUtil.isDirectory(tempDir) ){

				// Each entry returned by FileUtil.listActualDirectory is passed to
				// FileUtil.deleteFile in turn. Any exception is printed and ends the cleanup
				// without affecting configure.
				String[] directorio = FileUtil.listActualDirectory(tempDir,true);
				for( int k=0; k< directorio.length; k++)
				{
					System.out.println("Eliminando archivos temporales:"+directorio[k]);
					FileUtil.deleteFile(directorio[k]);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
