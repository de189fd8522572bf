/*
 * Describes one column as a table name, column name and FieldType. Its toString returns the
 * qualified 'table.column' form, so the search helpers can concatenate a BeanField straight into
 * SQL.
 */
package com.siemens.tr.ik.misc;

import com.siemens.tr.ik.enm.FieldType;

public class BeanField {
  protected String fieldName;
  protected String tableName;
  protected FieldType fieldType;

  public BeanField(String fieldName, String tableName, FieldType fieldType) {
    this.fieldName = fieldName;
    this.tableName = tableName;
    this.fieldType = fieldType;
  }

  public String getFieldName() {
		return fieldName;
	}

	public String getTableName() {
		return tableName;
	}

	public FieldType getFieldType() {
		return fieldType;
	}

	public String toSQL(){
    return getTableName() + "." + getFieldName();
  }

  public String toString(){
  	return toSQL();
  }
}
