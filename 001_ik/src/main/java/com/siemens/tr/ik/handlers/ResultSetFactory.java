package com.siemens.tr.ik.handlers;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Opens the result set that an entity list is read from.
 */
public interface ResultSetFactory {

	public ResultSet getResultSet() throws SQLException;
}
