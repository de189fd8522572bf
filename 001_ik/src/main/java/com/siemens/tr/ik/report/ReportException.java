/*
 * Abstract root of report errors; only its subclasses can be thrown.
 */
package com.siemens.tr.ik.report;

public abstract class ReportException extends Exception {

	public ReportException(String message) {
		super(message);
	}

	public ReportException() {
		super();
	}
}
