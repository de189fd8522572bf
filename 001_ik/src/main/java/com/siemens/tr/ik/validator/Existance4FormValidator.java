package com.siemens.tr.ik.validator;

import com.siemens.tr.ik.helper.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the null values and throws Exception.
 * Similar with BeanValidation, bu this validator checks fields of a form
 */
public  class Existance4FormValidator extends SimpleValidator {

	private String type = "existance";

	private String[] fieldNames = null;

	/**
	 * Implement the abstract method throwing A BeanValidationException,
	 * when is invalidated.
	 */
	public void validate() throws BeanValidationException {
		initFields();
		List invalidFields = new ArrayList();
		for (int i = 0; i < fields.length; i++) {
			Object field = fields[i];
			if ((field == null) || (field.toString().trim().length() == 0)) {
				String beanClass = getBean().getClass().getName();
				beanClass = (beanClass.indexOf(".") > 0) ? beanClass
						.substring(beanClass.lastIndexOf(".") + 1) : beanClass;
				String bundleMessage = "validationException." + beanClass + "." + fieldNames[i] + "." + type;
				InvalidField invalidField = new InvalidField(fieldNames[i], bundleMessage, type, field);
				invalidField.setBean(getBean());
				invalidFields.add(invalidField);
			}
		}

		if (invalidFields.size() > 0)
			throw new BeanValidationException(invalidFields); 
	}

	/**
	 * Constructs the fields array
	 */
	private void initFields() {
		fields = new Object[fieldNames.length];
		for (int i = 0; i < fieldNames.length; i++) {
			fields[i] = ReflectionUtils.getProperty(this.getBean(),
					fieldNames[i]);
		}
	}

	public void initParams(String[] params) {
		this.fieldNames = params;
	}
}
