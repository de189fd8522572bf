/*
 * Reuses the existence checks with a different rule and a different message-key type.
 */
package com.siemens.tr.ik.validator;

/**
 * Rejects missing or negative ids.
 */
public class IdValidator extends ExistanceValidator {

	private String type = "idValidator";
	protected boolean checkValidation(Object field) {
		// Zero passes, and any non-null value that is not a Number passes too.
		return (field == null ) ||  (field instanceof Number && ((Number)field).longValue() < 0);
	}

	protected String getType() {
		return type;
	}
}
