/*
 * Validation exception that only passes its message up to BeanValidationException.
 */
package com.siemens.tr.ik.exceptions;

import com.siemens.tr.ik.validator.BeanValidationException;

public class SIDValidationException extends BeanValidationException{

	/**
	 * @param message
	 */
	public SIDValidationException(String message) {
		super(message);
	}

}
