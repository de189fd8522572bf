/*
 * Base JasperReports data source that carries a Locale set at construction, which subclasses may
 * change through the protected setter.
 */
package com.siemens.tr.ik.report.jasper;

import java.util.Locale;

import net.sf.jasperreports.engine.JRDataSource;

public abstract class AbstractDataSource implements JRDataSource{

	private Locale locale;

	protected AbstractDataSource(Locale locale) {
		setLocale(locale);
	}


	public Locale getLocale() {
		return locale;
	}

	protected void setLocale(Locale locale) {
		this.locale = locale;
	}
}
