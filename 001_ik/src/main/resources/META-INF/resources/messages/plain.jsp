<%@ page contentType="text/html; charset=UTF-8" import="com.siemens.tr.ik.exceptions.*" %>
<%! static String html(Object o) {
  return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
} %>
<% Throwable exception = (Throwable) request.getAttribute(PageContext.EXCEPTION);
   MessageLevel level = exception instanceof WebMessageException ? ((WebMessageException) exception).getLevel() : MessageLevel.ERROR; %>
<html>
<head><title><%= level.getName() %></title></head>
<body>
<p class="<%= level.getName() %>"><img src="<%= request.getContextPath() + level.getImagePath() %>" alt="<%= level.getName() %>"> <%= html(exception.getMessage()) %></p>
</body>
</html>
