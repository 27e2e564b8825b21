<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.seldetra.example.Datos" %>
<%@ taglib uri="http://seldetra.com/tags/utility" prefix="u" %>
<jsp:useBean id="formulario" class="com.seldetra.example.Formulario" scope="request"/>
<%
	request.setAttribute(org.apache.struts.taglib.html.Constants.BEAN_KEY, formulario);
	request.setAttribute("ventas", Datos.ventas("1"));
	request.setAttribute("ventasLight", Datos.ventas("1"));
	request.setAttribute("ventasOcultas", Datos.ventas("0"));
	request.setAttribute("montos", Datos.montos());
	request.setAttribute("regiones", Datos.regiones());
	request.setAttribute("meses", Datos.meses());
%>
<html>
<head><title>Seldetra: utility tags</title><base href="<%= request.getContextPath() %>/"><script src="_commons/js/seldetra.js"></script></head>
<body>
<form name="utilidades" method="post" action="tags/utility.jsp">
<h3>Fecha</h3>
<u:calendar property="fechaInicio" styleClass="fecha" mandatory="true"/>
<u:calendar property="direccion.fecha" styleClass="fecha" mandatory="true"/>
<h3>Enlaces</h3>
<p><u:callUrl link="tags/utility.jsp" property="codigo,nombre" styleId="enlace">Ver cliente</u:callUrl></p>
<p><u:callFunction linkfunction="verCliente" property="codigo,nombre" styleClass="enlace">Abrir cliente</u:callFunction></p>
<h3>Paneles</h3>
<u:rollDown name="panelNotas" text="Notas" width="300" show="true">Cliente desde 2019.</u:rollDown>
<u:popUp name="ayuda" text="Ayuda" title="Ayuda" width="300" height="120">Elija un cliente de la lista.</u:popUp>
<u:dragDrop name="cuadro">Cuadro que se puede mover</u:dragDrop>
<h3>Ventas</h3>
<u:navigator name="ventas" id="N" action="tags/utility.jsp" pagesize="4" width="600"
	groupingProperty="region,ciudad" browseProperty="region,ciudad,codigo" dataProperty="ventas" flagProperty="visible"
	header="Region,Ciudad,Codigo,Ventas" widthProperty="30%,30%,20%,20%"
	styleBrowse="browse" styleData="data" styleDetail="detail"
	functionname="verCiudad" fieldLink="ciudad" fieldLinkUrl="codigo" defValueBrowse="-" defValueData="0"/>
<h3>Ventas (navegador ligero)</h3>
<u:navigatorLight name="ventasLight" nameDetail="ventasDetalle" id="L" action="tags/utility.jsp"
	actionDetail="tags/utility.jsp?detalle=1" linkShowDetail="codigo" pagesize="3" width="600"
	groupingProperty="region,ciudad" browseProperty="region,ciudad,codigo" dataProperty="ventas" flagProperty="visible"
	header="Region,Ciudad,Codigo,Ventas" widthProperty="30%,30%,20%,20%"
	styleBrowse="browse" styleData="data" styleDetail="detail"
	functionname="verCiudad" fieldLink="ciudad" fieldLinkUrl="codigo" defValueBrowse="-" defValueData="0"/>
<%-- a list whose rows are all collapsed shows nothing --%>
<u:navigatorLight name="ventasOcultas" nameDetail="ventasDetalle" id="O" action="tags/utility.jsp"
	actionDetail="tags/utility.jsp?detalle=1" linkShowDetail="codigo" pagesize="3"
	groupingProperty="region,ciudad" browseProperty="region,ciudad,codigo" dataProperty="ventas" flagProperty="visible"/>
<%-- a list that ends in a group row, without link functions --%>
<% request.setAttribute("ventasFin", new java.util.ArrayList(Datos.ventas("1").subList(2, 4))); %>
<u:navigator name="ventasFin" id="F" groupingProperty="region,ciudad" browseProperty="region,ciudad,codigo" dataProperty="ventas" flagProperty="visible"/>
<u:navigatorLight name="ventasFin" id="G" groupingProperty="region,ciudad" browseProperty="region,ciudad,codigo" flagProperty="visible"/>
<u:navigator name="ventasFin" id="U" groupingProperty="region" browseProperty="region,codigo" flagProperty="visible"/>
<h3>Montos por mes</h3>
<u:crossTable name="montos" rowLabel="Region" rowProperty="region" colProperty="mes" dataProperty="monto"
	rowGroupingProperty="grupoRegion" colGroupingProperty="grupoMes" totalLabel="Total" defDataValue="-"
	styleClass1="par" styleClass2="impar" styleClassHeader="cabecera" styleClassTotal="total" width="300"/>
<u:crossTableBean name="montos" rowname="regiones" colname="meses" rowProperty="region" colProperty="mes"
	dataProperty="monto" rowLabelProperty="nombre" colLabelProperty="nombreMes" rowsLabel="Region" colsLabel="Mes"
	rowGroupingProperty="grupoRegion" colGroupingProperty="grupoMes" totalLabel="Total" defDataValue="-"
	styleClass1="par" styleClass2="impar" styleClassHeader="cabecera" styleClassTotal="total" width="300"/>
<%-- no column title; the rows' null element is a totals row --%>
<% java.util.ArrayList regionesTotal = Datos.regiones(); regionesTotal.add(null); request.setAttribute("regionesTotal", regionesTotal); %>
<u:crossTableBean name="montos" rowname="regionesTotal" colname="meses" rowProperty="region" colProperty="mes" dataProperty="monto"
	rowLabelProperty="nombre" colLabelProperty="nombreMes" rowsLabel="Zona" totalLabel="Suma" styleClassHeader="cabecera" styleClassTotal="total"/>
</form>
</body>
</html>
