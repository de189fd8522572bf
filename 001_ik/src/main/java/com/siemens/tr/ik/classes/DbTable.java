/*
 * Base for entities stored as database rows that are keyed by a numeric id. An id of -1, or any
 * value up to 0, marks a row not yet stored. For such a row, dbModify and the static batch
 * dbModify call the subclass's dbInsert; otherwise they call dbUpdate. Deletes build their SQL
 * from getTableName and bind only the id. Every method logs exceptions through
 * Utils.exceptionWrite instead of throwing.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.helper.StringUtils;
import com.siemens.tr.ik.helper.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

public abstract class DbTable extends RootObject implements Entity {

	private long id = -1;

	private String tableName = "";

	public DbTable(String newTableName) {
		tableName = newTableName;
		setId(-1);
	}

	public DbTable(String newTableName, long newId) {
		tableName = newTableName;
		setId(newId);
	}

	/**
	 * Returns 0 once the delete has run and -1 on any exception.
	 */
	public long dbDelete(Connection connection) {
		try {
			PreparedStatement ps = connection.prepareStatement("delete from " + getTableName() + " where (id=?)");
			ps.setLong(1, getId());
			ps.executeUpdate();
			ps.close();
			return (0);
		} catch (Exception ex) {
			Utils.exceptionWrite(getTableName() + ".dbDelete(v1.1)", ex);
		}
		return (-1);
	}

	/**
	 * One prepared statement is reused for all ids and closed by try-with-resources. count records
	 * how many deletes finished. For {"5","7","9"} with a failure on "9", it returns 2. An empty
	 * array returns 0.
	 */
	public long dbDelete(Connection connection, String[] deleteId) {
		long count = 0;
		try (PreparedStatement ps = connection.prepareStatement("delete from " + getTableName() + " where (id=?)")) {
			for (int i = 0; i < deleteId.length; i++) {
				ps.setString(1, deleteId[i]);
				ps.executeUpdate();
				count = i + 1;
			}
		} catch (Exception ex) {
			Utils.exceptionWrite(getTableName() + ".dbDelete(v10)", ex);
		}
		return (count);
	}

	public abstract long dbInsert(Connection connection);

	/**
	 * Each element must be a DbTable. A ClassCastException, or any exception, on one element is
	 * caught outside the loop, so the remaining elements are skipped.
	 */
	public static long dbInsert(Connection connection, Vector vector) {
		long count = 0;
		try {
			for (int i = 0; i < vector.size(); i++) {
				DbTable myObject = (DbTable) vector.get(i);
				myObject.dbInsert(connection);
			}
		} catch (Exception ex) {
			Utils.exceptionWrite("DbTable.dbInsert", ex);
		}
		return (count);
	}

	/**
	 * Inserts the record if it has no id yet, otherwise updates it.
	 */
	public long dbModify(Connection connection) {
		long count = 0;
		try {
			// An id of 0 is also treated as new.
			if (getId() <= 0) {
				this.dbInsert(connection);
			} else {
				this.dbUpdate(connection);
			}

		} catch (Exception ex) {
			Utils.exceptionWrite("DbTable.dbModify", ex);
		}
		return (count);
	}

	/**
	 * Uses the same per-element insert-or-update rule as dbModify(Connection). The first exception
	 * ends the loop, and the log tag reads dbUpdate.
	 */
	public static long dbModify(Connection connection, Vector vector) {
		long count = 0;
		try {
			for (int i = 0; i < vector.size(); i++) {
				DbTable myObject = (DbTable) vector.get(i);
				if (myObject.getId() <= 0) {
					myObject.dbInsert(connection);
				} else {
					myObject.dbUpdate(connection);
				}
			}
		} catch (Exception ex) {
			Utils.exceptionWrite("DbTable.dbUpdate", ex);
		}
		return (count);
	}

	public abstract long dbUpdate(Connection connection);

	protected static long dbUpdate(Connection connection, Vector vector) {
		long count = 0;
		try {
			for (int i = 0; i < vector.size(); i++) {
				DbTable myObject = (DbTable) vector.get(i);
				myObject.dbUpdate(connection);
			}
		} catch (Exception ex) {
			Utils.exceptionWrite("DbTable.dbUpdate", ex);
		}
		return (count);
	}

	public long getId() {
		return (id);
	}

	public String getTableName() {
		return (tableName);
	}

	public void setId(long newId) {
		id = newId;
	}

	/**
	 * A string that str2Long cannot turn into a number falls back to -1, which marks the row as
	 * new for dbModify.
	 */
	public void setId(String newIdStr) {
		id = StringUtils.str2Long(newIdStr, -1);
	}

}
