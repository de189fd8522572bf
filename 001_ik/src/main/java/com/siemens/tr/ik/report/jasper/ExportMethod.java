/*
 * Fixed set of report output kinds, each pairing a type key with a factory for its JasperReports
 * exporter and the response content type. forType looks up a kind by key among the listed
 * constants. getExporter builds a new exporter on each call, so exporter parameters set for one
 * request are not shared with another.
 */
package com.siemens.tr.ik.report.jasper;

import java.util.function.Supplier;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;

public class ExportMethod{

	public static final ExportMethod XLS_EXPORT = new ExportMethod("xls", JRXlsExporter::new, "application/msexcel");
	public static final ExportMethod PDF_EXPORT = new ExportMethod("pdf",JRPdfExporter::new, "application/pdf");
	public static final ExportMethod HTML_EXPORT = new ExportMethod("html",JRHtmlExporter::new, "text/html");

	/**
	 * Lookup order for forType; a method missing from this array cannot be selected by type.
	 */
	public static final ExportMethod[] methods =
			new ExportMethod[]{PDF_EXPORT, XLS_EXPORT,HTML_EXPORT};
 
	private String type;
	
	private String contentType;

	private Supplier<JRExporter> exporter;

	protected ExportMethod(String key, Supplier<JRExporter> exporter, String contentType){
		this.type = key;
		this.contentType = contentType;
		this.exporter = exporter;
	}
	
	public String getType() {
		return type;
	}

	public JRExporter getExporter(){
		return exporter.get();
	}

	public String getContentType(){
		return contentType;
	}
	
	public static ExportMethod forType(String type) {
		for (int i = 0; i < methods.length; i++) {
			ExportMethod method = methods[i];
			// Exact, case-sensitive match; a null or unknown type matches nothing and the loop
			// ends returning null.
			if ( method.getType().equals(type) )
				return method;
		}
		return null;
	}
}
