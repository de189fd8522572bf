/*
 * Runs the library's pages and extra test servlets in one embedded Tomcat and drives them over
 * HTTP as a single browser would. The constructor sets up the host, the resources and the /login
 * servlet. Callers add servlets with serve, call start, send get or post requests, and call stop
 * at the end. All requests share one cookie manager, so a session cookie set by one reply goes out
 * with the next request until newSession clears it.
 */
package com.siemens.tr.ik;

import com.siemens.tr.ik.classes.Constants4Application;
import com.siemens.tr.ik.session2.beans.Client;
import com.siemens.tr.ik.session2.beans.User;
import com.siemens.tr.ik.session2.beans.UserProfile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Embedded Tomcat for the web tests: 127.0.0.1 on a free port, serving the library's pages
 * (META-INF/resources) at the root and the test pages (test resources web/) under /web.
 * Requests ask for Turkish (Accept-Language: tr) and keep the session cookie.
 * GET /login?user=U[&actas=A][&client=C&locale=L] signs U in (with a profile for client C in locale L).
 */
public class WebServer {

	/**
	 * A servlet body written as a lambda; it may throw checked exceptions, which the wrapper turns
	 * into RuntimeException.
	 */
	public interface Handler {
		void handle(HttpServletRequest request, HttpServletResponse response) throws Exception;
	}

	/**
	 * The raw body stays as bytes, and the connection is kept so headers can be read after the
	 * body.
	 */
	public static class Response {
		public int status;
		public byte[] bytes;
		public HttpURLConnection connection;

		/**
		 * Always decodes as UTF-8, whatever charset the reply declares.
		 */
		public String body() {
			return new String(bytes, StandardCharsets.UTF_8);
		}

		public String header(String name) {
			return connection.getHeaderField(name);
		}
	}

	public final Tomcat tomcat = new Tomcat();
	public final Context context;
	/**
	 * A null store gives the default in-memory store, and ACCEPT_ALL keeps every cookie the server
	 * sets, including the session cookie.
	 */
	private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	public WebServer() throws Exception {
		tomcat.setBaseDir(Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "tomcat").toString());
		tomcat.setHostname("127.0.0.1");
		// Port 0 asks the system for a free port; url reads the bound port from the connector
		// after start.
		tomcat.setPort(0);
		tomcat.getConnector().setProperty("address", "127.0.0.1");
		context = tomcat.addWebapp("", new File(WebServer.class.getResource("/META-INF/resources").toURI()).getPath());
		((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
		WebResourceRoot resources = new StandardRoot(context);
		// Pre-resources are looked up before the web app's own, so files from the test web
		// directory appear under /web.
		resources.addPreResources(new DirResourceSet(resources, "/web",
				new File(WebServer.class.getResource("/web").toURI()).getPath(), "/"));
		context.setResources(resources);
		serve("/login", (request, response) -> {
			List profiles = new ArrayList();
			// A client parameter needs a locale parameter as well; the same profile list goes to
			// the user and to any act-as user.
			if (request.getParameter("client") != null) {
				profiles.add(new UserProfile(new Client(Long.parseLong(request.getParameter("client"))),
						new Locale(request.getParameter("locale"))));
			}
			request.getSession().setAttribute(User.class.getName(), new User(request.getParameter("user"), profiles));
			// Stored under the key that SessionIdentifier reads, so the act-as name becomes its
			// user name.
			if (request.getParameter("actas") != null) {
				request.getSession().setAttribute(Constants4Application.PARAM_ACTAS_USER,
						new User(request.getParameter("actas"), profiles));
			}
		});
	}

	public void serve(String path, HttpServlet servlet) {
		Tomcat.addServlet(context, path, servlet);
		context.addServletMappingDecoded(path, path);
	}

	public void serve(String path, Handler handler) {
		serve(path, new HttpServlet() {
			protected void service(HttpServletRequest request, HttpServletResponse response) {
				// Set before the handler runs, so a handler can still change it.
				response.setContentType("text/plain; charset=UTF-8");
				try {
					handler.handle(request, response);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public void start() throws Exception {
		tomcat.start();
	}

	public void stop() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + path;
	}

	/** Starts a new session: the next request sends no session cookie. */
	public void newSession() {
		cookies.getCookieStore().removeAll();
	}

	public Response get(String path) throws Exception {
		return send("GET", path, null);
	}

	public Response post(String path, String form) throws Exception {
		return send("POST", path, form);
	}

	private Response send(String method, String path, String form) throws Exception {
		// Installed on every send, because the default cookie handler is shared by the whole JVM.
		CookieHandler.setDefault(cookies);
		HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
		// Redirects come back as they are, so tests can check the 3xx status and the Location
		// header.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod(method);
		connection.setRequestProperty("Accept-Language", "tr");
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		Response response = new Response();
		response.connection = connection;
		response.status = connection.getResponseCode();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// getInputStream throws for 4xx and 5xx replies, so those read the error stream instead;
		// that stream may be null when there is no body, and then bytes stays empty.
		try (InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			if (in != null) {
				in.transferTo(bytes);
			}
		}
		response.bytes = bytes.toByteArray();
		return response;
	}
}
