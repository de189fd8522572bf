/*
 * Runs each child validator in order and merges the invalid fields they report into one
 * BeanValidationException.
 */
package com.siemens.tr.ik.validator;

import java.util.ArrayList;
import java.util.List;

public class CompositeValidator extends BaseValidator {

	Validator[] validators = null;

	protected CompositeValidator() {
		super();
	}

	/**
	 * @throws ValidationException
	 */
	public void validate() throws ValidationException {
		List<InvalidField> invalidFields = new ArrayList<InvalidField>();
		for (int i = 0; i < validators.length; i++) {
			try {
				validators[i].validate();
			}
			catch (ValidationException ve) {
				// A failure without a field list stops the run at once and is rethrown unchanged,
				// so later validators don't run.
				if (ve.invalidFields == null)
					throw ve;
				invalidFields.addAll(ve.invalidFields());
			}
		}
		if (invalidFields.size()>0) throw new BeanValidationException(invalidFields);
	}

	protected CompositeValidator(Validator[] validators) {
		super();
		this.validators = validators;
	}

	public Validator[] validators() {
		return validators;
	}
}
