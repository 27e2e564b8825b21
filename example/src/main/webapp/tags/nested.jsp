<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-nested" prefix="nested" %>
<%@ taglib uri="http://seldetra.com/tags/nested" prefix="n" %>
<jsp:useBean id="formulario" class="com.seldetra.example.Formulario" scope="request"/>
<html>
<head><title>Seldetra: nested tags</title><base href="<%= request.getContextPath() %>/"><script src="_commons/js/seldetra.js"></script></head>
<body>
<form name="formulario" method="post" action="tags/nested.jsp">
<nested:root name="formulario">
	<nested:nest property="direccion">
		<p>Calle: <n:nestedText property="calle" size="40"/></p>
		<p>Desde: <n:nestedCalendar property="fecha"/></p>
	</nested:nest>
</nested:root>
</form>
</body>
</html>
