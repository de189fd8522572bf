/*
 * Gives database-backed beans a shared base: a numeric id, a table name and batch and list
 * settings, with -1 meaning the row is not yet stored. Subclasses implement dbInsert and dbUpdate,
 * and dbModify picks one of them from the id. The static Vector helpers run the same choice over a
 * batch. Rows are deleted here by id with SQL built from getTableName. The SID methods return
 * fixed answers, so beans of this class report themselves as secure and accept any sid.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.exceptions.SIDValidationException;
import com.siemens.tr.ik.helper.StringUtils;
import com.siemens.tr.ik.helper.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.servlet.http.HttpServletRequest;

/**
 * DbTable is db table - also java class.
 * DbTable subclasses are like java beans.
 */
public abstract class DbTable12 implements java.io.Serializable, Entity {
	/**
	 * each db table (subclass of DbTable12) has id field.
	 */
	private long id = -1L;
	/**
	 * Static, so one value is shared by every subclass; the same holds for LIST_ORDER, while
	 * listOrder is kept per instance.
	 */
	public static String ENTITY_NAME = "";
	private String tableName = "";
	private String batchPattern;
	private String batchInput;
	private String entityTransaction;
	protected static String LIST_ORDER = "id";
	private String listOrder = "id";

public DbTable12(String newTableName) {
	super();
	tableName = newTableName;
	setId(-1);
}
public DbTable12(String newTableName, long newId) {
	super();
	tableName = newTableName;
	setId(newId);
}
/**
 * Only an id of exactly -1 allows insert, so an id of 0 or -5 makes this false.
 */
public boolean canInsert()
{
	if (getId() == -1)
	{
		return true;
	}
	else
	{
		return false;
	}
}
/**
 * For ids of 0 or below this falls back to canInsert, so only -1 gives true there.
 */
public boolean canModify()
{
	if (getId() > 0)
	{
		return canUpdate();
	}
	else
	{
		return canInsert();
	}
}
public boolean canUpdate()
{
	if (getId() > 0)
	{
		return true;
	}
	else
	{
		return false;
	}
}
/**
 * deletes from db table
 */
public long dbDelete(Connection connection) {
	
	// Binds this object's id; returns 0 on success and -1 after logging any failure.
	try {
			PreparedStatement ps = connection.prepareStatement("delete from " + getTableName() + " where (id=?)");
			ps.setLong(1, getId());
			ps.executeUpdate();
			ps.close();
	} catch (Exception ex) {
		Utils.exceptionWrite(getTableName()+".dbDelete(connection)", ex);
		return -1;
	}
	return 0;
}
/**
 * deletes from db table
 */
public long dbDelete(Connection connection, String[] deleteId) {
	// count is set to i + 1 after each delete runs, so a failure on the third id returns 2, and a
	// null array returns 0.
	long count = 0;
	try (PreparedStatement ps = connection.prepareStatement("delete from " + getTableName() + " where (id=?)")) {
			for (int i = 0; i < deleteId.length; i++) {
				ps.setString(1, deleteId[i]);
				ps.executeUpdate();
				count = i + 1;
			}
	} catch (Exception ex) {
		Utils.exceptionWrite(getTableName()+".dbDelete(String[])", ex);
	}
	return count;
}
/**
 * write this DbTable to db
 */
abstract public long dbInsert();
public static long dbInsert(java.util.Vector vector) {
	long count = 0;
	try {
		for (int i = 0; i < vector.size(); i++)
		{
			// The cast and the call sit inside one try, so the first element that is not a
			// DbTable12 or that throws ends the whole loop.
			DbTable12 myObject = (DbTable12) vector.get(i);
			myObject.dbInsert();
		}
	} catch (Exception ex) {
		Utils.exceptionWrite("DbTable.dbInsert",ex);
	}
	return count;
}
/**
 * inserts this object when its id is not positive, otherwise updates it
 */
public long dbModify() {
	try
	{
		// Any id of 0 or below is inserted and any positive id is updated; canInsert and canUpdate
		// are not checked here.
		if (getId() <= 0) {
			dbInsert();
		} else {
			dbUpdate();
		}
	}
	catch(Exception ex)
	{
		// Failures are only printed, and 0 is returned either way.
		ex.printStackTrace();
	}
	return 0;
}
public static long dbModify(java.util.Vector vector) {
	long count = 0;
	try {
		for (int i = 0; i < vector.size(); i++) {
			DbTable12 myObject = (DbTable12) vector.get(i);
			myObject.dbModify();
		}
	} catch (Exception ex) {
		Utils.exceptionWrite("DbTable12.dbModify",ex);
	}
	return count;
}
/**
 * updates this object to db table
 */
abstract public long dbUpdate();
protected static long dbUpdate(java.util.Vector vector) {
	long count = 0;
	try {
		for (int i = 0; i < vector.size(); i++)
		{
			DbTable12 myObject = (DbTable12) vector.get(i);
			myObject.dbUpdate();
		}
	} catch (Exception ex) {
		Utils.exceptionWrite("DbTable.dbUpdate",ex);
	}
	return count;
}
public String getEntityTransaction() {
	return entityTransaction;
}
public void setEntityTransaction(String entityTransaction) {
	this.entityTransaction = entityTransaction;
}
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
		// Looks up the column position for fieldName and reads that entry of the line; an unknown
		// name or a short line gives "".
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
		// A missing or unreadable id parameter becomes -1, marking the bean as new.
		setId(StringUtils.str2Long(request.getParameter("id"),-1));
		setEntityTransaction(request.getParameter("entityTransaction"));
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
 * Splits on the separator and maps each word to its position: "a;b;c" with ';' gives a→0, b→1,
 * c→2. A repeated word keeps its last position, a trailing separator adds "" as a key, and an
 * empty input gives ""→0.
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
/**
 * A fixed sid, together with isSecureBean true and a validateSid that does nothing, means no sid
 * check ever fails here.
 */
public String getSid() {
	return "noSid";
}
public boolean canDelete(Object obj) {
	return true;
}
public boolean isSecureBean() {
	return true;
}
public void validateSid(String sid) throws SIDValidationException {
}
public void setSid(String sid) {
}
public boolean canUpdate(Object obj) {
	return true;
}
}
