package com.siemens.tr.ik.handlers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * All rows of the factory's table in list order, without the safe-deleted ones
 * where the table is safe-deleted.
 */
public abstract class DefaultResultSetFactory extends AbstractResultSetFactory {

	protected DefaultResultSetFactory(DatabaseFactory dbFactory) {
		super(dbFactory);
	}

	public ResultSet getResultSet() throws SQLException {
		Connection connection = connectionFactory().getConnection();
		String sql = "select * from " + tableName() + " order by " + listOrder();
		if (isSafeDelete())
			sql = "select * from " + tableName() + " where safedeleted = 0 order by " + listOrder();
		PreparedStatement ps = connection.prepareStatement(sql);
		return ps.executeQuery();
	}
}
