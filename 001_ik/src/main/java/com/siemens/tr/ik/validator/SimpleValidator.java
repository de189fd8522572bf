/*
 * Base for validators bound to one bean, which ValidatorFactory assigns through setBean after
 * reflective creation; subclasses abort validation with the throwExceptionMessage helpers.
 */
package com.siemens.tr.ik.validator;

import com.siemens.tr.ik.misc.Message;
import com.siemens.tr.ik.misc.MessageType;

public abstract class SimpleValidator extends BaseValidator {
    protected Object[] fields = null;
    private Object bean = null;

    public SimpleValidator() {
    }

    public Object getBean() {
        return bean;
    }

    public void setBean(Object bean) {
        this.bean = bean;
    }

    public SimpleValidator(Object bean) {
        this.bean = bean;
    }

    /**
     * Wraps the message key in an InvalidField named noname with empty type and value.
     */
    public void throwExceptionMessage(String bundleMessage) throws BeanValidationException {
        InvalidField invalidField = new InvalidField("noname", bundleMessage);
        throw new BeanValidationException(invalidField);
    }

    public void throwExceptionMessage(MessageType msgType, String bundleMessage) throws ValidationException {
        // The message type decides which Message implementation carries the key.
        Message msg = msgType.messageInstance(bundleMessage);
        throw new ValidationException(msg);
    }

}
