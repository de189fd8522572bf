/*
 * Builds a parameterized SQL SELECT for a search and later binds its values to a
 * PreparedStatement. Subclasses supply the searched table through getSearchedTable and a
 * where-clause fragment through createConstraintsPart. That fragment is usually built with the
 * protected add...Constraint helpers. Each helper appends SQL text to the caller's buffer and, for
 * each placeholder it writes, appends a typed StatementParam to statementParams in the same order.
 * createQueryString therefore has to run before setStatementParams, which binds entry i of the
 * list to placeholder i+1.
 */
package com.siemens.tr.ik.misc;

import com.siemens.tr.ik.classes.Utils4Application;
import com.siemens.tr.ik.enm.FieldType;
import com.siemens.tr.ik.handlers.DatabaseFactory;
import com.siemens.tr.ik.handlers.DatabaseHandler;
import com.siemens.tr.ik.helper.StringUtils;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base class for search params. Manages the statement variables,
 * related table names and constraint part.
 */

public abstract class AbstractSearchParams implements Serializable {

	/**
	 * The statement parameters, in the order of their placeholders.
	 */
	protected List statementParams = new ArrayList();

	/**
	 * Any table names that has a link with the model table and own params.
	 */
	protected Set relatedTables = new HashSet();

	/**
	 * Returns the list of statementParams
	 * @return the list of statementParams
	 */
	public List getStatementParams() {
		return this.statementParams;
	}

	/**
	 * Implement this to create your constraints condition for the where clause.
	 * @return the conditions
	 */
	public abstract String createConstraintsPart();

	/**
	 * Creates and returns the query string.
	 * @return the query string
	 */
	public String createQueryString() {
		// Assembles the query in this order: the column list, a %tableNames% marker for the FROM
		// list, the constraints after 'where 1=1' so that every fragment can start with AND, and
		// then the suffix. The marker is replaced last because the FROM list is only complete once
		// createConstraintsPart has had the chance to register related tables.
		StringBuffer buffer = new StringBuffer();

		buffer.append("select ");
		buffer.append(distinctRecord());
		DatabaseHandler searchedTable = getSearchedTable();
		buffer.append(resulSetColumnsAsSql(searchedTable));
		buffer.append(" from ");
		buffer.append(" %tableNames% ");

		buffer.append(" where 1=1 ");

		// Gives the searched table the alias searchObject in the FROM list. The cast requires the
		// object returned by getSearchedTable to also be a DatabaseFactory.
		relatedTables.add(((DatabaseFactory) searchedTable).tableName() + " searchObject ");
		buffer.append(createConstraintsPart());

		StringBuffer tablesBuf = new StringBuffer();
		// Joins the related tables with commas, e.g. 'A searchObject ,B b'. Because relatedTables
		// is a HashSet, their order is not fixed and identical descriptions appear only once.
		for (Iterator it = relatedTables.iterator(); it.hasNext();) {
			String table = (String) it.next();
			tablesBuf.append(table);
			if (it.hasNext()) {
				tablesBuf.append(",");
			}
		}
		buffer.append(sqlSuffixPart());

		StringUtils.replaceAll(buffer,"%tableNames%",tablesBuf.toString());
		return buffer.toString();
	}

	/**
	 * Override for distinct record
	 */
	protected String distinctRecord() {
		// The returned text goes directly after 'select '. Returning an empty string keeps
		// duplicate rows.
		return " distinct ";
	}

	/**
	 * Override for order by ...
	 */
	protected String sqlSuffixPart() {
		// Any text returned here lands right after the last constraint, and some fragments end in
		// '?' with no trailing space, so it should start with a space.
		return "";
	}

	/**
	 * Override it to change the result set column names. Default implementation
	 * assumes all the result columns in the table will be selected.
	 * @param searchedTable the searched table, may be used to get the any information
	 * about the table
	 * @return the columns as sql, default all columns in the table
	 */
	protected String resulSetColumnsAsSql(DatabaseHandler searchedTable){
	  return searchedTable.getFieldsAsString();
  }


	/**
	 * Returns the table being searched.
	 * @return the searched table
	 */
	protected abstract DatabaseHandler getSearchedTable();

	/**
	 * A description is one FROM-list entry, such as a table name followed by an alias.
	 */
	protected void addNewRelatedTable(String tableDescription) {
		relatedTables.add(tableDescription);
	}

