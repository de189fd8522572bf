<%@ page contentType="text/plain; charset=UTF-8" %>sortOption=<%= request.getAttribute("sortOption") %> direction=<%= request.getAttribute("direction4" + request.getParameter("SORT")) %>
