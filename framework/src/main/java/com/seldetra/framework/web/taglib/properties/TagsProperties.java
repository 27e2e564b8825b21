/*
 * Supplies labels, image paths and messages for the tags by key, with two layers of lookup: a
 * process-wide default set loaded once from a classpath file and a process-wide user set that the
 * loader servlet installs. Each instance works on its own copy of the defaults, taken when it is
 * built, while user values are read live from the static map on every lookup. The getters are thin
 * wrappers that pass one key constant to getProperty, so adding a label means adding a key
 * constant and a getter. The lookup order makes user values win whether they are installed before
 * or after the defaults are first loaded.
 */
package com.seldetra.framework.web.taglib.properties;

import com.seldetra.framework.exception.PropertiesLoadException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Clase accesora a las propiedades de los TAGS Estandar Seldetra.
 */
public final class TagsProperties {
    /** Nombre del archivo de properties */
    public static final String DEFAULT_FILENAME = "SeldetraTags.properties";

    /**
     * Defaults shared by all instances; stays null until the first constructor call loads the
     * file, and setUserProperties copies user entries into it only once it exists.
     */
    private static Properties defaultProperties = null;
    /**
     * This instance's snapshot of the defaults; later changes to defaultProperties do not reach
     * it, though user values still do through getProperty.
     */
    private Properties properties = null;
     
    /**
     * Keys looked up in both property sets; the properties file and any user file must use exactly
     * these strings, since lookups match them literally.
     */
    public final static String PROP_STR_CALENDAR_IMG = "rimactags.calendarimg";
    public final static String PROP_STR_APP_MENU_IMG = "rimactags.appmenuimg";
    public final static String PROP_STR_OPTION_MENU_IMG = "rimactags.optionmenuimg";
    public final static String PROP_STR_OPTION_MENU_ICONO = "rimactags.optionmenuico";
    
    public final static String PROP_STR_NAVIGATOR_COLLAPSE = "rimactags.navigator.collapse";
    public final static String PROP_STR_NAVIGATOR_EXPAND = "rimactags.navigator.expand";
    public final static String PROP_STR_NAVIGATOR_BUTTON_FULL = "rimactags.navigator.buttonfull";
    public final static String PROP_STR_NAVIGATOR_BUTTON_FIRST = "rimactags.navigator.buttonfirst";
    public final static String PROP_STR_NAVIGATOR_BUTTON_LAST = "rimactags.navigator.buttonlast";    
    public final static String PROP_STR_NAVIGATOR_BUTTON_ONEPAGE = "rimactags.navigator.buttononepage";
    public final static String PROP_STR_NAVIGATOR_HEADER = "rimactags.navigator.header";
    public final static String PROP_STR_NAVIGATOR_FOOTER = "rimactags.navigator.footer";             

