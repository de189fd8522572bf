<%@ page contentType="text/html; charset=UTF-8" import="com.siemens.tr.ik.report.jasper.*" %>
<% String uri = (String) request.getAttribute("javax.servlet.forward.request_uri"); %>
<html>
<head><title>Reports</title></head>
<body>
<ul>
<% for (int i = 0; i < ExportMethod.methods.length; i++) {
     String type = ExportMethod.methods[i].getType(); %>
<li><a href="<%= uri %>?<%= BaseReportServlet.REPORT_TYPE %>=<%= type %>"><%= type %></a></li>
<% } %>
</ul>
</body>
</html>
