/*
 * A minimal in-memory entity for tests that keeps only id, sid, the secure-bean flag, name and
 * zip. Deletes and updates are always allowed, sid validation never fails, and the entity
 * transaction is always null.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.exceptions.SIDValidationException;

/**
 * Entity of the validation, tracing and ordering tests.
 */
public class SampleEntity implements Entity {

	private long id;
	private String sid;
	private boolean secureBean;
	private String name;
	private String zip;

	/**
	 * Name and zip stay null with this constructor.
	 */
	public SampleEntity(long id) {
		this.id = id;
	}

	public SampleEntity(long id, String name, String zip) {
		this(id);
		this.name = name;
		this.zip = zip;
	}

	public long getId() { return id; }
	public void setId(long newId) { id = newId; }
	public String getEntityTransaction() { return null; }
	public void setEntityTransaction(String entityTransaction) { }
	public String getSid() { return sid; }
	public void setSid(String sid) { this.sid = sid; }
	public boolean canDelete(Object user) { return true; }
	public boolean canUpdate(Object user) { return true; }
	/**
	 * False until setSecureBean changes it.
	 */
	public boolean isSecureBean() { return secureBean; }
	public void setSecureBean(boolean secureBean) { this.secureBean = secureBean; }
	public void validateSid(String sid) throws SIDValidationException { }
	public String getName() { return name; }
	public String getZip() { return zip; }
}
