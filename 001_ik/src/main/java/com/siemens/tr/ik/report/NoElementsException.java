/*
 * Report error type with an optional message and no added state.
 */
package com.siemens.tr.ik.report;

public class NoElementsException extends ReportException {

	public NoElementsException() {
		super();
	}

	public NoElementsException(String message) {
		super(message);
	}
}
