/*
 * Unchecked validation failure carrying either a Message or a list of InvalidField entries; each
 * constructor fills one and leaves the other null.
 */
package com.siemens.tr.ik.validator;

import com.siemens.tr.ik.misc.Message;
import com.siemens.tr.ik.misc.SimpleMessage;

import java.util.ArrayList;
import java.util.List;

public class ValidationException extends RuntimeException {

    protected List invalidFields = null;
    protected Message msg = null;

    /**
     * super is not given any text here, so getMessage returns null and callers must read message()
     * instead.
     */
    public ValidationException(Message message) {
        this.msg = message;
    }

    public ValidationException(String message) {
        super(message);
        this.msg = new SimpleMessage(message);
    }

    public ValidationException(List invalidFields) {
        super("");
        this.invalidFields = invalidFields;
    }

    public ValidationException(InvalidField invalidField) {
        super("");
        this.invalidFields = new ArrayList();
        this.invalidFields.add(invalidField);
    }

    public List invalidFields() {
        return this.invalidFields;
    }

    public Message message() {
        return this.msg;
    }
}
