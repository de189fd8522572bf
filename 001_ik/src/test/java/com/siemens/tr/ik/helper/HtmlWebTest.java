/*
 * Runs an embedded WebServer with one servlet at /html, which sets request attributes and forwards
 * to /web/html.jsp; the tests then match fixed fragments of the rendered HTML. Class setup creates
 * and fills a two-row city table through the connection described by voys/db.prop before the
 * server starts, and teardown stops the server and then drops the table, so every test depends on
 * that database. For each request the servlet builds new form fields, a wrapped copy of the node
 * tree with the node named by the node parameter selected, and an open connection for the page. It
 * closes that connection once the forward returns.
 */
package com.siemens.tr.ik.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.siemens.tr.ik.WebServer;
import com.siemens.tr.ik.classes.BaseServlet;
import com.siemens.tr.ik.global.DbInfo;
import com.siemens.tr.ik.helper.tree.EntityTreeNode;
import com.siemens.tr.ik.helper.tree.EntityTreeNodeWrapper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Over HTTP: a page that uses JspUtil (with a combo box from a Firebird table), Tag,
 * FormFields and EntityTreeNodeWrapper.
 */
public class HtmlWebTest {

	private static WebServer server;

	/**
	 * Minimal tree node: the user object is the name, children come from DefaultMutableTreeNode,
	 * and the transaction, sid and permission methods return fixed values, so only id, name and
	 * children matter.
	 */
	static class Node extends DefaultMutableTreeNode implements EntityTreeNode {
		private long id;

		Node(long id, String name, Node... children) {
			super(name);
			this.id = id;
			for (Node child : children)
				add(child);
		}

		public String getName() { return (String) getUserObject(); }
		/**
		 * Returns DefaultMutableTreeNode's own children field, not a copy.
		 */
		public List getChilds() { return children; }
		public long getId() { return id; }
		public void setId(long newId) { id = newId; }
		public String getEntityTransaction() { return null; }
		public void setEntityTransaction(String entityTransaction) { }
		public String getSid() { return null; }
		public void setSid(String sid) { }
		public boolean canDelete(Object user) { return false; }
		public boolean canUpdate(Object user) { return false; }
		public boolean isSecureBean() { return false; }
		public void validateSid(String sid) { }
	}

	/**
	 * Held as a constant so that the servlet can also wrap this leaf on its own and the page can
	 * show its parent.
	 */
	private static final Node CANKAYA = new Node(61, "Çankaya");
	/**
	 * Ids 1, 6 and 61 form the Ankara branch, and 34 is a second leaf; the same nodes serve all
	 * requests, and selection is set on the wrappers built for each request.
	 */
	private static final Node TREE = new Node(1, "Türkiye", new Node(6, "Ankara", CANKAYA), new Node(34, "İstanbul"));

	/** Prepares the form fields, the tree (node selected) and a connection for /web/html.jsp. */
	static class Html extends BaseServlet {
		public void performTask(HttpServletRequest request, HttpServletResponse response) {
			// A language code, then one text field with name, label, hint, size 20 and type
			// String; the page reads it as the fields attribute.
			FormFields fields = new FormFields("tr");
			fields.add("name", "Adı", "Adınızı yazınız", 20, "String");
			request.setAttribute("fields", fields);
			EntityTreeNodeWrapper tree = new EntityTreeNodeWrapper(TREE);
			// str2Long falls back to -1 when node is absent or not numeric, and no node has id -1,
			// so nothing is selected.
			select(tree, Utils.str2Long(request.getParameter("node"), -1));
			request.setAttribute("tree", tree);
			request.setAttribute("leaf", new EntityTreeNodeWrapper(CANKAYA));
			// A connection is opened for each request and is used by the page's SQL combo box.
			Connection connection = DBUtil.handleDBConnection(new DbInfo("voys/db.prop"));
			request.setAttribute("connection", connection);
			// finally closes the connection after the page has rendered, and also when the forward
			// throws.
			try {
				forward(request, response, "/web/html.jsp");
			} finally {
				DBUtil.close(null, null, connection);
			}
		}

		/**
		 * Visits the wrapper tree depth first and sets every node's flag, true only where the id
		 * matches; the ids are unique, so at most one node ends up selected.
		 */
		private static void select(EntityTreeNodeWrapper node, long id) {
			node.setSelected(node.getId() == id);
			for (Object child : node.getChilds())
				select((EntityTreeNodeWrapper) child, id);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		Connection connection = DBUtil.handleDBConnection(new DbInfo("voys/db.prop"));
		// recreate table replaces any existing WEB_CITY. NAME uses a Turkish single-byte character
		// set, so the dotted İ has to survive the round trip through the database.
		connection.createStatement().execute(
				"recreate table WEB_CITY (CODE varchar(2) not null primary key, NAME varchar(40) character set WIN1254)");
		PreparedStatement ps = connection.prepareStatement("insert into WEB_CITY (CODE, NAME) values (?, ?)");
		// The rows are inserted with 34 first, yet the expected option lists show 06 first.
		String[][] rows = {{"34", "İstanbul"}, {"06", "Ankara"}};
		for (String[] row : rows) {
			ps.setString(1, row[0]);
			ps.setString(2, row[1]);
			ps.executeUpdate();
		}
		// Statement and connection are closed before the server starts; the servlet opens its own
		// connection.
		DBUtil.close(null, ps, connection);
		server = new WebServer();
		server.serve("/html", new Html());
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// The server stops before the drop, so no request is still using the table.
		server.stop();
		Connection connection = DBUtil.handleDBConnection(new DbInfo("voys/db.prop"));
		connection.createStatement().execute("drop table WEB_CITY");
		connection.close();
	}

