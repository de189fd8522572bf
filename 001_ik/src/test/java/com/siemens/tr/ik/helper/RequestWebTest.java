/*
 * Starts one embedded WebServer for the class, with a lambda handler per path. Each handler calls
 * a request helper and prints the results as one plain-text line, so every test compares a single
 * string. The /back, /list and /detail handlers keep state in the HTTP session, so those tests
 * call newSession first, and the order of their requests matters. /strings and /msg look strings
 * up by package path and client, and the tests expect a /login request with a locale to change the
 * lookups that follow in the same session.
 */
package com.siemens.tr.ik.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.siemens.tr.ik.WebServer;
import com.siemens.tr.ik.classes.Buttons;
import com.siemens.tr.ik.classes.Constants4Application;
import com.siemens.tr.ik.classes.Utils4Application;
import com.siemens.tr.ik.misc.CompositeMessage;
import com.siemens.tr.ik.misc.MessageType;
import com.siemens.tr.ik.misc.SimpleMessage;
import com.siemens.tr.ik.param.DataType;
import com.siemens.tr.ik.param.ParameterType;
import com.siemens.tr.ik.session2.beans.Client;

import java.util.Date;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Over HTTP: request parameters (DataType, currencyValue, Buttons, RequestUtils,
 * Utils4Application) and messages with the strings of StringManager4DB.
 */
public class RequestWebTest {

	private static WebServer server;

	/** A parameter type that keeps what the extractors set. */
	static class Type implements ParameterType {
		/**
		 * Fields the DataType extractors write into; the /param handler prints i, d and s after
		 * the value, which shows the field each type used.
		 */
		int i;
		double d;
		String s;
		Date date;

		public DataType getDataType() { return null; }
		public String getName() { return null; }
		public String getGroupName() { return null; }
		public boolean isVisible() { return true; }
		public boolean isSearchKey() { return false; }
		public boolean isRequired() { return false; }
		public String getInitialStringValue() { return s; }
		public double getInitialDoubleValue() { return d; }
		public int getInitialIntValue() { return i; }
		public Date getInitialDateValue() { return date; }
		/**
		 * The boolean comes back from the int field, and any non-zero value is true.
		 */
		public boolean getInitialBooleanValue() { return i != 0; }
		public Object getInitialValue() { return null; }
		public long getId() { return 0; }
		/**
		 * The text is parsed by StringUtils.str2Date with no pattern, so its default handling for
		 * the locale decides the stored date.
		 */
		public void setInitialDateValue(String string, Locale locale) { date = StringUtils.str2Date(string, null, locale); }
		public void setInitialIntValue(int i) { this.i = i; }
		public void setInitialDoubleValue(double v) { d = v; }
		public void setInitialStringValue(String string) { s = string; }
		public void setInitialDateValue(Date date) { this.date = date; }
		/**
		 * Unparsable text falls back to 0, and the double setter does the same.
		 */
		public void setInitialIntValue(String intValue) { i = Utils.str2Int(intValue, 0); }
		public void setInitialDoubleValue(String doubleValue) { d = Utils.str2Double(doubleValue, 0); }
	}

