package com.siemens.tr.ik.validator;

import com.siemens.tr.ik.helper.ReflectionUtils;
import com.siemens.tr.ik.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple Field validator, for validation formats. Empty fields
 * are accepted.
 */
public class FormatValidator extends SimpleValidator {

	public String type = "format";
 
	private String[] fieldNames = null;
	private String[] formats = null;
	/**
	 * This method will get all the patterns of the fields,
	 * and add the invalidFields list with these informations.
	 * @throws ValidationException
	 */
	public void validate() throws ValidationException {
		initFields();
		List invalidFields = new ArrayList();

		for (int i = 0; i < fields.length; i++) {
			if (!checkFormat(fields[i], formats[i])) {
				String beanClass = getBean().getClass().getName();
				beanClass = (beanClass.indexOf(".") > 0) ? beanClass
						.substring(beanClass.lastIndexOf(".") + 1) : beanClass;
				String bundleMessage = "validationException." + beanClass + "." + fieldNames[i] + "." + type;
				InvalidField invalidField = new InvalidField(fieldNames[i], bundleMessage, type, fields[i]);
				invalidField.addPattern(fieldNames[i], fields[i]);
				invalidFields.add(invalidField);
			}
		}

		if (invalidFields.size() > 0)
			throw new BeanValidationException(invalidFields);
	}

	/**
	 * Constructs the fields array
	 */

	public void initFields() {
		fields = new Object[fieldNames.length];
		for (int i = 0; i < fieldNames.length; i++) {
			fields[i] = ReflectionUtils.getProperty(this.getBean(),
					fieldNames[i]);
		}
	}

	/**
	 * <field>=<5 digits> getRegex().
	 * For example: idno=[0-9]{5}"
	 * @param params
	 */
	public void initParams(String[] params) {
		fieldNames = new String[params.length];
		formats = new String[params.length];

		for (int i = 0; i < params.length; i++) {
			String prm = params[i];
			fieldNames[i] = StringUtils.subStrToStr(prm, "=");
			formats[i] = StringUtils.subStrFromStr(prm, "=");
		}
	}

	private boolean checkFormat(Object field, String format) {
		boolean ret = true;
		if (field == null || field.toString().trim().length() == 0)
			return ret;
		ret = StringUtils.matches(field.toString(), format);

		return ret;
	}
}
