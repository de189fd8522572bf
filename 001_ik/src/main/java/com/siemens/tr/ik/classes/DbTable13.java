/*
 * Works as an abstract bean base for tables that carry a numeric id plus a separate sid string,
 * with -1 meaning the row is not yet stored. dbModify sends the bean to the subclass's dbInsert or
 * dbUpdate, and both may throw BeanValidationException. Identity is based on the id alone: equals
 * and hashCode compare ids and nothing else. validateSid hands the bean and sid to an
 * SIDValidator, and it is the only method here that can throw SIDValidationException.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.exceptions.SIDValidationException;
import com.siemens.tr.ik.handlers.Identifier;
import com.siemens.tr.ik.helper.StringUtils;
import com.siemens.tr.ik.helper.Utils;
import com.siemens.tr.ik.validator.BeanValidationException;
import com.siemens.tr.ik.validator.SIDValidator;

import javax.servlet.http.HttpServletRequest;

/**
 * DbTable13 is db table - also java class.
 * DbTable13 subclasses are like java beans.
 */
public abstract class DbTable13 extends RootObject implements java.io.Serializable, Entity {
	/**
	 * each db table (subclass of DbTable13) has id field. second id field is sid
	 */
	private long id = -1L;
	private String sid = null;
	/**
	 * Static fields are shared by all subclasses; listOrder below is per instance.
	 */
	public static String ENTITY_NAME = "";
	private String tableName = "";
	private String batchPattern;
	private String batchInput;
	protected static String LIST_ORDER = "id";
	private String listOrder = "id";
	private String entityTransaction;
	public DbTable13(String newTableName) {
		super();
		tableName = newTableName;
		setId(-1);
	}
	public DbTable13(String newTableName, long newId) {
		super();
		tableName = newTableName;
		setId(newId);
	}

    /**
     * True only for an id of exactly -1.
     */
    public boolean canInsert() {
        if (getId() == -1)
            return true;
        else
            return false;
    }

    public boolean canModify() {
        if (getId() > 0)
            return canUpdate();
        else
            return canInsert();
        
    }

    public boolean canUpdate() {
        if (getId() > 0)
            return true;
        else
            return false;
    }


	public String getEntityTransaction() {
		return entityTransaction;
	}

	public void setEntityTransaction(String entityTransaction) {
		this.entityTransaction = entityTransaction;
	}
/**
 * write this DbTable to db.
 */
abstract protected long dbInsert(Identifier identifier) throws BeanValidationException;
/**
 * inserts this object when its id is not positive, otherwise updates it
  */
public long dbModify(Identifier identifier) throws BeanValidationException{
	// Returns whatever the subclass insert or update returns and lets BeanValidationException
	// propagate to the caller.
	if (getId() <= 0) {
		return dbInsert(identifier);
	} else {
		return dbUpdate(identifier);
	}
}
/**
 * updates this object to db table
 */
abstract public long dbUpdate(Identifier identifier) throws BeanValidationException;


	/**
	 * @return java.lang.String
	 */
	public String getBatchInput() {
		return batchInput;
	}
	/**
	 * @return java.lang.String
	 */
	public String getBatchPattern() {
		return batchPattern;
	}
	public long getId() {
		return id;
	}
	public static String getStr(java.util.Vector vLine, java.util.Hashtable fields, String fieldName) {
		try
		{
			// Any failure, such as an unknown field name or an index past the end of the line,
			// yields "".
			return(String)vLine.get((Integer)fields.get(fieldName));
		} catch (Exception ex) 
		{
			return "";
		}
	}
	public String getTableName() {
		return tableName;
	}
	/**
	 * @param newBatchInput String
	 */
	public void setBatchInput(String newBatchInput) {
		batchInput = newBatchInput;
	}
	/**
	 * @param newBatchPattern String
	 */
	public void setBatchPattern(String newBatchPattern) {
		batchPattern = newBatchPattern;
	}
	protected void setFromRequest(HttpServletRequest request)
	{
		try
		{
			// Reads only id and the batch fields; an absent or unparsable id is stored as -1.
			setId(StringUtils.str2Long(request.getParameter("id"),-1));
			setBatchPattern(request.getParameter("batchPattern"));
			setBatchInput(request.getParameter("batchInput"));
		}
		catch(Exception ex)
		{
			Utils.exceptionWrite("DbTable.setFromRequest",ex);
		}
	}
	public void setId(long newId) {
		id = newId;
	}
	public void setId(String newId) {
		id = (StringUtils.str2Long(newId,-1));
		
	}
	/**
	 * Positions count from 0 in order of appearance, for example "x,y" with ',' gives x→0 and y→1.
	 */
	public static java.util.Hashtable str2Hashtable(String str, char seperator) {
		java.util.Hashtable result = new java.util.Hashtable();
		String word = "";
		int index = 0;
		for (int i=0; i < str.length(); i++)
		{
			if (str.charAt(i) == seperator) {
				result.put(word, new Integer(index++));
				word = "";
			} else {
				word += str.charAt(i);
			}
		}
		result.put(word, new Integer(index++));
		
		return result;	
	}
	public String getListOrder() {
		return listOrder;
	}
	/**
	 * @param newlistOrder String
	 */
	public void setListOrder(String newlistOrder) {
		listOrder = newlistOrder;
	}

@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(!(obj instanceof DbTable13))
			return false;
		DbTable13 dt = (DbTable13)obj;
		// Because only ids are compared, two unsaved beans of different subclasses, both with id
		// -1, are equal.
		return getId() == dt.getId();
	}
	@Override
	public int hashCode() {
		// Equal ids give equal hashes; the long is cast to int, so ids differing only above 32
		// bits collide.
		return (int)getId();
	}

	@Override
	public Object clone() {
		Object bean = null;
		try {
			// On any exception from super.clone the trace is printed and null is returned.
			bean = super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public void setDefaults() {
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public boolean canDelete(Object obj) {
		return true;
	}

	/**
	 * False here, while getSid and validateSid still carry real values and checks.
	 */
	public boolean isSecureBean()
	{
		return false;
	}

	public void validateSid(String sid) throws SIDValidationException
	{
		// Throws SIDValidationException when the validator rejects the sid for this bean.
		SIDValidator sidValidator = new SIDValidator(this, sid);
		sidValidator.validate();
	}

	public boolean canUpdate(Object obj) {
		return true;
	}

	public void calculateCRC()
	{
	}
}