	/**
	 * The type code must equal one of the StatementParam TYPE_ constants, otherwise
	 * setStatementParams throws when it reaches this entry.
	 */
	protected void addNewStatementParam(int type, String param) {
		statementParams.add(StatementParam.create(type, param));
	}

	/**
	 * Only the bound value is wrapped in upper(), not the column. The value is bound unchanged, so
	 * any wildcards must already be in it.
	 */
	protected void addNewLikeConstraint(StringBuffer buffer, BeanField beanField, String value, boolean appendAnd) {
		addNewStatementParam(beanField.getFieldType().value(), value);
		buffer.append((appendAnd ? " AND " : " ") + beanField + " like upper(?) ");
	}

	/**
	 * Compares two columns without adding a parameter, e.g. ' AND a.id=b.aid', and returns the
	 * fragment it appended.
	 */
	protected String addNewEqualConstraint(StringBuffer buffer, BeanField beanField1, BeanField beanField2){
		String constraint = " AND " + beanField1 + "=" + beanField2;
		buffer.append(constraint);
		return constraint;
	}

	/**
	 * Adds one parameter and writes one placeholder. The case-insensitive form upper-cases both
	 * sides, e.g. ' AND upper(t.name) = upper(?)'.
	 */
	protected String addNewEqualConstraint(StringBuffer buffer, BeanField beanField, String value, boolean caseSensitive){
		addNewStatementParam(beanField.getFieldType().value(), value);
		String equalityString = "";
		if(caseSensitive){
			equalityString = " AND " + beanField + "= ? ";
		}else {
			equalityString = " AND " + "upper(" + beanField + ") = upper(?)";
		}
		buffer.append(equalityString);
		return equalityString;
	}

	/**
	 * For an empty list it appends nothing and returns null, so no 'IN ()' is produced. Every
	 * element must be a String, and each becomes its own parameter in list order.
	 */
	protected String addNewInListConstraint(StringBuffer buffer, BeanField beanField, List valueList, boolean caseSensitive, boolean inNotIn) {
		if(valueList.size() == 0){
			return null;
		}
		StringBuffer inListBuf = new StringBuffer();
		// inNotIn true gives IN and false gives NOT IN. When not case sensitive, the column is
		// wrapped in upper().
		inListBuf.append(" AND ").append(caseSensitive ? beanField : "upper(" + beanField + ")").append(inNotIn ? "":" NOT ").append(" IN (");
		for (int i = 0; i < valueList.size(); i++) {
			String value = (String) valueList.get(i);
			addNewStatementParam(beanField.getFieldType().value(), value);
			inListBuf.append(caseSensitive ? "?, " : "upper(?), ");
		}
		// Removes the comma of the trailing ', '. For three values the list reads '?, ?, ? )'.
		inListBuf.deleteCharAt(inListBuf.length() - 2);
		inListBuf.append(")");
		buffer.append(inListBuf);
		return inListBuf.toString();
	}

	protected String addNewInListConstraint(StringBuffer buffer, BeanField beanField, List valueList, boolean caseSensitive) {
		return addNewInListConstraint(buffer, beanField, valueList, caseSensitive, true);
	}

	protected String addNewNotInListConstraint(StringBuffer buffer, BeanField beanField, List valueList, boolean caseSensitive) {
		return addNewInListConstraint(buffer, beanField, valueList, caseSensitive, false);
	}

	protected String addIsNullConstraint(StringBuffer buffer, BeanField beanField) {
		return addIsNullConstraint(buffer, beanField, true);
	}

	protected String addNotNullConstraint(StringBuffer buffer, BeanField beanField) {
		return addIsNullConstraint(buffer, beanField, false);
	}

	protected String addIsNullConstraint(StringBuffer buffer, BeanField beanField, boolean isNull) {
		StringBuffer isNullBuf = new StringBuffer();
		// Writes ' AND t.c is   null ' or ' AND t.c is not null ' and adds no parameter.
		isNullBuf.append(" AND " + beanField + " is ").append(isNull ? " " : "not").append(" null ");
		buffer.append(isNullBuf);
		return isNullBuf.toString();
	}

