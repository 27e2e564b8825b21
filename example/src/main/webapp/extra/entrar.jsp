<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.adm.interfaz.UsuarioVO" %>
<%-- Logs a user in: the session attribute "user" that VisualComponentServlet and ActionBase read. --%>
<%
  UsuarioVO usuario = new UsuarioVO();
  usuario.setPerfil(request.getParameter("perfil") == null ? "ADMIN" : request.getParameter("perfil"));
  session.setAttribute("user", usuario);
%>
<html><body><p id="usuario">Usuario con perfil <%= usuario.getPerfil() %></p></body></html>
