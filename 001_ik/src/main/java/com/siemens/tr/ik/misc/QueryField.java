package com.siemens.tr.ik.misc;

import com.siemens.tr.ik.enm.FieldType;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Locale;

/**
 * One condition of a where clause, with its placeholders and their values.
 */
public abstract class QueryField {

  protected String fieldName;
  protected FieldType fieldType;
  protected Object value;

  public QueryField(String fieldName, FieldType fieldType, Object value) {
    this.fieldName = fieldName;
    this.fieldType = fieldType;
    this.value = value;
  }

  /* appends the condition, with ? for each value */
  public abstract void appendQueryString(StringBuffer queryBuffer);

  /* sets the values from index on, returns how many were set */
  public abstract int setPreparedStatement(PreparedStatement ps, int index, Locale locale) throws SQLException;
}
