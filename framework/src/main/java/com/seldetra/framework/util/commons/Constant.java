/*
 * Gathers shared string constants in one interface: date, time and number format patterns, session
 * and XML attribute names, startup configuration keys, mail and FTP parameter names, button
 * identifiers grouped by screen, data source names, chart type codes and an upload parameter name.
 * It holds no methods or state, so classes either name the fields directly or implement the
 * interface to use them unqualified.
 */
package com.seldetra.framework.util.commons;

/**
 * Every field of an interface is implicitly public, static and final, so the entries written
 * without final are still constants and can't be reassigned.
 */
public interface Constant {
	// Formatos
	public static String FORMAT_TIME_SHOW = "hh:mm aaa";
	/**
	 * Read as a SimpleDateFormat pattern, hh is the 1 to 12 hour and aaa the AM/PM marker, so an
	 * hour of 14 shows as 02 plus the marker.
	 */
	public static String FORMAT_DATE_SHOW= "dd/MM/yyyy";
	/**
	 * The hyphens are quoted as literal text and HH gives the 0 to 23 hour, so an hour of 14 stays
	 * 14 here, unlike FORMAT_TIME_SHOW.
	 */
	public static String FORMAT_DATE_DB= "yyyy'-'MM'-'dd HH:mm:ss";
	/**
	 * As a DecimalFormat pattern it groups digits by three and always prints two decimals while
	 * the integer digits are optional: 1234.5 becomes "1,234.50" and 0.5 becomes ".50"; the
	 * separator characters follow the locale.
	 */
	public static String FORMAT_DECIMAL_SHOW= "###,###.00";
	
	//Constantes 
	public static String LOGIN = "global.lostSession";
	public static String USER = "user";
	
	public static String XML_PARAM_NAME = "name";
	public static String XML_PARAM_VALUE = "value";
	
	public static String NAME_PARAM_IGV = "IGV";
	
	/// PARAMETROS INICIALIZACION
	public static String FLAG_PARAMETER_CARGA_INICIAL = "CARGA_INICIAL";
	public static String FLAG_PARAMETER_CARGA_INICIAL_LISTAS = "CARGA_INICIAL_LISTAS";
	
	public static String PATH_LOG_PROPERTIES = "propertiesLog4J.properties";
	
	/**
	 * Renaming a field leaves its string unchanged, while editing a value changes the text every
	 * user of that constant passes on.
	 */
	public static String PROPERTIES_SELDETRA_PARAMETER = "propertiesSeldetraTags.filename";
	public static String PROPERTIES_DISPLAYTAG_PARAMETER = "propertiesDisplayTag.filename";
	public static String PROPERTIES_INITIAL_PARAMETER = "propertiesConfSystem.filename";
	
	/**
	 * These keys, down to COD_APPLICATION, share the "initialParameters." prefix, unlike the
	 * uppercase names around them, so they form one dotted group.
	 */
	public static String INITIAL_DATASOURCE = "initialParameters.dataSource";
	public static String INITIAL_XML_PATH = "initialParameters.parameterXMLPath";
	public static String INITIAL_PARAMETERS_CACHE_PATH = "initialParameters.parameterCachePath";
	public static String INITIAL_FILES_TEMP_PATH = "initialParameters.parameterFilesTempPath";
	public static String INITIAL_LOGO_SELDETRA ="initialParameters.parameterLogoSeldetra";
	public static String PATH_WEB_INF ="initialParameters.parameterPathWebInf";
	public static String FLAG_PARAMETER_XML_DB ="initialParameters.flagParameterXML_DB";
	public static String COD_APPLICATION ="initialParameters.codigoAplicacion";
	
	public static String COMPONENT_SERVER = "COMPONENT_SERVER";
	
	/**
	 * The mail and FTP constants use their own name as their value.
	 */
	public static String MAIL_ADMIN_PWD ="MAIL_ADMIN_PWD";
	public static String MAIL_ADMIN ="MAIL_ADMIN";
	public static String MAIL_HOST = "MAIL_HOST";
	public static String MAIL_JNDI = "MAIL_JNDI";
	public static String MAIL_ADMIN_NAME = "MAIL_ADMIN_NAME";
	
	public static String FTP_HOST="FTP_HOST";
	public static String FTP_USER="FTP_USER";
	public static String FTP_PASS="FTP_PASS";
	public static String FTP_PORT="FTP_PORT";
	public static String FTP_PATH="FTP_PATH";

	//Botones Principal
	public static String BTN_BUSCAR = "btnBuscar";
	/**
	 * Each button constant holds a camel-case identifier starting with "btn", and no two values in
	 * these screen groups are equal.
	 */
	public static String BTN_EXPORTAR_XLS = "btnExportarXls";
	public static String BTN_EXPORTAR_PDF = "btnExportarPdf";
	public static String BTN_AGREGAR = "btnAgregar";
	public static String BTN_ACEPTAR = "btnAceptar";
	public static String BTN_ANTERIOR = "btnAnterior";
	public static String BTN_ASOCIAR = "btnAsociar";
	public static String BTN_CANCELAR = "btnCancelar";
	public static String BTN_COPIAR_DESDE = "btnCopiarDesde";
	public static String BTN_ELIMINAR = "btnEliminar";
	public static String BTN_GRABAR = "btnGrabar";
	public static String BTN_IMPRIMIR = "btnImprimir";
	public static String BTN_LIMPIAR = "btnLimpiar";
	public static String BTN_MODIFICAR = "btnModificar";
	public static String BTN_REGRESAR = "btnRegresar";
	public static String BTN_SIGUIENTE = "btnSiguiente";
	public static String BTN_FINALIZAR = "btnFinalizar";
	
