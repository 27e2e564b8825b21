<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.ArrayList,com.seldetra.example.extra.Pedido" %>
<%@ taglib uri="http://www.seldetra.com/tags/extra" prefix="extra" %>
<%-- A tab group and two dynamic tables over the 25 orders kept in session: one with nested
     columns, one configured from the XML string in the request attribute "configResumen". --%>
<%
  ArrayList pedidos = (ArrayList) session.getAttribute("pedidos");
  if (pedidos == null) {
    pedidos = Pedido.lista(25);
    session.setAttribute("pedidos", pedidos);
  }
  request.setAttribute("configResumen", "<configuracion>"
      + "<tablaDinamica codigo='resumen' titulo='Resumen' datos='pedidos' ambito='session'"
      + " urlNavegacion='extraWeb.jsp' ancho='400' lineasPorPagina='5' seleccion='simple'>"
      + "<columaTabla titulo='Cliente' propiedadBean='cliente' ordenable='true'/>"
      + "<columaTabla titulo='Importe' propiedadBean='importe' tipoDato='number' formato='0.0' halign='right'/>"
      + "<columaTabla titulo='Fecha' propiedadBean='fecha' tipoDato='date' formato='yyyy-MM-dd'/>"
      + "</tablaDinamica></configuracion>");
  if (request.getParameter("roto") != null) // a table whose data is not a list
    request.setAttribute("configResumen", "<configuracion><tablaDinamica datos='configResumen' ambito='request'/></configuracion>");
  String fila = request.getParameter("fila");
  String[] marcados = request.getParameterValues("chk_pedidos");
  String marcado = request.getParameter("rad_resumen");
%>
<html>
<head><title>Pedidos</title><script src="_commons/js/seldetra.js"></script></head>
<body>
<h1>Pedidos</h1>
<extra:tabGroup nombre="pestanias" defaultTab="1" ancho="600" altura="150" scroll="no">
  <extra:tab title="Inicio" url="index.jsp"/>
  <extra:tab title="Componente" url="visual?class=com.seldetra.example.extra.ComponenteEjemplo&task=saludar"/>
  <extra:tab title="Accion" url="ejemplo.do"/>
</extra:tabGroup>
<% if (fila != null) { Pedido p = (Pedido) pedidos.get(Integer.parseInt(fila)); %>
<p id="detalle">Pedido <%= p.getNumero() %> de <%= p.getCliente() %></p>
<% } %>
<% if (marcados != null) { %>
<p id="marcados">Marcados:<% for (String m : marcados) { %> <%= ((Pedido) pedidos.get(Integer.parseInt(m))).getNumero() %><% } %></p>
<% } %>
<% if (marcado != null) { %>
<p id="marcado">Elegido: <%= ((Pedido) pedidos.get(Integer.parseInt(marcado))).getNumero() %></p>
<% } %>
<form action="extraWeb.jsp" method="get">
<extra:tablaDinamica codigo="pedidos" titulo="Pedidos" datos="pedidos" ambito="session"
    urlNavegacion="extraWeb.jsp" ancho="600" lineasPorPagina="10" seleccion="multiple">
  <extra:columnaTabla titulo="Numero" propiedadBean="numero" ordenable="true" halign="right"/>
  <extra:columnaTabla titulo="Cliente" propiedadBean="cliente" ordenable="true"
      linkHtml="true" urlLinkHtml="$extraWeb.jsp?fila=#fila"/>
  <extra:columnaTabla titulo="Importe" propiedadBean="importe" tipoDato="number" formato="#,##0.00"
      ordenable="true" halign="right">importe con impuestos</extra:columnaTabla>
  <extra:columnaTabla titulo="Fecha" propiedadBean="fecha" tipoDato="date" formato="dd/MM/yyyy"
      ordenable="true"/>
</extra:tablaDinamica>
<extra:tablaDinamica configuracion="configResumen"/>
<input type="submit" id="ver" value="Ver marcados">
</form>
<p id="fin">Fin de la lista de pedidos</p>
</body>
</html>
