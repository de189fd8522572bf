/*
 * Validation failure about one field; the two-argument form appends the field's text to the
 * message and keeps the field.
 */
package com.siemens.tr.ik.validator;

/**
 * Field validation exception
 */
public class FieldValidationException extends ValidationException {

	protected InvalidField invalidField = null;

	public FieldValidationException(String message) {
		super(message);
	}

	public FieldValidationException(String message, InvalidField invalidField ) {
		super(message + invalidField.toString());
		this.invalidField = invalidField;
	}
}