	@BeforeClass
	public static void start() throws Exception {
		server = new WebServer();
		server.serve("/param", (request, response) -> {
			// type is a numeric code; the chosen DataType reads its own request field into t, and
			// the value is then extracted from t.
			DataType type = DataType.getByValue(Integer.parseInt(request.getParameter("type")));
			Type t = new Type();
			type.setRequestValue(t, request);
			Object value = type.extractValue(t);
			// Dates print as dd.MM.yyyy and other values through string concatenation, followed by
			// i, d and s separated by spaces.
			response.getWriter().print((value instanceof Date ? StringUtils.formatDate((Date) value, "dd.MM.yyyy") : value)
					+ " " + t.i + " " + t.d + " " + t.s);
		});
		// Prints the amount that currencyValue builds from price_integer and price_decimal.
		server.serve("/currency", (request, response) -> response.getWriter().print(Utils.currencyValue("price", request)));
		server.serve("/buttons", (request, response) -> {
			// Buttons reads its fields from the request; the final value checks that the request
			// attribute Buttons.BUTTONS holds this same instance.
			Buttons b = new Buttons(request);
			response.getWriter().print("save=" + b.isSave() + " delete=" + b.isDelete() + " insert=" + b.isInsert() + " page=" + b.getPage()
					+ " op=" + b.getOp().name() + " action=" + b.getAction() + " " + (request.getAttribute(Buttons.BUTTONS) == b));
		});
		server.serve("/back", (request, response) -> {
			// Stores the current list URL in the session under BACK2LIST, and the handler prints
			// it back.
			RequestUtils.addBack2List(request);
			response.getWriter().print(request.getSession().getAttribute(RequestUtils.BACK2LIST));
		});
		server.serve("/list", (request, response) -> {
			// Prints the submit check before setBackServletPath, so the check is made against the
			// path stored by the previous request.
			response.getWriter().print(Utils4Application.isFormSubmit(request));
			Utils4Application.setBackServletPath(request);
		});
		server.serve("/detail", (request, response) -> {
			// Records in the session map, under the detail URL, the list URL it was reached from.
			Utils4Application.addBack2Map(request);
			response.getWriter().print(Utils4Application.isFormSubmit(request) + " "
					+ request.getSession().getAttribute(Utils4Application.BACK2MAP));
		});
		server.serve("/strings", (request, response) -> {
			// Package path and the optional client are set as request attributes, and
			// StringManager4DB.getManager reads them to choose the strings.
			request.setAttribute(Constants4Application.PARAM_PACKAGEPATH, request.getParameter("pkg"));
			if (request.getParameter("client") != null) {
				request.setAttribute(Constants4Application.PARAM_SESSION2CLIENT, new Client(Long.parseLong(request.getParameter("client"))));
			}
			response.getWriter().print(StringManager4DB.getManager(request).getString(request.getParameter("key")));
		});
		server.serve("/msg", (request, response) -> {
			request.setAttribute(Constants4Application.PARAM_PACKAGEPATH, "web.bundle");
			request.setAttribute(Constants4Application.PARAM_SESSION2CLIENT, new Client(7));
			StringManager strings = StringManager4DB.getManager(request);
			// A composite message with no key; each requested type adds one simple message to it.
			CompositeMessage all = (CompositeMessage) MessageType.COMPOSITE.messageInstance(null);
			String n = request.getParameter("n");
			for (String name : request.getParameterValues("type")) {
				// Any name other than ERROR or WARNING becomes FATAL.
				MessageType type = name.equals("ERROR") ? MessageType.ERROR : name.equals("WARNING") ? MessageType.WARNING : MessageType.FATAL;
				SimpleMessage m = (SimpleMessage) type.messageInstance(request.getParameter("key"));
				// When n is absent, the pattern gets a null value; the last test expects
				// formatting to fail then.
				m.addPattern("n", n == null ? null : Integer.valueOf(n));
				m.addPattern("day", StringUtils.str2Date(request.getParameter("day"), request.getLocale()));
				// The bundled key is looked up in the chosen strings, and the placeholders are
				// then filled in the request locale.
				m.setContent(m.message(strings.getString(m.getBundledMessage()), request.getLocale()));
				all.addMessage(m);
			}
			// Prints the composite's resulting type, whether it holds ERROR and FATAL, then the
			// joined content.
			response.getWriter().print(all.getMessageType().name() + " " + all.hasMessageType(MessageType.ERROR) + " "
					+ all.hasMessageType(MessageType.FATAL) + " " + all.getContent());
		});
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void eachDataTypeTakesItsOwnRequestField() throws Exception {
		// type=5 uses initialIntValue, so 42 ends up both in i and as the value.
		assertEquals("42 42 0.0 ", server.post("/param", "type=5&initialIntValue=42").body());
		// type=1 reads initialBooleanValue into i (1 gives true), and the separate
		// initialIntValue=0 has no effect.
		assertEquals("true 1 0.0 ", server.post("/param", "type=1&initialBooleanValue=1&initialIntValue=0").body());
		assertEquals("false 0 0.0 ", server.post("/param", "type=1&initialBooleanValue=0").body());
		// type=4 takes the string field and ignores the list field; type=3 takes the list text
		// instead and also stores it in s.
		assertEquals("abc 0 0.0 abc", server.post("/param", "type=4&initialStringValue=abc&initialListValue=x").body());
		assertEquals("a;b 0 0.0 a;b", server.post("/param", "type=3&initialStringValue=x&initialListValue=a;b").body());
		// With a decimal comma, 3,5 parses to 3.5, and an empty value gives 0.0.
		assertEquals("3.5 0 3.5 ", server.post("/param", "type=2&initialDoubleValue=3,5").body());
		assertEquals("0.0 0 0.0 ", server.post("/param", "type=2&initialDoubleValue=").body());
		// type=0 parses the date, which prints back in the same dd.MM.yyyy form.
		assertEquals("31.12.2020 0 0.0 ", server.post("/param", "type=0&initialDateValue=31.12.2020").body());
	}

	@Test
	public void currencyValueJoinsTheIntegerAndDecimalFields() throws Exception {
		// The thousands dot in the integer part is dropped and the decimal field follows a point,
		// so 1.234 and 05 give 1234.05; an empty integer part counts as 0.
		assertEquals("1234.05", server.post("/currency", "price_integer=1.234&price_decimal=05").body());
		assertEquals("0.5", server.post("/currency", "price_integer=&price_decimal=5").body());
		// Without price_decimal the handler throws, and the server answers 500 with the exception
		// name in the body.
		WebServer.Response missing = server.post("/currency", "price_integer=3");
		assertEquals(500, missing.status);
		assertTrue(missing.body().contains("NullPointerException"));
	}

	@Test
	public void buttonsReadButtonsPageOpAndAction() throws Exception {
		// btnSave, and btnDelete.y as sent by an image button, both count as pressed; OP=copy maps
		// to COPY and PAGE parses to 3.
		assertEquals("save=true delete=true insert=false page=3 op=COPY action=LIST true",
				server.post("/buttons", "btnSave=Kaydet&btnDelete.y=4&PAGE=3&OP=copy&ACTION=LIST").body());
		// An empty OP gives DEFAULT, a missing PAGE gives -1 and a missing ACTION an empty string.
		assertEquals("save=false delete=false insert=false page=-1 op=DEFAULT action= true", server.post("/buttons", "OP=").body());
	}

	@Test
	public void back2ListKeepsTheLastListWithItsFirstParameter() throws Exception {
		server.newSession();
		// Only the path and its first parameter are kept, so a=1&b=2 stores /back?a=1; each call
		// replaces the entry, and with no parameters the stored URL ends in ?.
		assertEquals("[/back?a=1]", server.get("/back?a=1&b=2").body());
		assertEquals("[/back?a=3]", server.get("/back?a=3").body());
		assertEquals("[/back?]", server.get("/back").body());
	}

	@Test
	public void backMapRemembersTheFirstListOfADetailAndFormSubmitItsOwnPath() throws Exception {
		server.newSession();
		// The same path with the same first parameter counts as a form submit (q=a twice), while
		// q=b does not. A detail keeps the list it was first reached from: id=5 stays with q=a
		// after q=b is listed, and the new id=6 takes q=b.
		assertEquals("false", server.get("/list?q=a").body());
		assertEquals("true", server.get("/list?q=a&page=2").body());
		assertEquals("false {/detail?id=5=/list?q=a}", server.get("/detail?id=5&x=1").body());
		assertEquals("false", server.get("/list?q=b").body());
		assertEquals("false {/detail?id=5=/list?q=a}", server.get("/detail?id=5").body());
		assertTrue(server.get("/detail?id=6").body().contains("/detail?id=6=/list?q=b"));
	}

	@Test
	public void stringManager4DBTakesTheClientStringsInTheProfilesLocale() throws Exception {
		server.newSession();
		// Before any login, client 7 gets the local variant; after /login with locale=de it gets
		// the text for that locale, another client gets the base text, an unknown key returns the
		// key itself, and no client gives the local variant.
		assertEquals("Merhaba (local)", server.get("/strings?pkg=web.bundle&client=7&key=greeting").body());
		server.get("/login?user=ayse&client=7&locale=de");
		assertEquals("Hallo", server.get("/strings?pkg=web.bundle&client=7&key=greeting").body());
		assertEquals("Merhaba", server.get("/strings?pkg=web.bundle&client=8&key=greeting").body());
		assertEquals("no.such.key", server.get("/strings?pkg=web.bundle&client=7&key=no.such.key").body());
		assertEquals("Merhaba (local)", server.get("/strings?pkg=web.bundle&key=greeting").body());
		// no client strings in the package: the local strings
		assertEquals("Merhaba (plain)", server.get("/strings?pkg=web.plain&client=7&key=greeting").body());
	}

	@Test
	public void messagesFillTheirBundledPatterns() throws Exception {
		server.get("/login?user=mehmet&client=7&locale=de");
		// ERROR plus WARNING gives the type COMPOSITE, holding ERROR but not FATAL; each message
		// is prefixed by <br>, and n=1234 is grouped as 1.234 in the German form expected after
		// logging in with locale=de.
		assertEquals("COMPOSITE true false <br>1.234 Einträge, 31.12.2020<br>1.234 Einträge, 31.12.2020",
				server.get("/msg?type=ERROR&type=WARNING&key=count&n=1234&day=31.12.2020").body());
		// Leaving out n makes the pattern value null; formatting fails with a 500 whose body shows
		// the escaped placeholder name.
		WebServer.Response noCount = server.get("/msg?type=ERROR&key=count&day=31.12.2020");
		assertEquals(500, noCount.status);
		assertTrue(noCount.body().contains("Object is null for find: &lt;n&gt;"));
	}
}
