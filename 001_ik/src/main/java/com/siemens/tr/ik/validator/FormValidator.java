package com.siemens.tr.ik.validator;

/**
 * Common class for Form Validation. Not abstract but compositeValidator.
 */
public class FormValidator extends CompositeValidator {
}