    /**
     * Button image folder key, then the button label keys, read through the getBtn getters below.
     */
    public final static String PROP_BTN_FOLDER_PATH		   = "rimactags.button.folder";
    public final static String BTN_BUSCAR                  = "rimactags.button.buscar";
    public final static String BTN_EXPORTAR_XLS            = "rimactags.button.exportarXls";
    public final static String BTN_EXPORTAR_PDF            = "rimactags.button.exportarPdf";
    public final static String BTN_AGREGAR                 = "rimactags.button.agregar";
    public final static String BTN_ACEPTAR                 = "rimactags.button.aceptar";
    public final static String BTN_ANTERIOR                = "rimactags.button.anterior";
    public final static String BTN_ASOCIAR                 = "rimactags.button.asociar";
    public final static String BTN_CANCELAR                = "rimactags.button.cancelar";
    public final static String BTN_COPIAR_DESDE            = "rimactags.button.copiarDesde";
    public final static String BTN_ELIMINAR                = "rimactags.button.eliminar";
    public final static String BTN_GRABAR                  = "rimactags.button.grabar";
    public final static String BTN_IMPRIMIR                = "rimactags.button.imprimir";
    public final static String BTN_LIMPIAR                 = "rimactags.button.limpiar";
    public final static String BTN_MODIFICAR               = "rimactags.button.modificar";
    public final static String BTN_REGRESAR                = "rimactags.button.regresar";
    public final static String BTN_SIGUIENTE               = "rimactags.button.siguiente";
    public final static String BTN_FINALIZAR               = "rimactags.button.finalizar";
    public final static String BTN_COPIAR                  = "rimactags.button.copiar";
    public final static String BTN_NUEVA_VERSION           = "rimactags.button.nuevaVersion";
    public final static String BTN_CO_PAGOS                = "rimactags.button.copagos";
    public final static String BTN_PRIMAS                  = "rimactags.button.primas";
    public final static String BTN_COB_ADICIONALES         = "rimactags.button.cobAdicionales";    
    public final static String BTN_FINANCIAMIENTO          = "rimactags.button.financiamiento";
    public final static String BTN_CLAUSULAS               = "rimactags.button.clausulas";
    public final static String BTN_CARENCIAS               = "rimactags.button.carencias";
    public final static String BTN_EXCLUSIONES             = "rimactags.button.exclusiones";
    public final static String BTN_BEN_MAXIMO              = "rimactags.button.benMaximo";
    public final static String BTN_CUM_DEDUCIBLES          = "rimactags.button.cumDeducibles";
    public final static String BTN_BITACORA                = "rimactags.button.bitacora";
    public final static String BTN_ACTIVAR	             = "rimactags.button.activar";
    public final static String BTN_GRABAR_LIMPIAR          = "rimactags.button.grabaryLimpiar";
    public final static String BTN_CREAR_CUMULO            = "rimactags.button.crearCumulo";
    public final static String BTN_MODIFICAR_CUMULO        = "rimactags.button.modificarCumulo";
    public final static String BTN_ASEGURADOS               = "rimactags.button.asegurados";
    public final static String BTN_CARNETIZAR               = "rimactags.button.carnetizar";
    public final static String BTN_OPERACION_POLIZA         = "rimactags.button.operacionPoliza";
    public final static String BTN_VER_OPERACION            = "rimactags.button.verOperacion";
    public final static String BTN_NUEVO					= "rimactags.button.nuevo";
    public final static String BTN_ANULAR					= "rimactags.button.anular";
    public final static String BTN_VER_POBLACION          = "rimactags.button.verPoblacion";
    public final static String BTN_VER_PRIMA              = "rimactags.button.verPrima";
    public final static String BTN_ENDOSO_POLIZA            = "rimactags.button.endosoPoliza"; 
    public final static String BTN_ENDOSO_CERTIFICADO      = "rimactags.button.endosoCertificado";
    public final static String BTN_NUEVO_ASEGURADO	      = "rimactags.button.nuevoAsegurado";
    public final static String BTN_BUSCAR_ASEGURADO	      = "rimactags.button.buscarAsegurado";
    public final static String BTN_PROCESAR			      = "rimactags.button.procesar";
    public final static String BTN_IMPRIMIR_FORMATOS	      = "rimactags.button.imprimirFormatos";    
    public final static String BTN_EXCLUIR		          = "rimactags.button.excluir";
    public final static String BTN_ANULAR_DOCUMENTO        = "rimactags.button.anularDocumento";
    public final static String BTN_FACTURAR_MANUAL         = "rimactags.button.facturarManual";
    public final static String BTN_FACTURAR_PERIODO        = "rimactags.button.facturarPeriodo";
    public final static String BTN_GENERAR_COBRANZA        = "rimactags.button.generarCobranza";
    public final static String BTN_IMPRIMIR_CARNET         = "rimactags.button.imprimirCarnet";
    public final static String BTN_DETALLE                  = "rimactags.button.detalle";
    public final static String BTN_COMISIONES          = "rimactags.button.comisiones";
    
    public final static String LIST_NAVIGATOR_EMPTY           = "rimactags.listNavigator.empty";
    
