package com.siemens.tr.ik.handlers;

/**
 * A database operation of a handler failed.
 */
public class HandlingException extends Exception {

	public HandlingException(Throwable cause) {
		super(cause);
	}
}
