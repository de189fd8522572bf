/*
 * Composite validator that also holds the bean under check, set by the constructor, the setter or
 * initParams.
 */
package com.siemens.tr.ik.validator;

/**
 * Validates a bean.
 */
public class BeanValidator extends CompositeValidator {

	private Object bean = null;

	public Object getBean() {
		return bean;
	}

	public void setBean(Object bean) {
		this.bean = bean;
	}

	public BeanValidator(Validator[] validators) {
		super(validators);
	}

	public BeanValidator() {
		super();
	}

	public BeanValidator(Object bean) {
		super();
		this.bean = bean;
	}

	public void initParams(Object[] params) {
		// Object[] overload, separate from the inherited String[] initParams; takes only the first
		// element, and an empty array throws.
		bean = params[0];
	}
}
