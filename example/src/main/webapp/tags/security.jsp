<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.seldetra.example.Datos" %>
<%@ taglib uri="http://seldetra.com/tags/security" prefix="s" %>
<html>
<head><title>Seldetra: security tags</title><base href="<%= request.getContextPath() %>/"><script src="_commons/js/seldetra.js"></script></head>
<body>
<%-- The login of a user who works with profile P1: the session objects the login application leaves. --%>
<% Datos.entrar(session, "P1", false); %>
<div id="aplicaciones"><s:appMenu styleClass="menu"/></div>
<div id="menu"><s:optionMenu/></div>
<s:validateUser rol="ADMIN,JEFE" perfil="P1">
	<s:validationGranted><p id="rol">Acceso de administrador</p></s:validationGranted>
	<s:validationDenied><p id="rol">Sin acceso de administrador</p></s:validationDenied>
</s:validateUser>
<s:validateUser perfil="P9">
	<s:validationGranted><p id="perfil">Acceso con el perfil P9</p></s:validationGranted>
	<s:validationDenied><p id="perfil">Sin acceso con el perfil P9</p></s:validationDenied>
</s:validateUser>
<s:validateUser opcion="O2,O5">
	<s:validationGranted><p id="opcion">Puede ver los reportes</p></s:validationGranted>
	<s:validationDenied><p id="opcion">No puede ver los reportes</p></s:validationDenied>
</s:validateUser>
<s:validateUser retornar="true">
	<s:validationGranted><p id="retornar">Permitido sin condiciones</p></s:validationGranted>
</s:validateUser>
<%-- The login of a user with two profiles configured who has not chosen one yet. --%>
<% Datos.entrar(session, null, true); %>
<div id="perfiles"><s:optionMenu/></div>
<%-- The same user once profile P1 is chosen. --%>
<% Datos.entrar(session, "P1", true); %>
<div id="elegido"><s:optionMenu/></div>
</body>
</html>
