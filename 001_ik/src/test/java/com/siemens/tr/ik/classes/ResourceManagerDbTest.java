/*
 * Checks that ResourceManager hands out pooled connections found through JNDI and that
 * DBConnectionControl reports how the pool is used. Before each test, a two-row table and a DBCP
 * pool are set up, and the pool is bound where a JNDI lookup will find it. After the test, both
 * are removed and the JNDI factory property is cleared.
 */
package com.siemens.tr.ik.classes;

import static com.siemens.tr.ik.handlers.DbFixture.ids;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.siemens.tr.ik.handlers.DbFixture;
import com.siemens.tr.ik.handlers.DbFixture.RowFactory;
import com.siemens.tr.ik.management.ConnectionItem;
import com.siemens.tr.ik.management.DBConnectionControl;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.apache.tomcat.dbcp.dbcp.BasicDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ResourceManagerDbTest {

	static final String TABLE = "DBT_POOL";

	/**
	 * Static because JNDI builds HostContextFactory by class name, so the factory has no other way
	 * to reach the test's pool.
	 */
	static final Map<String, Object> BINDINGS = new HashMap<String, Object>();

	/** The host's part: a JNDI context whose java:comp/env holds BINDINGS. */
	public static class HostContextFactory implements InitialContextFactory {
		public Context getInitialContext(Hashtable<?, ?> environment) {
			return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Context.class},
					(proxy, method, args) -> {
						switch (method.getName()) {
						// Looking up java:comp/env returns the same proxy, so the follow-up lookup
						// of jdbc/iktest reaches BINDINGS; any other method throws.
						case "lookup": return "java:comp/env".equals(args[0]) ? proxy : BINDINGS.get(args[0]);
						case "getEnvironment": return new Hashtable();
						case "close": return null;
						default: throw new UnsupportedOperationException(method.getName());
						}
					});
		}
	}

	BasicDataSource pool = new BasicDataSource();

	@Before
	public void bindPool() throws Exception {
		DbFixture.create(TABLE, new Object[][] {{1, 0, "a", 0}, {2, 0, "b", 0}});
		pool.setDriverClassName(DbFixture.INFO.getDriverName());
		pool.setUrl(DbFixture.INFO.getDbUrl());
		pool.setUsername(DbFixture.INFO.getUserName());
		pool.setPassword(DbFixture.INFO.getPassword());
		// At most three active connections; the test reads this limit back as the maximum.
		pool.setMaxActive(3);
		BINDINGS.put("jdbc/iktest", pool);
		// Makes every new InitialContext use HostContextFactory until the property is cleared.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, HostContextFactory.class.getName());
	}

	@After
	public void unbindPool() throws Exception {
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		BINDINGS.clear();
		pool.close();
		DbFixture.drop(TABLE);
	}

	@Test
	public void servesPooledConnectionsAndReportsThePool() throws Exception {
		ResourceManager manager = new ResourceManager() {
			public String getDSLookupName() {
				return "jdbc/iktest";
			}
		};
		// Both connections are open at once, so the item for their URL shows two active
		// connections out of three.
		try (Connection first = manager.getConnection(); Connection second = manager.getConnection()) {
			ConnectionItem item = (ConnectionItem) DBConnectionControl.SINGLETON.get(first.getMetaData().getURL());
			assertEquals("jdbc/iktest", item.getDataSourceName());
			assertEquals(2, item.getActiveConnection());
			assertEquals(3, item.getMaxConnection());
		}
		RowFactory factory = new RowFactory(TABLE, 10, false);
		factory.connections = manager;
		assertEquals(asList(1L, 2L), ids(factory.dbListAll()));
		// After the listing, every pooled connection has been returned.
		assertEquals(0, pool.getNumActive());
	}
}
