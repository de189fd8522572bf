package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.exceptions.SIDValidationException;

/**
 * Marks objects with a long id, an sid string and an entity-transaction string, plus per-user
 * delete and update checks and sid validation; it is Cloneable.
 */
public interface Entity extends Cloneable
{
    long getId();

    void setId(long newId);

    String getEntityTransaction();

    void setEntityTransaction(String entityTransaction);

    String getSid();

    void setSid(String sid);

    boolean canDelete(Object user);

    boolean canUpdate(Object user);

    boolean isSecureBean();

    void validateSid(String sid) throws SIDValidationException;
}
