<%@ page contentType="text/html; charset=UTF-8" import="com.siemens.tr.ik.classes.ApplicationMessage" %>
<%! static String html(Object o) {
  return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
} %>
<% ApplicationMessage msg = (ApplicationMessage) request.getAttribute("applicationMessage"); %>
<html>
<head><title><%= html(msg.getApplicationName()) %></title></head>
<body>
<p class="<%= html(msg.getType()) %>"><%= html(msg.getMainCode()) %>-<%= html(msg.getSubCode()) %>: <%= html(msg.getMessage()) %></p>
</body>
</html>
