/*
 * Describes an entity table to generic code: DefaultResultSetFactory puts listOrder into its order
 * by clause and, when isSafeDelete is true, skips rows with safedeleted set.
 */
package com.siemens.tr.ik.handlers;

import com.siemens.tr.ik.classes.Entity;

import java.sql.ResultSet;

/**
 * Table of one entity type.
 */
public interface DatabaseFactory {

	public Object listOrder();

	public String tableName();

	public boolean isSafeDelete();

	public ConnectionFactory connectionFactory();

	public int maxRecordSize();

	public Entity createEntity(ResultSet resultSet) throws CreationException;
}
