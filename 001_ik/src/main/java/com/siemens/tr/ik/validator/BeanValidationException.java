/*
 * Validation failure for a bean, carrying a message, one invalid field or a list of them.
 */
package com.siemens.tr.ik.validator;

import java.util.List;

public class BeanValidationException extends ValidationException {
	public BeanValidationException(String message) {
		super(message);
	}

	public BeanValidationException(List invalidFields) {
		super(invalidFields);
	}

	public BeanValidationException(InvalidField invalidField) {
		super(invalidField);
	}
}
