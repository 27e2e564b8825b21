<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://seldetra.com/tags/html" prefix="h" %>
<jsp:useBean id="formulario" class="com.seldetra.example.Formulario" scope="request"/>
<% request.setAttribute(org.apache.struts.taglib.html.Constants.BEAN_KEY, formulario); %>
<html>
<head><title>Seldetra: html tags</title><base href="<%= request.getContextPath() %>/"><script src="_commons/js/seldetra.js"></script></head>
<body>
<form name="formulario" method="post" action="tags/html.jsp">
<h:body pageTitle="Clientes" pageSubTitle="Datos del cliente">
	<table>
		<tr><td>Nombre</td><td><h:text property="nombre" size="30" maxlength="40" styleClass="campo"/></td></tr>
		<tr><td>Clave</td><td><h:password property="clave" redisplay="false"/></td></tr>
		<tr><td>Archivo</td><td><h:file property="archivo"/></td></tr>
		<tr><td colspan="2"><h:selectOrder beanListA="formulario" propertyListA="productos" propertyListB="seleccionados"
			nameListA="disponibles" nameListB="seleccionados" titleListA="Disponibles" titleListB="Elegidos"
			labelA="label" valueA="value" sizeList="5" multiple="true" sorteable="true" enableOrderSection="true"/></td></tr>
	</table>
</h:body>
<h:footer>
	<h:button name="btnGrabar"/>
	<h:submit name="btnBuscar" title="Buscar clientes" onclick="this.blur()"/>
</h:footer>
</form>
</body>
</html>
