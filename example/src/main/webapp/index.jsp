<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.seldetra.framework.parameters.InitParameters,com.seldetra.framework.web.taglib.properties.TagsProperties,org.apache.log4j.Logger" %>
<html>
<head><title>Seldetra example</title></head>
<body>
<h1><%= InitParameters.getValue("APP_NOMBRE") %></h1>
<ul>
  <li>Data source: <span id="dataSource"><%= InitParameters.getValue("initialParameters.dataSource") %></span></li>
  <li>log4j configured: <span id="log4j"><%= Logger.getRootLogger().getAllAppenders().hasMoreElements() %></span></li>
  <li>Empty list text of the tags: <span id="tags"><%= TagsProperties.getInstance().getMsgNavigatorListEmpty() %></span></li>
</ul>
</body>
</html>
