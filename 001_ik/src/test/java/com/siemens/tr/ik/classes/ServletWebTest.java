/*
 * Starts one embedded WebServer for the whole class with several small servlets and a SlowFilter,
 * then calls them over HTTP and checks status, headers and bodies. The servlets here are thin
 * subclasses that expose BaseServlet, ServletClass and the two download servlets through request
 * parameters. A log4j appender copies the package's log output into a shared StringWriter, so some
 * tests assert on logged text. All tests share the server, the download folder and DATA, which
 * start() prepares before any test runs. The log and the server's session persist between tests,
 * so a test that needs a clean login state calls newSession() first.
 */
package com.siemens.tr.ik.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.siemens.tr.ik.WebServer;
import com.siemens.tr.ik.exceptions.MessageLevel;
import com.siemens.tr.ik.exceptions.WebBundledException;
import com.siemens.tr.ik.exceptions.WebMessageException;
import com.siemens.tr.ik.global.DbInfo;
import com.siemens.tr.ik.handlers.Identifier;
import com.siemens.tr.ik.helper.StringManager;
import com.siemens.tr.ik.session2.beans.User;
import com.siemens.tr.ik.web.SlowFilter;
import com.siemens.tr.ik.web.response.ByteArrayWebResponse;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Over HTTP: BaseServlet, ServletClass with its message pages, file downloads,
 * SlowFilter and ByteArrayWebResponse.
 */
public class ServletWebTest {

	/**
	 * As a class rule the folder exists before start() runs and is removed after stop(); it holds
	 * both the download folder and the WEB-INF folder.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static WebServer server;
	private static File files;
	/**
	 * Never cleared, so it collects output from every test; assertions only look for contained
	 * text, never exact content.
	 */
	private static final StringWriter log = new StringWriter();
	/**
	 * Filled in start() with a repeating a..z pattern and used as both the downloadable file and
	 * the ByteArrayWebResponse body, so both tests compare against the same bytes.
	 */
	private static final byte[] DATA = new byte[20000];

	/** Writes the method, the login and act-as users and the identifier, or forwards to jspFN. */
	static class Base extends BaseServlet {
		public void performTask(HttpServletRequest request, HttpServletResponse response) {
			// A jspFN parameter switches to forwarding, and the early return keeps the text line
			// below from being written into the forwarded page.
			if (request.getParameter(TAG_JSPFN) != null) {
				setSortOption(request);
				forward2JSP(request, response);
				return;
			}
			Identifier id = createIdentifier(request);
			try {
				// Prints seven space-separated tokens; a missing user concatenates as "null", and
				// the last token is true when the identifier's unique key equals the session id.
				response.getWriter().print(request.getMethod() + " " + name(getLoginUser(request)) + " " + name(getActAsUser(request))
						+ " " + id.getUserName() + " " + id.getLogonUserName() + " " + id.getRemoteAddr()
						+ " " + request.getSession().getId().equals(id.uniqueKey()));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Lets the line above print "null" instead of failing when no one is logged in.
		 */
		private static String name(User user) {
			return user == null ? null : user.getUserName();
		}
	}

	/**
	 * Dispatches on the op parameter: "db", "msg", "fwd" and "xxfwd" each call one inherited
	 * method, and any other value builds an exception page, with "bundled" choosing
	 * WebBundledException at WARNING level.
	 */
	static class Servlet extends ServletClass {
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			String op = request.getParameter("op");
			String text = request.getParameter("text");
			if (op.equals("db")) {
				// The properties path is built from the prop parameter, so prop=voys reads
				// "voys/db.prop".
				Connection connection = dbInitialize(new DbInfo(request.getParameter("prop") + "/db.prop"), null);
				try {
					// Calling dbInitialize again with the open connection is expected to hand back
					// the same object, so a working database prints "true false".
					response.getWriter().print(connection == null ? "none"
							: (dbInitialize(null, connection) == connection) + " " + connection.isClosed());
					if (connection != null)
						connection.close();
				} catch (SQLException e) {
					throw new ServletException(e);
				}
			} else if (op.equals("msg")) {
				// The test expects this to render with title "ik", CSS class "ERROR" and text
				// "100-7: " followed by the escaped message.
				handleMessage(new ApplicationMessage("ik", "ERROR", "100", "7", text), request, response);
			} else if (op.equals("fwd")) {
				forward2JSP(request, response, null);
			} else if (op.equals("xxfwd")) {
				xx_forward2JSP(request, response, null);
			} else {
				WebMessageException e = op.equals("bundled") ? new WebBundledException(text, MessageLevel.WARNING) : new WebMessageException(text);
				// Names the bundle that the bundled exception resolves its key against; an unknown
				// key is expected to show as the key itself.
				request.setAttribute(Constants4Application.PARAM_PACKAGEPATH, "web.bundle");
				httpException(request, response, e, e.getJSPFileName());
			}
		}
	}

