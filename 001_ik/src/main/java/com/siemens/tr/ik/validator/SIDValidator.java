/*
 * Confirms that a SID supplied by the caller matches the SID stored on an Entity, checking only
 * entities marked as secure beans.
 */
package com.siemens.tr.ik.validator;

import com.siemens.tr.ik.classes.Entity;
import com.siemens.tr.ik.exceptions.SIDValidationException;

public class SIDValidator extends SimpleValidator {
    private String enteredSID = null;

    public String getEnteredSID() {
        return enteredSID;
    }

    public void setEnteredSID(String enteredSID) {
        this.enteredSID = enteredSID;
    }

    public SIDValidator() {
        super();
    }

    public SIDValidator(Entity entity, String sid) {
        setBean(entity);
        setEnteredSID(sid);
    }

    /**
     * Needs the bean set beforehand; a non-secure entity passes with any SID, while a null SID on
     * a secure one raises a plain RuntimeException instead of SIDValidationException.
     */
    public void validate() throws SIDValidationException {
        Entity entity = (Entity) getBean();
        if (entity.isSecureBean()) {
            String enteredSID = getEnteredSID();
            if (enteredSID == null) {
                throw new RuntimeException("SID is null  for entity : " + entity);
            }
            if (!enteredSID.equals(entity.getSid())) {
                throw new SIDValidationException("SID is not correct: " + enteredSID + " for entity : " + entity);
            }
        }
    }
}
