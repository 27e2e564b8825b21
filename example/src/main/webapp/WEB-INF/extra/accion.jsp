<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- What the Struts action /ejemplo.do (AccionEjemplo, an ActionBase) found. --%>
<html>
<head><title>Accion de ejemplo</title></head>
<body>
<ul>
  <li>APP_NOMBRE: <span id="nombre"><%= request.getAttribute("nombre") %></span></li>
  <li>EJEMPLO_LINEAS: <span id="entero"><%= request.getAttribute("entero") %></span></li>
  <li>EJEMPLO_TASA: <span id="decimal"><%= request.getAttribute("decimal") %></span></li>
  <li>Perfil del usuario: <span id="perfil"><%= request.getAttribute("perfil") %></span></li>
  <li>Descripcion en el cache: <span id="descripcion"><%= request.getAttribute("descripcion") %></span></li>
</ul>
</body>
</html>
