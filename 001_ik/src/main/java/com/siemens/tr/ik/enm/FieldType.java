/*
 * Binds one Java value into a JDBC PreparedStatement parameter, with one constant per column type.
 * Each constant is an anonymous subclass that implements setPreparedStatement. Callers pick a
 * constant, for example by name through getByName, then pass the statement, the parameter index,
 * the value and a locale used for parsing strings. Strings are parsed through StringUtils,
 * matching wrapper types are unboxed, null becomes an SQL null and any other type throws
 * IllegalArgumentException.
 */
package com.siemens.tr.ik.enm;

import com.siemens.tr.ik.classes.Entity;
import com.siemens.tr.ik.helper.StringUtils;
import com.siemens.tr.ik.helper.Utils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public abstract class FieldType
	extends ValueEnumeration {
	public FieldType(String name, int val) {
		super(name, val);
	}
	/**
	 * Sets parameter index of ps from val; locale is used only when val is a String.
	 */
	abstract public void setPreparedStatement(PreparedStatement ps, int index, Object val, Locale locale) throws SQLException;
	public static final int INT_VALUE = 1;
	public static final FieldType INT = new FieldType("int", INT_VALUE) {
		public void setPreparedStatement(PreparedStatement ps, int index, Object val, Locale locale) throws SQLException {
			// A Long is narrowed with intValue, which keeps the low 32 bits, so 4294967297L is
			// bound as 1.
			if (val instanceof String)
				ps.setInt(index, StringUtils.str2Int((String) val, 0, locale));
			else
			if (val instanceof Integer)
				ps.setInt(index, ( (Integer) val).intValue());
			else
			if (val instanceof Long)
				ps.setInt(index, ( (Long) val).intValue());
			else
			if (val != null)
				throw new IllegalArgumentException("Given value is not an 'INT' ");
			else
			{
				// Only null reaches this branch, and it is bound as an SQL INTEGER null.
				ps.setNull(index, Types.INTEGER);
			}
		}
	};
	public static final int DOUBLE_VALUE = 2;
	public static final FieldType DOUBLE = new FieldType("double", DOUBLE_VALUE) {
		public void setPreparedStatement(PreparedStatement ps, int index, Object val, Locale locale) throws SQLException {
			// A Float is widened to double; an Integer or Long is not accepted here and falls
			// through to the exception.
			if (val instanceof String)
				ps.setDouble(index, StringUtils.str2double( (String) val, 0.0,locale));
			else
			if (val instanceof Double)
				ps.setDouble(index, ( (Double) val).doubleValue());
			else
			if (val instanceof Float)
				ps.setDouble(index, ( (Float) val).doubleValue());
			else
			if (val != null)
				throw new IllegalArgumentException("Given value is not an 'DOUBLE' ");
			else
			{
				ps.setNull(index, Types.DOUBLE);
			}
		}
	};
	public static final int LONG_VALUE = 3;
	public static final FieldType LONG = new FieldType("long", LONG_VALUE) {
		public void setPreparedStatement(PreparedStatement ps, int index, Object val, Locale locale) throws SQLException {
			// Besides strings and the two integer wrappers, an Entity is accepted and bound by its
			// getId(), so an entity object can be passed where its id is wanted.
			if (val instanceof String)
				ps.setLong(index, StringUtils.str2Long((String) val, 0L, locale));
			else
			if (val instanceof Integer)
				ps.setLong(index, ( (Integer) val).longValue());
			else
			if (val instanceof Long)
				ps.setLong(index, ( (Long) val).longValue());
			else
			if (val instanceof Entity)
				ps.setLong(index, ( (Entity) val).getId());
			else
			if (val != null)
				throw new IllegalArgumentException("Given value is not an 'LONG' ");
			else
			{
				// Null is bound as an SQL BIGINT null.
				ps.setNull(index, Types.BIGINT);
			}
		}
	};
	public static final int STRING_VALUE = 4;
	public static final FieldType STRING = new FieldType("String", STRING_VALUE) {

		public void setPreparedStatement(PreparedStatement ps, int index, Object val, Locale locale) throws SQLException {
			// Any non-null object is accepted and bound by its toString(); for example, Integer 42
			// is bound as the string "42".
			if (val == null)
				ps.setNull(index, Types.VARCHAR);
			else
				ps.setString(index, val.toString());
		}

	};
	public static final int TIMESTAMP_VALUE = 5;
	public static final FieldType TIMESTAMP = new FieldType("Timestamp", TIMESTAMP_VALUE) {

		// Unlike the numeric constants, this override declares no SQLException, and it binds
		// through Utils.setPsTimestamp. Any java.util.Date subclass, including java.sql.Timestamp,
		// takes the Date branch.
		public void setPreparedStatement(PreparedStatement ps, int index, Object val, Locale locale) {
			if (val instanceof String)
				Utils.setPsTimestamp(ps, index, StringUtils.str2Timestamp( (String) val,locale));
			else
			if (val instanceof Date)
				Utils.setPsTimestamp(ps, index, (Date)val);
			else
			if (val != null)
				throw new IllegalArgumentException("Given value is not an 'TIMESTAMP' ");
			else
			{
				// Null is passed on to the Utils helper as a null Date.
				Utils.setPsTimestamp(ps, index, (Date)val);
			}
		}

	};
	public static final int DATE_VALUE = 6;
	public static final FieldType DATE = new FieldType("Date", DATE_VALUE) {

		// Dispatches the same way as TIMESTAMP, but binds through Utils.setPsDate and parses
		// strings with StringUtils.str2Date.
		public void setPreparedStatement(PreparedStatement ps, int index, Object val, Locale locale) {
			if (val instanceof String)
				Utils.setPsDate(ps, index, StringUtils.str2Date( (String) val,locale));
			else
			if (val instanceof Date)
				Utils.setPsDate(ps, index, (Date)val);
			else
			if (val != null)
				throw new IllegalArgumentException("Given value is not an 'DATE' ");
			else
				Utils.setPsDate(ps, index, (Date)val);
		}

	};
	/**
	 * Source for getByName; a constant left out of this array cannot be found by name.
	 */
	public static final FieldType[] values = {
		INT, DOUBLE, LONG, STRING, TIMESTAMP, DATE};

	/**
	 * Names are case sensitive and match the constructor names, so "long" gives LONG while "LONG"
	 * gives null. The map is built on the first call and cached under FieldType.class.
	 */
	public static FieldType getByName(String name) {
		Map nameMap = getNameMap(FieldType.class, values);
		return (FieldType) nameMap.get(name);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Neither superclass overrides equals(Object), so this resolves to Object.equals and
		// equality is identity.
		return super.equals(obj);
	}

}
