/*
 * Starts an embedded WebServer once per class with two handlers. The first, /report, is a
 * BaseReportServlet subclass that fills a list design compiled at startup into a temporary folder.
 * The second, /text, builds a Report from an HTML template, saves it to a file and returns the
 * file's content. Rows reach both as repeated row parameters of the form name:value. The tests
 * check per-type headers, pdf, xls and html content, separate results for concurrent users, the
 * list page for unknown types, and the failure of saving into a missing folder.
 */
package com.siemens.tr.ik.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.siemens.tr.ik.WebServer;
import com.siemens.tr.ik.helper.FileUtils;
import com.siemens.tr.ik.report.jasper.AbstractDataSource;
import com.siemens.tr.ik.report.jasper.BaseReportServlet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Over HTTP: a BaseReportServlet filling the shipped list design (pdf, xls, html), its report
 * list page, and a text report (Report, Format, Table, Row, Column, Primitive) saved to a file.
 */
public class ReportWebTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static WebServer server;
	private static File jasper;

	/** Rows "name:value" of the request, the value a number shown in the data source's locale. */
	static class Rows extends AbstractDataSource {
		private final String[] rows;
		/**
		 * Starts before the first row; JasperReports calls next before reading fields, which moves
		 * it to 0.
		 */
		private int index = -1;

		Rows(Locale locale, String[] rows) {
			super(locale);
			// getParameterValues gives null when there is no row parameter; the empty array then
			// yields a report without rows.
			this.rows = rows == null ? new String[0] : rows;
		}

		public boolean next() {
			return ++index < rows.length;
		}

		public Object getFieldValue(JRField field) {
			String[] row = rows[index].split(":");
			// A field named name gets the part before the colon. Any other field gets the part
			// after it, parsed as a double and formatted in the data source's locale; the tests
			// expect 1234.5 to appear as 1.234,5.
			return field.getName().equals("name") ? row[0] : NumberFormat.getInstance(getLocale()).format(Double.parseDouble(row[1]));
		}
	}

	static class ListReport extends BaseReportServlet {
		protected File reportFile() {
			// Returns the design compiled in start, so requests rely on start having run first.
			return jasper;
		}

		protected JRDataSource dataSource(HttpServletRequest request, HttpServletResponse response) {
			return new Rows(request.getLocale(), request.getParameterValues("row"));
		}

		/**
		 * The title request parameter becomes the report parameter TITLE; a missing title gives
		 * null.
		 */
		protected Map parameters(HttpServletRequest request) {
			Map parameters = new HashMap();
			parameters.put("TITLE", request.getParameter("title"));
			return parameters;
		}
	}

	static class TextReport extends Report {
		private final String title;
		private final Collection rows;

		TextReport(Format format, String title, Collection rows) {
			super(format);
			this.title = title;
			this.rows = rows;
		}

		public FormatElement[] buildElements() {
			// The elements in order are the %title% placeholder, a table named rows, and the
			// %class% placeholder set to row, which the tests expect as the class of each TR.
			return new FormatElement[] {new Primitive("%title%", title), new Table("rows", rows), new Primitive("%class%", "row")};
		}
	}

	private static Format template() throws Exception {
		return Format.createFormat(new File(ReportWebTest.class.getResource("/web/report.html").toURI()));
	}

	@BeforeClass
	public static void start() throws Exception {
		// The design is compiled once for all tests, before the server takes its first request.
		jasper = new File(tmp.getRoot(), "list.jasper");
		JasperCompileManager.compileReportToFile(
				new File(ReportWebTest.class.getResource("/com/siemens/tr/ik/report/jasper/list.jrxml").toURI()).getPath(), jasper.getPath());
		server = new WebServer();
		server.serve("/report", new ListReport());
		server.serve("/text", (request, response) -> {
			Collection rows = new ArrayList();
			// Each row parameter, such as Ali:$5, becomes a Row named row with the two columns Ali
			// and $5.
			for (String row : request.getParameterValues("row")) {
				String[] nv = row.split(":");
				rows.add(new Row("row", Arrays.asList(new Column(nv[0]), new Column(nv[1]))));
			}
			// Every request writes the same file, and the response returns its content read back.
			File file = new File(tmp.getRoot(), "report.html");
			new TextReport(template(), request.getParameter("title"), rows).saveTo(file);
			response.getWriter().print(FileUtils.readFile(file.getPath()));
		});
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void reportServletExportsTheFilledReport() throws Exception {
		WebServer.Response pdf = server.get("/report?type=pdf&title=Sales&row=Ali:1234.5&row=Veli:7");
		assertEquals("application/pdf", pdf.header("Content-Type"));
		assertEquals("inline; filename=list.pdf", pdf.header("Content-Disposition"));
		// Numbers must appear grouped with a dot and with a comma decimal, so 1234.5 shows as
		// 1.234,5.
		String text = new PdfTextExtractor(new PdfReader(pdf.bytes)).getTextFromPage(1);
		assertTrue(text, text.contains("Sales") && text.contains("Ali") && text.contains("1.234,5") && text.contains("Veli"));

		// Run twice, so a second xls export from the same servlet must give the same cells as the
		// first.
		for (int i = 0; i < 2; i++) {
			WebServer.Response xls = server.get("/report?type=xls&title=Sales&row=Ali:1234.5");
			assertEquals("application/msexcel", xls.header("Content-Type"));
			assertEquals("inline; filename=list.xls", xls.header("Content-Disposition"));
			HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls.bytes)).getSheetAt(0);
			String cells = "";
			// Collects the non-empty string cells row by row, each followed by |, so the title,
			// name and value give Sales|Ali|1.234,5|.
			for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++)
				for (int c = 0; sheet.getRow(r) != null && c < sheet.getRow(r).getLastCellNum(); c++)
					if (sheet.getRow(r).getCell(c) != null && !sheet.getRow(r).getCell(c).getStringCellValue().isEmpty())
						cells += sheet.getRow(r).getCell(c).getStringCellValue() + "|";
			assertEquals("Sales|Ali|1.234,5|", cells);
		}

		// The Turkish title is sent UTF-8 encoded, and the page is decoded as ISO-8859-9; the
		// letters must survive both steps.
		WebServer.Response html = server.get("/report?type=html&title=" + URLEncoder.encode("Satışlar", StandardCharsets.UTF_8) + "&row=Ali:1234.5");
		assertEquals("text/html", html.header("Content-Type"));
		String page = new String(html.bytes, Charset.forName("ISO-8859-9"));
		assertTrue(page, page.contains("Satışlar") && page.contains("Ali") && page.contains("1.234,5"));

		// With no row and an empty title, the page must still be a complete html document without
		// rows.
		String empty = new String(server.get("/report?type=html&title=").bytes, Charset.forName("ISO-8859-9"));
		assertTrue(empty, empty.contains("<html>") && !empty.contains("Ali"));
	}

	@Test
	public void usersAtOnceGetTheirOwnPdfInTurkish() throws Exception {
		String title = "Şubat ayı stoğu İĞ";
		ExecutorService users = Executors.newFixedThreadPool(6);
		List<Future<byte[]>> pdfs = new ArrayList<Future<byte[]>>();
		for (int i = 0; i < 6; i++) {
			// Each user sends its own row, User i with value i. The check below fails if a pdf
			// holds the next user's row, with (i + 1) % 6 wrapping 5 around to 0.
			String query = "/report?type=pdf&title=" + URLEncoder.encode(title, StandardCharsets.UTF_8) + "&row=User" + i + ":" + i;
			pdfs.add(users.submit(() -> server.get(query).bytes));
		}
		for (int i = 0; i < 6; i++) {
			String text = new PdfTextExtractor(new PdfReader(pdfs.get(i).get())).getTextFromPage(1);
			assertTrue(text, text.contains(title) && text.contains("User" + i) && !text.contains("User" + (i + 1) % 6));
		}
		users.shutdown();
	}

	@Test
	public void anUnknownTypeShowsTheReportList() throws Exception {
		// Both an unknown type and a missing type show the list page, with one link per supported
		// type.
		for (String query : new String[] {"?type=doc", ""}) {
			String page = server.get("/report" + query).body();
			for (String type : new String[] {"pdf", "xls", "html"})
				assertTrue(page, page.contains("<li><a href=\"/report?type=" + type + "\">" + type + "</a></li>"));
		}
	}

	@Test
	public void textReportFillsTheTemplateAndSavesIt() throws Exception {
		// A $ in a value must reach the output unchanged, and each row becomes a TR with the class
		// from %class%.
		assertEquals("<html><head><title>Sales</title></head>\n<body><table>\n"
				+ "<TR class=row><TD>Ali</TD><TD>$5</TD></TR><TR class=row><TD>Veli</TD><TD>7</TD></TR>\n</table></body></html>\n",
				server.get("/text?title=Sales&row=Ali:$5&row=Veli:7").body());
		// An empty title leaves an empty title element.
		assertTrue(server.get("/text?title=&row=Ali:1").body().startsWith("<html><head><title></title>"));
	}

	@Test(expected = ReportSaveException.class)
	public void savingToAMissingFolderFails() throws Exception {
		// The parent folders do not exist, so saveTo fails with ReportSaveException.
		new TextReport(template(), "x", new ArrayList()).saveTo(new File(tmp.getRoot(), "no/such/report.html"));
	}
}
