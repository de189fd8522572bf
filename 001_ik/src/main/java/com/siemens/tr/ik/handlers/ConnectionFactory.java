/*
 * Supplies the JDBC connections that table factories and result sets work on.
 */
package com.siemens.tr.ik.handlers;

import java.sql.Connection;

public interface ConnectionFactory {

	public Connection getConnection();
}