	/**
	 * Serves a file named by the name parameter from the temporary folder as text/plain.
	 */
	static class Download extends AbstractFileDownloadServlet {
		protected File getFile(HttpServletRequest request) {
			return new File(files, request.getParameter("name"));
		}

		protected String getContentType() {
			return "text/plain";
		}
	}

	/**
	 * The test expects "/files" to be joined under /download, so file=a.pdf redirects to
	 * /download/files/a.pdf.
	 */
	static class Redirect extends FileDownloadBaseServlet {
		protected String getPrefix(HttpServletRequest request) {
			return "/files";
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// The appender is attached before the server starts so the filter's and servlets' log
		// lines are captured from the first request.
		Logger.getLogger("com.siemens.tr.ik").addAppender(new WriterAppender(new SimpleLayout(), log));
		files = tmp.newFolder();
		for (int i = 0; i < DATA.length; i++)
			DATA[i] = (byte) ('a' + i % 26);
		Files.write(new File(files, "big.txt").toPath(), DATA);

		server = new WebServer();
		// Holds secret.txt; the forwarding tests check that no path variant ever returns its
		// content.
		File webInf = tmp.newFolder("WEB-INF");
		Files.write(new File(webInf, "secret.txt").toPath(), "secret".getBytes());
		// Mounted as a pre-resource at /WEB-INF so the temporary folder's contents appear at that
		// path inside the web application.
		server.context.getResources().addPreResources(new DirResourceSet(server.context.getResources(), "/WEB-INF", webInf.getPath(), "/"));
		server.serve("/base", new Base());
		// A second Base instance that no other test requests, so its initialisation happens during
		// initClearsTheCachedBundles.
		server.serve("/fresh", new Base());
		server.serve("/sc", new Servlet());
		server.serve("/file", new Download());
		server.serve("/dl", new Redirect());
		// Sleeps for the number of milliseconds given in ms, which gives the slow filter a request
		// of known length.
		server.serve("/slow", (request, response) -> Thread.sleep(Long.parseLong(request.getParameter("ms"))));
		server.serve("/bytes", new HttpServlet() {
			protected void doGet(HttpServletRequest request, HttpServletResponse response) {
				String type = request.getParameter("type");
				(type == null ? new ByteArrayWebResponse(DATA) : new ByteArrayWebResponse(DATA, type)).doResponse(request, response);
			}
		});
		FilterDef def = new FilterDef();
		def.setFilterName("slow");
		def.setFilter(new SlowFilter());
		// Sets the filter's limit to 300 ms, so a 0 ms request is not logged and a 600 ms request
		// is.
		def.addInitParameter("com.siemens.tr.ik.INFOSIZE", "300");
		server.context.addFilterDef(def);
		FilterMap map = new FilterMap();
		map.setFilterName("slow");
		// Only /slow passes through the filter.
		map.addURLPattern("/slow");
		server.context.addFilterMap(map);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Encodes every reserved character, including "/", so "/WEB-INF/x" is sent as "%2FWEB-INF%2Fx"
	 * and reaches the servlet as a single parameter value.
	 */
	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	@Test
	public void getAndPostReachPerformTaskWithTheSessionUsers() throws Exception {
		// A fresh session clears any earlier login, so every user token is "null" and only the
		// address is set.
		server.newSession();
		assertEquals("GET null null null null 127.0.0.1 true", server.get("/base").body());
		server.get("/login?user=ali");
		assertEquals("GET ali ali ali ali 127.0.0.1 true", server.get("/base").body());
		// With an act-as user, getActAsUser and the identifier's user name give the act-as user,
		// while getLoginUser and the logon user name still give the login user.
		server.get("/login?user=ali&actas=veli");
		assertEquals("POST ali veli veli ali 127.0.0.1 true", server.post("/base", "x=1").body());
	}

	@Test
	public void initClearsTheCachedBundles() throws Exception {
		StringManager before = StringManager.getManager("web.bundle", Locale.ENGLISH);
		assertSame(before, StringManager.getManager("web.bundle", Locale.ENGLISH));
		server.get("/fresh");
		assertNotSame(before, StringManager.getManager("web.bundle", Locale.ENGLISH));
	}

	@Test
	public void forward2JspCarriesTheSortOption() throws Exception {
		// The sort option flips the requested direction: SORTBY=ASC gives "+name" with DESC,
		// SORTBY=DESC gives "-name" with ASC, and with no SORTBY both are null.
		assertEquals("sortOption=+name direction=DESC", server.get("/base?jspFN=/web/echo.jsp&SORT=name&SORTBY=ASC").body().trim());
		assertEquals("sortOption=-name direction=ASC", server.get("/base?jspFN=/web/echo.jsp&SORT=name&SORTBY=DESC").body().trim());
		assertEquals("sortOption=null direction=null", server.get("/base?jspFN=/web/echo.jsp&SORT=name").body().trim());
		// an empty page name: forward fails with a WebMessageException that handleException logs
		WebServer.Response empty = server.get("/base?jspFN=");
		assertEquals(200, empty.status);
		assertEquals("", empty.body());
		assertTrue(log.toString().contains("WebMessageException: Unable to forward. Destination path : "));
	}

	@Test
	public void forward2JspKeepsRequestsOutOfWebInf() throws Exception {
		// Each variant, whether a doubled slash, an encoded hyphen, an encoded slash or a trailing
		// query, must end in an empty 200 response rather than the file's text.
		for (String name : new String[] {"/WEB-INF/secret.txt", "//WEB-INF/secret.txt", "/WEB%2DINF/secret.txt",
				"/WEB-INF%2Fsecret.txt", "/WEB-INF/secret.txt?/../.."}) {
			WebServer.Response page = server.get("/base?jspFN=" + enc(name));
			assertEquals(name, 200, page.status);
			assertEquals(name, "", page.body());
		}
	}

	@Test
	public void dbInitializeOpensAConnectionOnlyWhenNoneIsOpen() throws Exception {
		// prop=nosuch points at a missing properties file, so no connection is opened and the
		// servlet prints "none".
		assertEquals("true false", server.get("/sc?op=db&prop=voys").body());
		assertEquals("none", server.get("/sc?op=db&prop=nosuch").body());
	}

	@Test
	public void handleMessageShowsTheMessagePage() throws Exception {
		String body = server.get("/sc?op=msg&text=" + enc("<b>Kayıt yok</b>")).body();
		assertTrue(body, body.contains("<title>ik</title>"));
		// The markup in the text must come out escaped.
		assertTrue(body, body.contains("<p class=\"ERROR\">100-7: &lt;b&gt;Kayıt yok&lt;/b&gt;</p>"));
	}

	@Test
	public void guardedForward2JspSendsDisallowedNamesToNotFound() throws Exception {
		// An allowed page is forwarded normally; SORT without SORTBY leaves the sort option null.
		WebServer.Response page = server.get("/sc?op=fwd&jspFN=/web/echo.jsp&SORT=x");
		assertEquals(200, page.status);
		assertTrue(page.body().startsWith("sortOption=null"));
		// Paths into WEB-INF, paths climbing with "..", and a lower-case meta-inf must all get the
		// not-found page with status 404.
		for (String name : new String[] {"/WEB-INF/web.xml", "//WEB-INF/web.xml", "../web/echo.jsp", "/meta-inf/MANIFEST.MF"}) {
			WebServer.Response notFound = server.get("/sc?op=fwd&jspFN=" + enc(name));
			assertEquals(name, 404, notFound.status);
			assertTrue(notFound.body().contains("The page was not found."));
		}
		// A missing jspFN is also treated as not found, by both forward variants.
		assertEquals(404, server.get("/sc?op=fwd").status);
		assertEquals(404, server.get("/sc?op=xxfwd").status);
		assertEquals(404, server.get("/sc?op=xxfwd&jspFN=" + enc("/WEB-INF/web.xml")).status);
	}

	@Test
	public void httpExceptionShowsTheExceptionsMessagePage() throws Exception {
		WebServer.Response plain = server.get("/sc?op=plain&text=" + enc("<b>Kayıt yok</b>"));
		assertEquals(200, plain.status);
		assertTrue(plain.body(), plain.body().contains("<p class=\"error\"><img src=\"/include/images/error.gif\" alt=\"error\"> &lt;b&gt;Kayıt yok&lt;/b&gt;</p>"));
		server.newSession();
		String bundled = server.get("/sc?op=bundled&text=record.missing").body();
		assertTrue(bundled, bundled.contains("<p class=\"warning\"><img src=\"/include/images/question.gif\" alt=\"warning\"> Kayıt bulunamadı</p>"));
		// A key missing from the bundle is shown as the key text itself.
		assertTrue(server.get("/sc?op=bundled&text=no.such.key").body().contains("alt=\"warning\"> no.such.key</p>"));
	}

	@Test
	public void fileDownloadStreamsTheFileInline() throws Exception {
		WebServer.Response file = server.get("/file?name=big.txt");
		assertEquals(200, file.status);
		assertArrayEquals(DATA, file.bytes);
		assertTrue(file.header("Content-Type").startsWith("text/plain"));
		assertEquals("inline; filename=big.txt", file.header("Content-Disposition"));
		WebServer.Response missing = server.get("/file?name=missing.txt");
		// A file that does not exist yields an empty body.
		assertEquals(0, missing.bytes.length);
	}

	@Test
	public void fileDownloadBaseRedirectsToTheDownloadArea() throws Exception {
		WebServer.Response redirect = server.get("/dl?file=a.pdf");
		assertEquals(302, redirect.status);
		assertEquals("http://127.0.0.1/download/files/a.pdf", redirect.header("Location"));
	}

	@Test
	public void slowFilterLogsOnlyRequestsSlowerThanItsLimit() throws Exception {
		assertEquals(300L, SlowFilter.INFOSIZE);
		server.get("/slow?ms=0");
		assertFalse(log.toString().contains("SLOW JSP INVOKATION"));
		server.get("/slow?ms=600");
		// The pattern requires a WARN line with the message, a duration formatted as 00:0s:mmm
		// (about 00:00:6xx for a 600 ms sleep) and the full request URL.
		assertTrue(log.toString(), log.toString().matches("(?s).*WARN - SLOW JSP INVOKATION  00:0\\d:\\d{3} " + server.url("/slow") + "\\s.*"));
	}

	@Test
	public void byteArrayWebResponseWritesTheBytesWithItsContentType() throws Exception {
		WebServer.Response typed = server.get("/bytes?type=application/pdf");
		assertEquals("application/pdf", typed.header("Content-Type"));
		assertArrayEquals(DATA, typed.bytes);
		assertEquals("text/plain", server.get("/bytes").header("Content-Type"));
	}
}
