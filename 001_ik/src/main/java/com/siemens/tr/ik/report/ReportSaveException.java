/*
 * Thrown by Report.saveTo when rendered report text cannot be written.
 */
package com.siemens.tr.ik.report;

public class ReportSaveException extends ReportException {

	public ReportSaveException(String message) {
		super(message);
	}

	public ReportSaveException() {
		super();
	}
}
