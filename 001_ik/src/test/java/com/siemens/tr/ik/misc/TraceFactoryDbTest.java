/*
 * Wraps a real database connection from DbFixture with TraceFactory.newConnectionWrapper and
 * checks what SQL passing through it writes to the SQL logger. A prepared query must log at DEBUG,
 * and a failing prepare must log a WARN Throwing line naming the call and its SQL. The finally
 * block removes the appender and resets the level, so later tests see the logger as before.
 */
package com.siemens.tr.ik.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.siemens.tr.ik.handlers.DbFixture;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Level;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class TraceFactoryDbTest {

	@Test
	public void wrappedConnectionLogsItsSql() throws Exception {
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		TraceFactory.SQLLOGGER.addAppender(appender);
		TraceFactory.SQLLOGGER.setLevel(Level.DEBUG);
		Connection real = DbFixture.CONNECTIONS.getConnection();
		try {
			Connection traced = (Connection) TraceFactory.newConnectionWrapper(real);
			// rdb$database is a one-row system table, so the count is 1.
			ResultSet rs = traced.prepareStatement("select count(*) from rdb$database").executeQuery();
			rs.next();
			assertEquals(1, rs.getInt(1));
			try {
				// The statement names nothing that exists, so preparing it fails and the wrapper
				// must rethrow the SQLException after logging it.
				traced.prepareStatement("select nothing from nowhere");
				fail();
			} catch (SQLException expected) {
			}
			traced.close();
			// Closing the wrapper must close the real connection as well.
			assertTrue(real.isClosed());
		} finally {
			TraceFactory.SQLLOGGER.removeAppender(appender);
			// A null level makes the logger inherit its level again.
			TraceFactory.SQLLOGGER.setLevel(null);
			real.close();
		}
		assertTrue(log.toString(), log.toString().contains("DEBUG - select count(*) from rdb$database"));
		assertTrue(log.toString(), log.toString().contains("WARN - Throwing :prepareStatement(select nothing from nowhere);"));
	}
}