    /**
     * User overrides, starting empty so lookups fall through to the defaults until the loader
     * servlet calls setUserProperties; being static, one call affects every instance, existing
     * ones included.
     */
    private static Properties userProperties = new Properties();
	
    
    /**
     * Obtiene una instancia donde se obtienen las propiedades para los componentes.
     * 
     * @return TagsProperties Objeto para obtener las propiedades para los componentes.
     *          
     * @throws PropertiesLoadException si ocurre un error al cargar el archivo.
     */
    public static TagsProperties getInstance() throws PropertiesLoadException {
        // Builds a new instance on every call rather than caching one, so each caller gets a fresh
        // copy of the defaults as they stand now, including user entries merged in by
        // setUserProperties; the file itself is read only while defaultProperties is still null.
        return new TagsProperties();
    }

    /**
     * Each getter passes one key constant to getProperty, so it returns the user value, else the
     * default, else null.
     */
    public String getMsgNavigatorListEmpty() {
        return getProperty(LIST_NAVIGATOR_EMPTY);
    }
    
    public String getCalendarImage() {
        return getProperty(PROP_STR_CALENDAR_IMG);
    }

    public String getAppMenuImage() {
        return getProperty(PROP_STR_APP_MENU_IMG);
    }

    public String getOptionMenuImage() {
        return getProperty(PROP_STR_OPTION_MENU_IMG);
    }

    public String getOptionMenuIcono() {
        return getProperty(PROP_STR_OPTION_MENU_ICONO);
    }

    public String getNavigatorCollapse() {
        return getProperty(PROP_STR_NAVIGATOR_COLLAPSE);
    }

    public String getNavigatorExpand() {
        return getProperty(PROP_STR_NAVIGATOR_EXPAND);
    }

    public String getNavigatorButtonFirst() {
        return getProperty(PROP_STR_NAVIGATOR_BUTTON_FIRST);
    }

    public String getNavigatorButtonLast() {
        return getProperty(PROP_STR_NAVIGATOR_BUTTON_LAST);
    }

    public String getNavigatorButtonFull() {
        return getProperty(PROP_STR_NAVIGATOR_BUTTON_FULL);
    }

    public String getNavigatorButtonOnePage() {
        return getProperty(PROP_STR_NAVIGATOR_BUTTON_ONEPAGE);
    }

    public String getNavigatorHeader() {
        return getProperty(PROP_STR_NAVIGATOR_HEADER);
    }

    public String getNavigatorFooter() {
        return getProperty(PROP_STR_NAVIGATOR_FOOTER);
    }

    /**
     * Looks a key up in the user set first and falls back to this instance's copy of the defaults,
     * returning null when neither has it. For example, if the user file gives
     * rimactags.button.grabar one label and the default file another, getBtnGrabar returns the
     * user label; a key absent from both yields null, which callers receive unchanged.
     */
    private String getProperty(String key) {
        String propiedad = null;
        propiedad = userProperties.getProperty(key);

        // Only reached when the user set has no entry, so a user value wins even for instances
        // whose copy was taken before the user entries were merged.
        if (propiedad == null)
            propiedad = this.properties.getProperty(key);
            
        return propiedad;
    }

    /**
     * Constructor para acceso a las propiedades del componente.
     *         
     * @throws PropertiesLoadException si ocurre un error al cargar el archivo.
     * */    
    private TagsProperties() throws PropertiesLoadException {
        // The defaults are loaded lazily, once per class loader, by whichever constructor call
        // first finds the field unset.
        if (defaultProperties == null) {
            defaultProperties = new Properties();
            try {
                // A name without a leading slash is resolved against this class's package. The
                // file is therefore looked up as
                // com/seldetra/framework/web/taglib/properties/SeldetraTags.properties on the classpath.
                defaultProperties.load(this.getClass().getResourceAsStream(TagsProperties.DEFAULT_FILENAME));
            } catch (IOException e) {
                // Wraps the read error with this class and the file name so callers of getInstance
                // see which resource failed.
                throw new PropertiesLoadException(this.getClass(), TagsProperties.DEFAULT_FILENAME, e);
            }
        }
        // Cloning gives the instance its own table: Properties.clone is a shallow Hashtable copy,
        // which suffices because keys and values are immutable strings, and later merges into the
        // shared defaults leave this copy as it was.
        this.properties = (Properties) defaultProperties.clone();
    }