	protected String addNewGRConstraint(StringBuffer buffer, BeanField beanField, String value, boolean eQual, boolean appendAnd) {
		addNewStatementParam(beanField.getFieldType().value(), value);
		StringBuffer buf = new StringBuffer();
		// eQual gives ' and t.c>= ?' rather than ' and t.c> ?'. With appendAnd false only a
		// leading space precedes the column.
		buf.append(appendAnd ? " and " : " ").append(beanField).append(">").append(eQual ? "=" : "").append(" ?");
		String grConst = buf.toString();
		buffer.append(grConst);
		return grConst;
	}

	protected String addNewGRConstraint(StringBuffer buffer, BeanField beanField, String value, boolean eQual) {
		return addNewGRConstraint(buffer, beanField, value, eQual, true);
	}

	protected String addNewLSConstraint(StringBuffer buffer, BeanField beanField, String value, boolean eQual, boolean appendAnd) {
		addNewStatementParam(beanField.getFieldType().value(), value);
		StringBuffer buf = new StringBuffer();
		// Mirrors the greater-than helper: ' and t.c<= ?' when eQual is set, ' and t.c< ?'
		// otherwise.
		buf.append(appendAnd ? " and " : " ").append(beanField).append("<").append(eQual ? "=" : "").append(" ?");
		String lsConst = buf.toString();
		buffer.append(lsConst);
		return lsConst;
	}

	protected String addNewLSConstraint(StringBuffer buffer, BeanField beanField, String value, boolean eQual) {
		return addNewLSConstraint(buffer, beanField, value, eQual, true);
	}


	/**
	 * Converts the stored strings to JDBC types only now, at bind time, using the typed getters
	 * chosen by each entry's type code.
	 */
	public void setStatementParams(PreparedStatement ps) throws SQLException {
		for (int i = 0; i < statementParams.size(); i++) {
			StatementParam statementParam = (StatementParam) statementParams.get(i);
			int parameterIndex = i + 1;
			switch (statementParam.type) {
				case StatementParam.TYPE_INT:
					ps.setInt(parameterIndex, statementParam.getIntValue());
					break;
				case StatementParam.TYPE_LONG:
					ps.setLong(parameterIndex, statementParam.getLongValue());
					break;
				case StatementParam.TYPE_STRING:
					ps.setString(parameterIndex, statementParam.getStringValue());
					break;
				case StatementParam.TYPE_DATE:
					ps.setDate(parameterIndex, statementParam.getDateValue());
					break;
				case StatementParam.TYPE_DOUBLE:
					ps.setDouble(parameterIndex, statementParam.getDoubleValue());
					break;
				// A type code outside the five constants stops binding with a RuntimeException,
				// leaving the earlier parameters already set.
				default:
					throw new RuntimeException("Invalid StatementParam:" + statementParam);
			}
		}
	}

	/**
	 * True only when the value has a non-blank character, so null, '' and '   ' all count as not
	 * entered.
	 */
	protected boolean paramEntered(String param) {
		return !(param == null || param.trim().length() <= 0);
	}

	/**
	 * Keeps the value as a string together with a type code; conversion to the JDBC type is
	 * deferred to the typed getters.
	 */
	protected static class StatementParam {
		protected int type = -1;
		protected String param = null;
		/**
		 * The helpers store FieldType.value() results as the type, so these numbers must match
		 * that enumeration for setStatementParams to recognize them.
		 */
		public static final int TYPE_INT = 1;
		public static final int TYPE_LONG = 3;
		public static final int TYPE_STRING = 4;
		public static final int TYPE_DOUBLE = 2;
		public static final int TYPE_DATE = 6;

		protected StatementParam(int type, String param) {
			this.type = type;
			this.param = param;
		}

		public static StatementParam create(int type, String param) {
			return new StatementParam(type, param);
		}
		static StatementParam create(FieldType fieldType, String param) {
			return new StatementParam(fieldType.value(), param);
		}

		public int getIntValue() {
			return StringUtils.str2Int(param, Integer.MIN_VALUE);
		}

		public Date getDateValue() {
			// Parses with the application's default locale, then wraps the result in java.sql.Date
			// as setDate requires.
			return new Date(StringUtils.str2Date(param, Utils4Application.getDefaultLocale()).getTime());
		}

		public long getLongValue() {
			return StringUtils.str2Long(param, -1);
		}

		public String getStringValue() {
			return param;
		}

		public double getDoubleValue() {
			return StringUtils.str2double(param, 0);
		}

		public String toString() {
			return "{param:" + param + " type:" + type + "}";
		}
	}
}
