<%@ page contentType="text/html; charset=UTF-8" import="com.siemens.tr.ik.helper.*, com.siemens.tr.ik.helper.tree.*, java.sql.Connection" %>
<%! void tree(EntityTreeNodeWrapper node, JspWriter out) throws java.io.IOException {
  out.print("<li id=\"" + node.getUnique() + "\"><input type=\"checkbox\" name=\"node\" value=\"" + node.getId() + "\" " + node.getSelected() + ">" + node.getName());
  if (!node.getIsLeaf()) {
    out.print("<ul>");
    for (Object child : node.getChilds())
      tree((EntityTreeNodeWrapper) child, out);
    out.print("</ul>");
  }
  out.print("</li>");
} %>
<% String sel = Utils.getNullStr(request.getParameter("sel"), "");
   FormFields fields = (FormFields) request.getAttribute("fields");
   String[] codes = {"06", "34"}, names = {"Ankara", "İstanbul"}; %>
<form name="f">
<p><%= JspUtil.fillCheckBox("agree", "34", sel) %></p>
<p><select name="city"><%= JspUtil.fillComboBox(codes, names, sel) %></select></p>
<p><%= JspUtil.fillRadioGroup("where", codes, sel, names) %></p>
<p><%= JspUtil.input4Currency("price", Utils.getNullStr(request.getParameter("price"), "")) %></p>
<p><%= JspUtil.input4Date("day", Utils.getNullStr(request.getParameter("day"), ""), "f.day", true) %></p>
<p><select name="code"><%= JspUtil.sql2ComboBox((Connection) request.getAttribute("connection"), "select CODE, NAME from WEB_CITY order by CODE", "CODE", "NAME", sel) %></select></p>
<p><%= fields.get("NAME").getRemark() %>: <%= Tag.getInputText("name", request.getParameter("name")) %> <%= fields.get("nosuch").getRemark() %></p>
<ul><% tree((EntityTreeNodeWrapper) request.getAttribute("tree"), out); %></ul>
<p>parent=<%= ((EntityTreeNodeWrapper) ((EntityTreeNodeWrapper) request.getAttribute("leaf")).getParent()).getName() %></p>
</form>