    /**
     * Reemplaza las propiedades de usuario y, si ya se cargaron las
     * propiedades por defecto, las sobrescribe con ellas.
     * 
     * @param p propiedades de usuario
     */
    public static void setUserProperties(final Properties p) {
        // Replaces the whole user set rather than adding to it, so keys from an earlier call that
        // are missing from p stop overriding. p must not be null, because getProperty reads from
        // it on every lookup.
        userProperties = p;
        // When the defaults are already loaded, the user entries are also written into them, so
        // instances created afterwards carry the user values in their own copy; if the defaults
        // are not loaded yet, the first constructor reads only the file, and the user values still
        // apply through the live lookup in getProperty.
        if (defaultProperties != null) {
            Enumeration keys = userProperties.keys();
            while (keys.hasMoreElements()) {
                // Keys and values are cast to String, so p is expected to hold only string
                // entries, as Properties.load produces.
                String key = (String) keys.nextElement();
                if (key != null){
                	defaultProperties.setProperty(key,
                			(String) userProperties.get(key));}
            }
        }        
    }

    /**
     * Button label getters: a page whose button key is absent from both property sets gets null
     * back from these.
     */
    public String getBtnAceptar() {
        return getProperty(TagsProperties.BTN_ACEPTAR);
    }

    public String getBtnAgregar() {
    	return getProperty(TagsProperties.BTN_AGREGAR);
    }

    public String getBtnAnterior() {
    	return getProperty(TagsProperties.BTN_ANTERIOR);    	
    }
    
    public String getBtnAsociar() {
    	return getProperty(TagsProperties.BTN_ASOCIAR);    	
    }
    
    public String getBtnBuscar() {
        return getProperty(TagsProperties.BTN_BUSCAR);
    }
    
    public String getBtnCancelar() {
    	return getProperty(TagsProperties.BTN_CANCELAR);    	
    }
    
    public String getBtnCopiarDesde() {
    	return getProperty(TagsProperties.BTN_COPIAR_DESDE);    	
    }
    
   
	public String getBtnEliminar() {
		return getProperty(TagsProperties.BTN_ELIMINAR);
	}
	
	public String getBtnExportarPdf() {
		return getProperty(TagsProperties.BTN_EXPORTAR_PDF);		
	}
	
	public String getBtnExportarXls() {
		return getProperty(TagsProperties.BTN_EXPORTAR_XLS);		
	}
	
	public String getBtnFinalizar() {
		return getProperty(TagsProperties.BTN_FINALIZAR);		
	}
	

	public String getBtnGrabar() {
		return getProperty(TagsProperties.BTN_GRABAR);
	}
	
    public String getBtnImprimir() {
        return getProperty(TagsProperties.BTN_IMPRIMIR);
    }	

	public String getBtnLimpiar() {
		return getProperty(TagsProperties.BTN_LIMPIAR);
	}
	
	public String getBtnModificar() {
		return getProperty(TagsProperties.BTN_MODIFICAR);
	}
	
	public String getBtnRegresar() {
		return getProperty(TagsProperties.BTN_REGRESAR);
	}
	
	public String getBtnSiguiente() {
		return getProperty(TagsProperties.BTN_SIGUIENTE);
	}
	
	/**
	 * Returns the button image folder rather than a label; it goes through the same two-layer
	 * lookup, so a user file can point the images elsewhere.
	 */
	public String getPropBtnFolderPath(){
		return getProperty(TagsProperties.PROP_BTN_FOLDER_PATH);
	}

	public String getBtnCopiar() {
		return getProperty(TagsProperties.BTN_COPIAR);
	}
	
	public String getBtnNuevaVersion(){
		return getProperty(TagsProperties.BTN_NUEVA_VERSION);
	}
	
	public String getBtnCoPagos(){
		return getProperty(TagsProperties.BTN_CO_PAGOS);
	}
	
	public String getBtnPrimas(){
		return getProperty(TagsProperties.BTN_PRIMAS);
	}
	
	public String getBtnCobAdicionales(){
		return getProperty(TagsProperties.BTN_COB_ADICIONALES);
	}
	
	public String getBtnFinanciamiento(){
		return getProperty(TagsProperties.BTN_FINANCIAMIENTO);
	}
	
