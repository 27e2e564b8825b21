package com.seldetra.framework.extra;

import java.util.ArrayList;

/**
 * List of XML nodes, in document order.
 */
public class ListaNodosXml extends ArrayList<NodoXml> {
}
