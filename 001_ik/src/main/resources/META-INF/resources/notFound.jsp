<%@ page contentType="text/html; charset=UTF-8" %>
<% response.setStatus(HttpServletResponse.SC_NOT_FOUND); %>
<html>
<head><title>Not found</title></head>
<body><p>The page was not found.</p></body>
</html>
