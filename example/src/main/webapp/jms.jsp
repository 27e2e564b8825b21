<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.seldetra.framework.extra.ClaseBaseFramework,com.seldetra.framework.extra.io.JmsQueueClient,com.seldetra.framework.extra.web.taglibs.TagSupportBase" %>
<%-- Three messages sent through the framework's helpers to the queue that WEB-INF/jetty-env.xml binds
     (connection factory jms/ConnectionFactory, queue jms/ColaSeldetra, on the broker that JmsBroker
     starts), read back in order; then a read without waiting of the emptied queue. --%>
<%
	String factoria = "jms/ConnectionFactory", nombreCola = "jms/ColaSeldetra";
	new ClaseBaseFramework().sendJmsMessage(factoria, nombreCola, "uno");
	new TagSupportBase().sendJmsMessage(factoria, nombreCola, "dos");
	JmsQueueClient cola = new JmsQueueClient(factoria, nombreCola);
	cola.open();
	String leidos, vacia;
	try {
		cola.sendTextMessage("tres");
		leidos = cola.readTextMessage(true) + "," + cola.readTextMessage(true) + "," + cola.readTextMessage(true);
		vacia = String.valueOf(cola.readTextMessage(false));
	} finally {
		cola.close();
	}
%>
<html>
<head><title>JMS</title></head>
<body>
<p>Read: <span id="leidos"><%= leidos %></span></p>
<p>Then, without waiting: <span id="vacia"><%= vacia %></span></p>
</body>
</html>