	public String getBtnClausulas(){
		return getProperty(TagsProperties.BTN_CLAUSULAS);
	}
	
	public String getBtnCarencias(){
		return getProperty(TagsProperties.BTN_CARENCIAS);
	}
	
	public String getBtnExclusiones(){
		return getProperty(TagsProperties.BTN_EXCLUSIONES);
	}
	
	public String getBtnBenMaximo(){
		return getProperty(TagsProperties.BTN_BEN_MAXIMO);
	}
	
	public String getBtnCumDeducibles(){
		return getProperty(TagsProperties.BTN_CUM_DEDUCIBLES);
	}
	
	public String getBtnBitacora(){
		return getProperty(TagsProperties.BTN_BITACORA);
	}
	
	public String getBtnActivar(){
		return getProperty(TagsProperties.BTN_ACTIVAR);
	}
	
	public String getBtnGrabarLimpiar(){
		return getProperty(TagsProperties.BTN_GRABAR_LIMPIAR);
	}

	public String getBtnCrearCumulo(){
		return getProperty(TagsProperties.BTN_CREAR_CUMULO);
	}

	public String getBtnModificarCumulo(){
		return getProperty(TagsProperties.BTN_MODIFICAR_CUMULO);
	}

	public String getBtnAsegurados(){
		return getProperty(TagsProperties.BTN_ASEGURADOS);
	}

	public String getBtnCarnetizar(){
		return getProperty(TagsProperties.BTN_CARNETIZAR);
	}
	
	public String getBtnVerOperacion(){
		return getProperty(TagsProperties.BTN_VER_OPERACION);
	}

	public String getBtnOperacionPoliza(){
		return getProperty(TagsProperties.BTN_OPERACION_POLIZA);
	}
	
	public String getBtnNuevo(){
		return getProperty(TagsProperties.BTN_NUEVO);
	}
	
	public String getBtnAnular(){
		return getProperty(TagsProperties.BTN_ANULAR);
	}
	
	public String getBtnVerPoblacion() {
		return getProperty(TagsProperties.BTN_VER_POBLACION);
	}
	
	public String getBtnVerPrima() {
		return getProperty(TagsProperties.BTN_VER_PRIMA);
	}
	
	public String getBtnEndosoPoliza(){
		return getProperty(TagsProperties.BTN_ENDOSO_POLIZA);
	}
	
	public String getBtnEndosoCertificado(){
		return getProperty(TagsProperties.BTN_ENDOSO_CERTIFICADO);
	}
	
	public String getBtnNuevoAsegurado(){
		return getProperty(TagsProperties.BTN_NUEVO_ASEGURADO);
	}
	public String getBtnBuscarAsegurado(){
		return getProperty(TagsProperties.BTN_BUSCAR_ASEGURADO);
	}
	
	public String getBtnProcesar(){
		return getProperty(TagsProperties.BTN_PROCESAR);
	}

	public String getBtnImprimirFormatos(){
		return getProperty(TagsProperties.BTN_IMPRIMIR_FORMATOS);
	}

	public String getBtnExcluir(){
		return getProperty(TagsProperties.BTN_EXCLUIR);
	}
	
	public String getBtnImprimirCarnet(){
		return getProperty(TagsProperties.BTN_IMPRIMIR_CARNET);
	}
	
	public String getBtnAnularDocumento(){
		return getProperty(TagsProperties.BTN_ANULAR_DOCUMENTO);
	}
	
	public String getBtnFacturarManual(){
		return getProperty(TagsProperties.BTN_FACTURAR_MANUAL);
	}
	
	public String getBtnFacturarPeriodo(){
		return getProperty(TagsProperties.BTN_FACTURAR_PERIODO);
	}
	
	public String getBtnGenerarCobranza(){
		return getProperty(TagsProperties.BTN_GENERAR_COBRANZA);
	}
	
	public String getBtnDetalle(){
		return getProperty(TagsProperties.BTN_DETALLE);
	}
	
	/**
	 * A new button needs its key constant above, an entry in the properties file or user file, and
	 * a getter like this one.
	 */
	public String getBtnComisiones(){
		return getProperty(TagsProperties.BTN_COMISIONES);
	}
	
}
