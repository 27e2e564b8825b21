<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,org.apache.commons.beanutils.DynaBean,com.adm.interfaz.OpcionStrutsVO,com.seldetra.framework.cache.CacheManager,com.seldetra.framework.dao.LoadInitialParametersDAO,com.seldetra.framework.extra.*,com.seldetra.framework.extra.web.ActionBase,com.seldetra.framework.parameters.*" %>
<%!
	// the given property of each element of a list, joined by commas
	static String une(List lista, String propiedad) throws Exception {
		StringBuilder txt = new StringBuilder();
		for (Object o : lista)
			txt.append(txt.length() == 0 ? "" : ",").append(o instanceof DynaBean ? ((DynaBean) o).get(propiedad) : ReflectValueObject.getAttribute(o, propiedad));
		return txt.toString();
	}
%>
<%
	String sistema = InitialParameterProperties.getInstance().getCODIGO_SISTEMA();
	String[] app = { "EJEMPLO" };
	Object[] resumen = new Object[2];
	DaoFactory.execute("DAO_RESUMEN", app, resumen);
	ResultSetXml xml = DaoFactory.getArrayXml("DAO_OPCIONES_XML", app, null, null, 0);
	String errado;
	try {
		errado = String.valueOf(DaoFactory.getInt("DAO_ERRADO", app));
	} catch (com.seldetra.framework.exception.DAOException e) {
		errado = "DAOException: " + e.getMessage();
	}
%>
<html>
<head><title>Data layer</title></head>
<body>
<h1>Data layer</h1>
<h2>Parameters (system <%= sistema %>)</h2>
<ul>
  <li>From the XML file: <span id="xml"><%= InitParameters.getValue("APP_NOMBRE") %></span>, unknown name: <span id="xmlUnknown"><%= InitParameters.getValue("NO_EXISTE") %></span></li>
  <li>From the database: <span id="db"><%= une(LoadInitialParametersDAO.findByApplication(sistema, null, "APP_NOMBRE", null), "valor") %></span>, unknown name: <span id="dbUnknown"><%= LoadInitialParametersDAO.findByApplication(sistema, null, "NO_EXISTE", null).size() %> rows</span></li>
</ul>
<h2>Cached lists</h2>
<ul>
  <li>APLICACIONES (query): <span id="list"><%= une(CacheManager.getList("APLICACIONES"), "label") %></span>, label of EJEMPLO: <span id="label"><%= new ActionBase().getDescripcionCache("APLICACIONES", "EJEMPLO") %></span></li>
  <li>APLICACIONES_ADMIN (store): <span id="listStore"><%= une(CacheManager.getList("APLICACIONES_ADMIN"), "codAplicacion") %></span>, unknown list: <span id="listUnknown"><%= CacheManager.getList("NO_EXISTE") %></span></li>
</ul>
<h2>Configurable DAO</h2>
<ul>
  <li>getArray: <span id="getArray"><%= une(DaoFactory.getArray("DAO_OPCIONES", app, null, null, 0), "descripcion") %></span></li>
  <li>getObject: <span id="getObject"><%= ((OpcionStrutsVO) DaoFactory.getObject("DAO_OPCIONES", app, null)).getDescripcion() %></span>, getFirstElement: <span id="getFirstElement"><%= ((OpcionStrutsVO) DaoFactory.getFirstElement("DAO_OPCIONES", app, null, null)).getUrl() %></span></li>
  <li>execute: <span id="execute"><%= resumen[0] + " " + resumen[1] %></span></li>
  <li>getInt: <span id="getInt"><%= DaoFactory.getInt("DAO_NUM_OPCIONES", app) %></span>, getString: <span id="getString"><%= DaoFactory.getString("DAO_MAYUSCULAS", new String[] { "hola" }) %></span>, getDouble: <span id="getDouble"><%= DaoFactory.getDouble("DAO_RAIZ", new String[] { "2.25" }) %></span></li>
  <li>getArrayXml: <span id="getArrayXml"><%= xml.docRpta.raiz.getXml().replace("<", "&lt;") %></span> (<span id="xmlCount"><%= xml.numeroMaxRegistros + " of " + xml.numeroTotalRegistros %></span>)</li>
  <li>A configuration whose PROCEDURE has no '=': <span id="wrongConfig"><%= errado %></span></li>
</ul>
</body>
</html>
