/*
 * Keeps lookup lists in a static map keyed by list name, loaded from database queries described in
 * an XML file. A getList call that finds the CARGA_INICIAL_LISTAS flag in InitParameters unset
 * runs refresh. refresh parses the file whose path comes from InitialParameterProperties.
 * readElements then turns each Parameter element into a CacheUtil, runs its query through
 * CacheManagerDAO and stores the result. Later calls only read the map.
 */
package com.seldetra.framework.cache;

import com.seldetra.framework.dao.CacheManagerDAO;
import com.seldetra.framework.exception.DAOException;
import com.seldetra.framework.exception.PropertiesLoadException;
import com.seldetra.framework.parameters.InitParameters;
import com.seldetra.framework.parameters.InitialParameterProperties;
import com.seldetra.framework.util.commons.Utilities;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CacheManager {

	private static Logger logger = Logger.getLogger(CacheManager.class
			.getName());

	/**
	 * Maps the list name taken from each Parameter's list element to the ArrayList its query
	 * returned; a repeated name keeps the entry loaded last.
	 */
	private static HashMap parameters;

	private static String nameParam;

	static {
		parameters = new HashMap();
	}

	private static void setList(String name, ArrayList list) {
		parameters.put(name, list);
	}

	/**
	 * Synchronized on the class so the load runs once while other callers wait. The flag is stored
	 * before refresh runs, so later calls read the map whether or not the load filled it. A key
	 * with no entry yields null.
	 */
	public static synchronized ArrayList getList(String key) {
		ArrayList list = null;
		try {
			if (!Utilities.isNull(InitParameters
					.getValue("CARGA_INICIAL_LISTAS"))) {
				list = (ArrayList) parameters.get(key);
			} else {
				InitialParameterProperties initialParameters = InitialParameterProperties
						.getInstance();
				logger
						.debug("El código de Aplicación es:initialParameters.codigoAplicacion"
								+ initialParameters.getCODIGO_SISTEMA());
				InitParameters.put("CARGA_INICIAL_LISTAS", "1");
				logger.info("Se cargaron las listas iniciales desde DB");
				refresh();
				list = (ArrayList) parameters.get(key);
			}

		} catch (PropertiesLoadException e) {
			logger.error("Error en cacheManager", e);
		}
		return list;
	}

	private static void refresh() {
		InitialParameterProperties initialParaProperties = null;
		try {
			initialParaProperties = InitialParameterProperties.getInstance();
		} catch (PropertiesLoadException e1) {
			logger.error(e1.getMessage(), e1);
			e1.printStackTrace();
		}

		String pathFileXML = initialParaProperties
				.getInitialParameteresCachePath();

		DOMParser parser = new DOMParser();
		try {
			// no external entities are resolved from the cache definition file
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse(new InputSource(new FileReader(pathFileXML)));
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			return;
		} catch (SAXException e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			return;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			return;
		}

		Document document = parser.getDocument();

		readElements(document);
	}

	/**
	 * Every Parameter element anywhere in the document becomes one cache entry. A DAOException on
	 * one entry ends the loop, and the entries already stored stay in the map.
	 */
	static void readElements(Document doc) {
		NodeList nl = doc.getElementsByTagName("Parameter");

		ArrayList list = null;

		try {
			for (int i = 0; i < nl.getLength(); i++) {
				Node n = nl.item(i);
				CacheUtil cUtil = new CacheUtil(n);
				list = CacheManagerDAO.getArrayList(cUtil.getDataSource(),
						cUtil.getType(), cUtil.getQuery(), cUtil.getParam());
				parameters.put(cUtil.getList(), list);
			}
		} catch (DAOException e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
		}

	}
}
