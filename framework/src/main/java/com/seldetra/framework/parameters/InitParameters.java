/*
 * Holds the application's initial parameters in one shared static Hashtable, which is filled
 * lazily on the first getValue call. That first call seeds the table with the initialParameters.*
 * entries from InitialParameterProperties, then loads the rest from either an XML file or the
 * database, as chosen by the properties flag. The CARGA_INICIAL entry marks the load as done, so
 * later calls only read the table. The XML path parses the file and walks the DOM, pairing each
 * name text with the value text that follows it.
 */
package com.seldetra.framework.parameters;

import com.seldetra.framework.dao.LoadInitialParametersDAO;
import com.seldetra.framework.exception.DAOException;
import com.seldetra.framework.exception.PropertiesLoadException;
import com.seldetra.framework.util.commons.Utilities;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *
 * <p><b>Title:</b>
 * 					InitParameters
 * </p>
 * <p>
 * Descripción:
 * Clase que permite acceder a los parámetros cargados al incio de la aplicación.
 * </p>
 *
 */
public class InitParameters {

    private static  Logger logger = Logger.getLogger(InitParameters.class.getName());
    /**
     * Shared by all callers; holds the seeded initialParameters.* entries, the loaded parameters,
     * the CARGA_INICIAL marker and anything added through put.
     */
    private static  Hashtable parameters = new Hashtable();
    /**
     * Carries the most recent name text between recursive getElements calls until a value text
     * consumes it.
     */
    private static  String nameParam;

    /**
     * Recupera lo parametros desde el archivo XML
     */
    private static void getParametersFromXML(String pathFileXML) {

        DOMParser parser = new DOMParser();

        // Levantando el archivo
        try {
            System.out.println("Ruta parameters.xml = " + pathFileXML);
            logger.debug("Ruta parameters.xml = " + pathFileXML);
            // No se resuelven entidades externas
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(new InputSource(new FileReader(pathFileXML)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            logger.debug(e.getMessage());
            logger.debug(e.getLocalizedMessage());
        } catch (SAXException e) {
            e.printStackTrace();
            logger.debug(e.getMessage());
            logger.debug(e.getLocalizedMessage());
        } catch (IOException e) {
            e.printStackTrace();
            logger.debug(e.getMessage());
            logger.debug(e.getLocalizedMessage());
        }

        // When parsing fails, the exception is only logged and the code still reads whatever
        // document the parser holds.
        Document document = parser.getDocument();

        Element root = document.getDocumentElement();

        // Cleared before the walk so that a name left over from an earlier walk cannot pair with
        // the first value in this file.
        nameParam = null;

        getElements(root);

    }

    public static void getParametersFromDB() throws PropertiesLoadException {


        try {
            InitialParameterProperties initial = InitialParameterProperties.getInstance();
            // Only the application code filters the query; the three other criteria are passed as
            // null.
            ArrayList listaParametros = LoadInitialParametersDAO.findByApplication(initial.getCODIGO_SISTEMA(),null,null,null);
            Iterator itListaParametros = listaParametros.iterator();
            DynaBean dynaBean = null;
            while (itListaParametros.hasNext()) {
                dynaBean = (DynaBean)itListaParametros.next();
                // Each row's nombreParametro becomes the key and its valor becomes the value, so a
                // repeated name keeps the last row read.
                parameters.put(dynaBean.get("nombreParametro"), dynaBean.get("valor"));
            }
            logger.debug("Se cargaron " + listaParametros.size() +" Parámetros desde DB");
        } catch (PropertiesLoadException e) {
            e.printStackTrace();
            // Both failure types are rethrown as PropertiesLoadException with the original cause
            // kept, so callers see a single exception type.
            throw new PropertiesLoadException(e.getMessage(),e);
        } catch (DAOException e) {
            e.printStackTrace();
            throw new PropertiesLoadException(e.getMessage(),e);
        }

    }

    /**
     * Walks the DOM depth first in document order. A text node inside name remembers the name, and
     * a text node inside value stores the pair and clears it. For example,
     * <p><name>A</name><value>1</value></p> stores A=1. Text outside name or value elements, such
     * as whitespace between tags, is ignored.
     */
    private static void getElements(Node node) {
        try {
       		if (node.getNodeType() == Node.TEXT_NODE && node.getParentNode().getNodeName().equals("name")) {
       			nameParam = node.getNodeValue();
       		}
       		if (node.getNodeType() == Node.TEXT_NODE && node.getParentNode().getNodeName().equals("value")) {
	       		parameters.put(nameParam, node.getNodeValue());
       			nameParam = null;
       		}

       	    if (node.hasChildNodes()) {
       	        NodeList nList = node.getChildNodes();
       	        int numChildren = nList.getLength();
       	        for (int i = 0; i < numChildren; i++) {
       	            getElements(nList.item(i));
       	        }
       	    }
       	} catch (Exception e) {
       		e.printStackTrace();
       		logger.debug(e.getMessage());
       		logger.debug(e.getLocalizedMessage());
       	}
    }

    /**
     * Recupera el valor de un parámetro inicial; en la primera llamada los carga desde XML o desde DB
     */
    public static synchronized String getValue(String key) throws PropertiesLoadException {

        logger.debug("En getValue. Key= "+key);

        // Once the CARGA_INICIAL marker is present, the method returns straight from the table and
        // skips all loading.
        if( !Utilities.isNull( parameters.get("CARGA_INICIAL") ) ){

            logger.debug("Valor retornado para "+key+"= "+parameters.get(key));
            return (String)parameters.get(key);

        }

        InitialParameterProperties initial = InitialParameterProperties.getInstance();
        logger.debug("El código de Aplicación es:initialParameters.codigoAplicacion"+initial.getCODIGO_SISTEMA());
        // The seeded entries come from InitialParameterProperties, so a parameter source with the
        // same names overwrites them.
        parameters.put("initialParameters.codigoAplicacion",initial.getCODIGO_SISTEMA());
        parameters.put("initialParameters.dataSource", initial.getInitialDataSource());
        parameters.put("initialParameters.parameterFilesTempPath", initial.getInitialFilesTempPath());
        parameters.put("initialParameters.parameterCachePath", initial.getInitialParameteresCachePath());
        parameters.put("initialParameters.parameterLogoSeldetra", initial.getInitialLogoSeldetra());
        parameters.put("initialParameters.parameterXMLPath", initial.getInitialXMLPath());
        // Only the exact flag "XML" selects the file source; any other value loads from the
        // database.
        if(initial.getFlagDB_XML().equals("XML")){
            getParametersFromXML(initial.getInitialXMLPath());
            // The marker is set only after the loader returns. A PropertiesLoadException from the
            // database path therefore leaves it unset, and the next call tries the load again.
            parameters.put("CARGA_INICIAL", "1");
            logger.info("Se cargaron los parametros iniciales desde XML");
        }
        else {
            getParametersFromDB();
            parameters.put("CARGA_INICIAL", "1");
            logger.info("Se cargaron los parametros iniciales desde DB");
        }

        logger.debug("Valor devuelto para "+key+"= "+parameters.get(key));

        return (String)parameters.get(key);
    }


   /**
    * Agrega un parametro al HashTable de parametros iniciales
    * @param name
    * @param value
    */
   public static void put(String name, Object value) {
       // Not synchronized, unlike getValue. An entry added before the first getValue survives the
       // load unless a loaded parameter has the same name.
       parameters.put(name, value);
   }

    public static void main(String[] args) {
    }
}
