<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://seldetra.com/tags/forms" prefix="f" %>
<jsp:useBean id="formulario" class="com.seldetra.example.Formulario" scope="request"/>
<%
	// What Struts does for an action form: fill it from the posted fields and keep it under its key.
	org.apache.struts.util.RequestUtils.populate(formulario, request);
	request.setAttribute(org.apache.struts.taglib.html.Constants.BEAN_KEY, formulario);
	boolean consulta = request.getParameter("consulta") != null; // view only: lists disabled, no buttons
	String campo = request.getParameter("campo"); // a searcher on this property (tests of failing uses)
%>
<html>
<head><title>Seldetra: forms tags</title><base href="<%= request.getContextPath() %>/"><script src="_commons/js/seldetra.js"></script></head>
<body>
<form name="formulario" method="post" action="tags/forms.jsp">
<f:form type="formulario" width="700" pageTitle="Clientes" pageSubTitle="Datos del cliente" subOption="yes" hideButtomMenu="false">
	<f:section caption="Cliente " property="codigo" type="seccion">
		<f:row>
			<f:text property="nombre" mandatory="true" maxlength="40" size="30" widthlabel="20%"/>
			<f:password property="clave" label="Clave" redisplay="false"/>
		</f:row>
		<f:row>
			<f:textArea property="descripcion" rows="2" cols="30" style="width:200px"/>
			<f:checkbox property="activo" label="Estado" labelright="activo" style="margin:2px"/>
		</f:row>
		<f:row height="30">
			<f:radio property="sexo" value="M" styleId="sexoM" label="Masculino"/>
			<f:radio property="sexo" value="F" styleId="sexoF" label="Femenino"/>
		</f:row>
		<f:row>
			<f:calendar property="fechaInicio" dataType="date"/>
			<f:write property="compania"/>
		</f:row>
		<f:row>
			<f:label value="Documentos"/>
			<f:img property="logo" label="Logo" width="40" border="0" styleId="logo"/>
			<f:file property="archivo" label="Archivo"/>
		</f:row>
		<f:row>
			<f:searcher propertyA="codigo" propertyB="nombreCliente" sizeA="6" sizeB="30" function="buscarCliente()"/>
			<f:cell colspan="2" nowrap="true">Busque el cliente por su código</f:cell>
		</f:row>
		<% if (campo != null) { %><f:row><f:searcher propertyA="<%= campo %>"/></f:row><% } if (request.getParameter("fuera") != null) { %><f:searcher propertyA="codigo"/><% } %>
		<f:rowButton align="center">
			<f:button name="btnAgregar"/>
		</f:rowButton>
	</f:section>
	<f:section caption="Productos" type="seccion">
		<f:row>
			<f:selectOrderDouble beanListA="formulario" propertyListA="productos" propertyListB="seleccionados"
				nameListA="disponibles" nameListB="seleccionados" titleListA="Disponibles" titleListB="Elegidos" multiple="true"
				disabled="<%= consulta %>"/>
		</f:row>
		<f:row><f:section caption="Resumen"><f:row><f:cell colspan="2"/></f:row></f:section></f:row>
		<f:row>
			<f:tabs id="pestanas">
				<f:tab caption="Contacto">
					<f:section caption="Persona de contacto">
						<f:row><f:text property="nombreCliente" label="Empresa"/></f:row>
						<f:row><f:calendar property="fechaFin" label="Vence" popup="true"/></f:row>
						<f:row><f:cell colspan="2">Sin pendientes</f:cell></f:row>
					</f:section>
				</f:tab>
				<f:tab caption="Notas">
					<f:section caption="Notas del cliente">
						<f:row><f:label value="Sin notas"/></f:row>
						<f:row><f:selectOrderDouble beanListA="formulario" propertyListA="planes" propertyListB="seleccionados"
							nameListA="planes" nameListB="planesElegidos"/></f:row>
					</f:section>
				</f:tab>
			</f:tabs>
		</f:row>
	</f:section>
	<% if (!consulta) { %><f:sectionButton>
		<f:button name="btnGrabar"/>
		<f:submit name="btnBuscar"/>
	</f:sectionButton><% } %>
</f:form>
</form>
</body>
</html>
