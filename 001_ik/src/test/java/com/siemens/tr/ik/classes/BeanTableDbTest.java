/*
 * Checks how relation beans and child-table factories delete and list rows in a table that
 * DbFixture rebuilds before each test and drops after it. The tests read the table back with plain
 * queries, so each one asserts the rows left in the database, not only the values the methods
 * return.
 */
package com.siemens.tr.ik.classes;

import static com.siemens.tr.ik.handlers.DbFixture.ids;
import static com.siemens.tr.ik.handlers.DbFixture.longs;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.siemens.tr.ik.handlers.DbFixture;
import com.siemens.tr.ik.handlers.DbFixture.Row;
import com.siemens.tr.ik.handlers.DbFixture.RowFactory;
import com.siemens.tr.ik.handlers.EntityList;
import com.siemens.tr.ik.handlers.HandlingException;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BeanTableDbTest {

	static final String TABLE = "DBT_BEAN";

	// masters: 1 -> delta(1), alpha(2); 2 -> epsilon(3), beta(4); 0 -> gamma(5)
	@Before
	public void createTable() throws Exception {
		DbFixture.create(TABLE, DbFixture.ROWS);
	}

	@After
	public void dropTable() throws Exception {
		DbFixture.drop(TABLE);
	}

	/**
	 * Only the delete methods are exercised. Insert and update throw, so any call to them fails
	 * the test, and the other members are inert stubs.
	 */
	static class Relation extends RelationTable {
		Relation(String table, long id) {
			super(table);
			setId(id);
		}

		public long dbInsert(Connection connection) {
			throw new UnsupportedOperationException();
		}

		public long dbUpdate(Connection connection) {
			throw new UnsupportedOperationException();
		}

		public String getEntityTransaction() { return null; }
		public void setEntityTransaction(String entityTransaction) { }
		public String getSid() { return null; }
		public void setSid(String sid) { }
		public boolean canDelete(Object user) { return true; }
		public boolean canUpdate(Object user) { return true; }
		public boolean isSecureBean() { return false; }
		public void validateSid(String sid) { }
	}

	static class Relation12 extends RelationTable12 {
		Relation12(String table) {
			super(table);
		}

		public long dbInsert() {
			throw new UnsupportedOperationException();
		}

		public long dbUpdate() {
			throw new UnsupportedOperationException();
		}
	}

	@Test
	public void beansDeleteTheirRows() throws Exception {
		try (Connection c = DbFixture.CONNECTIONS.getConnection()) {
			// The test expects 0 after deleting row 5 and -1 when the table does not exist.
			assertEquals(0, new Relation(TABLE, 5).dbDelete(c));
			assertEquals(-1, new Relation("DBT_MISSING", 5).dbDelete(c));
			new Relation12(TABLE).dbDelete(c, new String[] {"3", "4"});
			// Deleting by master 1 takes rows 1 and 2, so with rows 5, 3 and 4 already gone the
			// table ends up empty.
			assertEquals(0, ChildTable12.dbDelete4MasterId(c, TABLE, 1));
		}
		assertEquals(Collections.emptyList(), longs("select id from " + TABLE));
	}

	@Test
	public void batchDeletesCountTheirRowsAndCloseTheirStatements() throws Exception {
		List<Statement> prepared = new ArrayList<Statement>();
		try (Connection c = DbFixture.CONNECTIONS.getConnection()) {
			// Forwards each call to the real connection and records every Statement it returns, so
			// the test can check that each one was closed.
			Connection recording = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class},
					(p, method, args) -> {
						Object result = method.invoke(c, args);
						if (result instanceof Statement)
							prepared.add((Statement) result);
						return result;
					});
			assertEquals(2, new Relation(TABLE, 0).dbDelete(recording, new String[] {"1", "2"}));
			// Only row 3 is counted and deleted; the id x adds nothing and does not stop the
			// batch.
			assertEquals(1, new Relation12(TABLE).dbDelete(recording, new String[] {"3", "x"}));
			// Two statements in total means each batch used one.
			assertEquals(2, prepared.size());
			for (Statement statement : prepared)
				assertTrue(statement.isClosed());
		}
		assertEquals(asList(4L, 5L), longs("select id from " + TABLE + " order by id"));
	}

	@Test
	public void childTablesReportFailedListsAndDeletes() {
		RowFactory missing = new RowFactory("DBT_MISSING", 10, false);
		assertThrows(HandlingException.class, () -> missing.dbList(1, 0, 10));
		assertThrows(TransactionException.class, () -> missing.dbDelete4MasterId(1));
	}

	@Test
	public void childTablesListAndDeleteByMaster() throws Exception {
		RowFactory safe = new RowFactory(TABLE, 1, true);
		Row master = new Row(TABLE);
		master.setId(2);
		// Master 2 owns rows 3 (epsilon) and 4 (beta), and they come back in name order with beta
		// first.
		assertEquals(asList(4L, 3L), ids(safe.dbListAll(master)));
		// Here pages hold one row: dbList(2) gives row 4 with a next page, and dbList(master, 1,
		// 1) gives row 3 with none after it.
		EntityList page = (EntityList) safe.dbList(2);
		assertEquals(asList(4L), ids(page));
		assertTrue(page.hasNext());
		page = safe.dbList(master, 1, 1);
		assertEquals(asList(3L), ids(page));
		assertFalse(page.hasNext());

		// On a safe-delete factory the rows stay in the table, marked safedeleted 1, and drop out
		// of the listing.
		safe.dbDelete4MasterId(2);
		assertEquals(Collections.emptyList(), safe.dbListAll(master));
		assertEquals(asList(1L, 1L), longs("select safedeleted from " + TABLE + " where masterid = 2"));
		// A plain factory removes rows 1 and 2 outright, while the safe-deleted rows 3 and 4
		// remain.
		new RowFactory(TABLE, 10, false).dbDelete4MasterId(1);
		assertEquals(asList(3L, 4L, 5L), longs("select id from " + TABLE + " order by id"));
	}
}
