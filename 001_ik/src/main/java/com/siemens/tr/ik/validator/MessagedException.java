/*
 * Validation exception built only from a Message, leaving the invalid-field list null.
 */
package com.siemens.tr.ik.validator;

import com.siemens.tr.ik.misc.Message;

public class MessagedException extends ValidationException {
    public MessagedException(Message message) {
        super(message);
    }
}