	/**
	 * Returns the text after the first from, up to the next to; for example, between("<b>x</b>",
	 * "<b>", "</b>") gives x.
	 */
	private static String between(String text, String from, String to) {
		int start = text.indexOf(from) + from.length();
		return text.substring(start, text.indexOf(to, start));
	}

	@Test
	public void formHelpersMarkTheChosenValueAndEscapeTheInput() throws Exception {
		// sel=34 must mark only the 34 entries as checked or selected, price and day must return
		// in their inputs unchanged, and name appears with its label and an error text.
		String page = server.get("/html?sel=34&price=12,50&day=31.12.2020&name=Ali").body();
		assertTrue(page, page.contains("<INPUT TYPE=\"CHECKBOX\" CHECKED NAME=\"agree\" value=\"34\" >"));
		assertTrue(page.contains("<select name=\"city\"><OPTION VALUE=\"06\">Ankara</OPTION><OPTION VALUE=\"34\" SELECTED >İstanbul</OPTION></select>"));
		assertTrue(page.contains("<INPUT TYPE=\"RADIO\" NAME=\"where\" value=\"06\" >Ankara<INPUT TYPE=\"RADIO\" CHECKED NAME=\"where\" value=\"34\" >İstanbul"));
		assertTrue(page.contains("<input type= text name = \"price\" value = \"12,50\" maxlength=15 size=11 class=\"font_currency\""));
		assertTrue(page.contains("<input type= text name = \"day\" value = \"31.12.2020\" maxlength=10 size=10 class=\"font_date\" ><a href=\"javascript:show_calendar('f.day');\""));
		assertTrue(page.contains("Adı: <input type= \"text\" name = \"name\" value=\"Ali\" > Error: Bulunamdi"));

		// An empty sel selects nothing, and a name carrying markup comes back with its quote and
		// angle brackets as entities, so it stays inside the value attribute.
		page = server.get("/html?sel=&name=" + URLEncoder.encode("\"><script>x</script>", StandardCharsets.UTF_8)).body();
		assertFalse(page.contains("CHECKED"));
		assertFalse(page.contains("SELECTED"));
		assertTrue(page.contains("value=\"&quot;&gt;&lt;script&gt;x&lt;/script&gt;\""));
	}

	@Test
	public void sql2ComboBoxListsTheTableRows() throws Exception {
		// The options come from the table rows; sel=34 marks only that row, and the unknown code
		// 99 marks none.
		assertEquals("<OPTION  VALUE=\"06\" >Ankara</OPTION><OPTION  VALUE=\"34\" SELECTED >İstanbul</OPTION>",
				between(server.get("/html?sel=34").body(), "<select name=\"code\">", "</select>"));
		assertEquals("<OPTION  VALUE=\"06\" >Ankara</OPTION><OPTION  VALUE=\"34\" >İstanbul</OPTION>",
				between(server.get("/html?sel=99").body(), "<select name=\"code\">", "</select>"));
	}

	@Test
	public void entityTreeWrapperWrapsChildrenAndParents() throws Exception {
		String page = server.get("/html?node=61").body();
		// Nested li items carry ids of the form id_simple class name, and only node 61 has a
		// checked box; between stops at the first </ul> followed by a newline, which closes the
		// outer list.
		assertEquals("<li id=\"1_HtmlWebTest$Node\"><input type=\"checkbox\" name=\"node\" value=\"1\" >Türkiye<ul>"
				+ "<li id=\"6_HtmlWebTest$Node\"><input type=\"checkbox\" name=\"node\" value=\"6\" >Ankara<ul>"
				+ "<li id=\"61_HtmlWebTest$Node\"><input type=\"checkbox\" name=\"node\" value=\"61\" checked>Çankaya</li></ul></li>"
				+ "<li id=\"34_HtmlWebTest$Node\"><input type=\"checkbox\" name=\"node\" value=\"34\" >İstanbul</li></ul></li>",
				between(page, "<ul>", "</ul>\n"));
		// The leaf wrapper resolves its parent's name, which the page prints as parent=Ankara.
		assertTrue(page.contains("parent=Ankara"));
	}
}
