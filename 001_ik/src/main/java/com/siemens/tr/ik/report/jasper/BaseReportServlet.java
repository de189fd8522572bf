/*
 * Serves a JasperReports report over HTTP. The type request parameter selects an export method,
 * and subclasses supply the report file, the data source and, optionally, the parameters. The
 * filled report is streamed to the response with a matching content type and file name. A missing
 * type or report file falls back to the report list page.
 */
package com.siemens.tr.ik.report.jasper;

import com.siemens.tr.ik.classes.BaseServlet;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;

public abstract class BaseReportServlet extends BaseServlet {

	public static final String REPORT_TYPE = "type";

	public void performTask(HttpServletRequest request, HttpServletResponse response){
		String type = request.getParameter(REPORT_TYPE);
		ExportMethod method = ExportMethod.forType( type );
		File reportFile = reportFile();

		// forType returns null for an absent or unknown type such as type=doc, so either failure
		// leads to the listing page instead of an export.
		if (method == null || !reportFile.exists()){
			forward(request, response, "/config/report/reports.jsp");
		}
		else {
			JRDataSource dataSource = dataSource( request, response );
			Map parameters = parameters( request );
			export( dataSource, method, reportFile, parameters, response);
		}
	}
	
	protected abstract File reportFile();

	protected abstract JRDataSource dataSource(HttpServletRequest request, HttpServletResponse response);

	protected Map parameters(HttpServletRequest request){
		return new HashMap();
	}

	protected void export(JRDataSource dataSource, ExportMethod method, File reportFile, Map parameters, HttpServletResponse response) {

		try {
			response.setContentType(method.getContentType());
			String name = reportFile.getName();
			// Base name up to the first dot, so sales.jasper gives sales and the download is named
			// sales.pdf for type pdf; a name without a dot makes substring throw.
			String fn = name.substring(0, name.indexOf("."));
			String ext = method.getType();
			
			response.setHeader("Content-Disposition","inline; filename=" +fn +"." + ext );
			
			JasperPrint print =
					JasperManager.fillReport(
							reportFile+"",
							parameters,
							dataSource);
			JRExporter exporter = method.getExporter();
			exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, response.getOutputStream());
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
			// Output uses the ISO-8859-9 (Latin-5 Turkish) encoding; the HTML image-alignment flag
			// is set whatever the exporter type.
			exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "ISO-8859-9");
			exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
			exporter.exportReport();

		} catch (JRException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints the base-name derivation for a sample path; here it prints x.
	 */
	public static void main(String[] args){
		File f = new File("c:/x.txt");
		String name = f.getName();
		String s =  name.substring(0, name.indexOf("."));
		System.out.println(s);
	}
}