	//Botones Producto Detalle
	public static String BTN_ACTIVAR = "btnActivar";
	public static String BTN_COPIAR = "btnCopiar";
	public static String BTN_NUEVA_VERSION = "btnNuevaVersion";
	public static String BTN_COPAGOS = "btnCoPagos";
	public static String BTN_PRIMAS = "btnPrimas";
	public static String BTN_COB_ADICIONALES = "btnCobAdicionales";
	public static String BTN_FINANCIAMIENTO = "btnFinanciamiento";
	public static String BTN_CLAUSULAS = "btnClausulas";
	public static String BTN_CARENCIAS = "btnCarencias";
	public static String BTN_EXCLUSIONES = "btnExclusiones";
	public static String BTN_CUM_DEDUCIBLES = "btnCumDeducibles";
	
	//Botones Cumulo Detalle
	public static String BTN_BEN_MAXIMO = "btnBenMaximo";
	/**
	 * The value spells "btnGrabaryLimpiar" with a lowercase y, so any comparison against this text
	 * must match that exact case.
	 */
	public static String BTN_GRABAR_LIMPIAR = "btnGrabaryLimpiar";
	public static String BTN_CREAR_CUMULO = "btnCrearCumulo";
	public static String BTN_MODIFICAR_CUMULO = "btnModificarCumulo";
	public static String BTN_BITACORA = "btnBitacora";
	
	//Botones Poliza Detalle
	public static String BTN_ASEGURADOS = "btnAsegurados";
	public static String BTN_CARNETIZAR = "btnCarnetizar";
	public static String BTN_OPERACION_POLIZA = "btnOperacionPoliza";
	public static String BTN_VER_OPERACION = "btnVerOperacion";
	public static String BTN_NUEVO = "btnNuevo";
	public static String BTN_ANULAR = "btnAnular";
	public static String BTN_VER_POBLACION = "btnVerPoblacion";
	public static String BTN_VER_PRIMA = "btnVerPrima";
	public static String BTN_ENDOSO_POLIZA = "btnEndosoPoliza";
	public static String BTN_ENDOSO_CERTIFICADO = "btnEndosoCertificado";
	
	//Botones Operacion Poliza Detalle
	public static String BTN_NUEVO_ASEGURADO = "btnNuevoAsegurado";
	public static String BTN_BUSCAR_ASEGURADO = "btnBuscarAsegurado";
	public static String BTN_PROCESAR = "btnProcesar";
	public static String BTN_IMPRIMIR_FORMATOS = "btnImprimirFormatos";
	public static String BTN_EXCLUIR = "btnExcluir";
	public static String BTN_IMPRIMIR_CARNET = "btnImprimirCarnet";
	
	//Botones Documento Detalle
	public static String BTN_ANULAR_DOCUMENTO = "btnAnularDocumento";
	
	//Botones Cobranza Detalle
	public static String BTN_FACTURAR_MANUAL = "btnFacturarManual";
	public static String BTN_FACTURAR_PERIODO = "btnFacturarPeriodo";
	public static String BTN_GENERAR_COBRANZA = "btnGenerarCobranza";
	public static String BTN_DETALLE = "btnDetalle";
	
	//Botones Liquidacion Mantenimiento
	public static String BTN_COMISIONES = "btnComisiones";
	
	
	/**
	 * Writing final here has the same effect as leaving it out on the earlier fields.
	 */
	public final static String ACSELX_DATASOURCE = "ACSELX_DATASOURCE";
	public final static String PROD_DATASOURCE = "PROD_DATASOURCE";
	public final static String USUARIO_DATASOURCE = "USUARIO_DATASOURCE";
	
	//*******************************************
	//Charts
	//*******************************************
	public final static String CHART_PIE = "CHART_PIE";
	/**
	 * Chart type codes, like the data source names above, use the constant's own name as their
	 * value.
	 */
	public final static String CHART_BAR = "CHART_BAR";
	public final static String CHART_BAR3D = "CHART_BAR3D";
	public final static String CHART_TIMESERIE = "CHART_TIMESERIE";
	public final static String CHART_TIMESERIESTACK = "CHART_TIMESERIESTACK";
	
	/**
	 * CHART_ERROR and CHART_NO_DATA hold the same file name, so code that picks between them gets
	 * identical text; giving one a different image only needs its value changed.
	 */
	public final static String CHART_ERROR = "public_nodata_500x300.png";
	public final static String CHART_NO_DATA = "public_nodata_500x300.png";
	
	/**
	 * Like the mail and FTP entries, this holds the parameter's name as text, not a length.
	 */
	public final static String MAX_LENGTH_FILE_UPLOAD ="MAX_LENGTH_FILE_UPLOAD";
}
