/*
 * Closes JDBC resources, and opens connections from DbInfo settings by handing the driver, URL and
 * credentials to Tag.
 */
package com.siemens.tr.ik.helper;

import com.siemens.tr.ik.global.DbInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBUtil {

	/**
	 * Closes the given ones that are not null.
	 */
	public static void close(ResultSet rs, Statement stat, Connection connection) {
		// Each close has its own try, so a failing result set close still lets the statement and
		// connection close; failures are only printed.
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (stat != null)
				stat.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static Connection handleDBConnection(DbInfo dbInfo) {
		return Tag.handleDBConnection(dbInfo.getDriverName(), dbInfo.getDbUrl(),
				dbInfo.getUserName(), dbInfo.getPassword());
	}
}
