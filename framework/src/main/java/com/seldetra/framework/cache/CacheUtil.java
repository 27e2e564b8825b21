/*
 * Holds the settings of one cache entry, read from the text beneath a single XML Parameter
 * element, for CacheManager to pass to CacheManagerDAO. The constructor walks the node's whole
 * subtree, and the getters return what was captured.
 */
package com.seldetra.framework.cache;

import org.apache.commons.beanutils.converters.StringArrayConverter;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class CacheUtil {
	private String list = null;

	private String query = null;

	private String dataSource = null;

	private String type = null;

	private String[] param = new String[0];

	private StringBuffer stringArray = new StringBuffer("");

	private static Logger logger = Logger.getLogger(CacheUtil.class.getName());

	public CacheUtil(Node n) {
		getElements(n);
	}

	/**
	 * Walks the tree depth first and captures a text node by the name of its direct parent
	 * element, verbatim and without trimming. A later text for type, query, dataSource or list
	 * replaces the earlier one, while each param text is appended with a trailing comma.
	 */
	private void getElements(Node rn) {
		try {
			if (rn.getNodeType() == rn.TEXT_NODE
					&& rn.getParentNode().getNodeName().equals("type")) {
				type = rn.getNodeValue();
			}
			if (rn.getNodeType() == rn.TEXT_NODE
					&& rn.getParentNode().getNodeName().equals("query")) {
				query = rn.getNodeValue();
			}
			if (rn.getNodeType() == rn.TEXT_NODE
					&& rn.getParentNode().getNodeName().equals("param")) {
				stringArray.append(new StringBuffer(rn.getNodeValue()));
				stringArray.append(new StringBuffer(","));
			}
			if (rn.getNodeType() == rn.TEXT_NODE
					&& rn.getParentNode().getNodeName().equals("dataSource")) {
				dataSource = rn.getNodeValue();
			}
			if (rn.getNodeType() == rn.TEXT_NODE
					&& rn.getParentNode().getNodeName().equals("list")) {
				list = rn.getNodeValue();
			}
			if (rn.hasChildNodes()) { //if it has child nodes
				NodeList nList = rn.getChildNodes();
				int numChildren = nList.getLength();
				for (int i = 0; i < numChildren; i++) { //process the children
					getElements(nList.item(i));
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
		}
	}

	public String getDataSource() {
		return dataSource;
	}

	/**
	 * Splits the comma-joined text with commons-beanutils; for param texts A and B the buffer
	 * holds "A,B,".
	 */
	public String[] getParam() {
		StringArrayConverter converter = new StringArrayConverter();
		return (String[]) converter.convert(String.class, stringArray
				.toString());
	}

	public String getQuery() {
		return query;
	}

	public String getType() {
		return type;
	}

	public String getList() {
		return list;
	}

}
