/*
 * Installs the user overrides for the tag labels at start-up: init reads a resource path from an
 * init parameter, loads that web application resource as properties and hands the set to
 * TagsProperties.setUserProperties. A read failure becomes a ServletException, stopping
 * initialisation.
 */
package com.seldetra.framework.web.taglib.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

/**
 * Servlet utilizado para cargar las propiedades globales de los TAGS.
 */
public class TagsPropertiesLoaderServlet extends HttpServlet {

    /**
     * Nombre del parametro que contiene el archivo de properties.
     */
    public static final String PROPERTIES_PARAMETER =
        "propertiesSeldetra.filename";

    /**
     * servletConfig - ServletConfig
     * @throws javax.servlet.ServletException
     *
    */
    public final void init( ServletConfig servletConfig )
        throws javax.servlet.ServletException {
        // super.init stores the config first; without it getInitParameter on the next line would
        // have no config to read.
        super.init(servletConfig);
        final String file = this.getInitParameter(PROPERTIES_PARAMETER);
        try {
            final InputStream propStream = servletConfig.getServletContext().getResourceAsStream(file);
            final Properties props = new Properties();
            props.load(propStream);
            TagsProperties.setUserProperties(props);
        } catch (IOException e) {
            throw new javax.servlet.ServletException("Cannot load "+file+": "
                                                     + e.getMessage(), e);
        }
    }
}
