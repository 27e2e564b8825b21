/*
 * Public-field holder for a query result: data table, XML text, response document and record
 * counts.
 */
package com.seldetra.framework.extra;

import java.util.Hashtable;

public class ResultSetXml
        extends ClaseBaseVO {
    public Hashtable data;

    public StringBuffer xml;

    public DocumentoXml docRpta;

    public int numeroTotalRegistros;

    public int numeroMaxRegistros;

}
