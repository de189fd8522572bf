/*
 * Checks that a handler written against TransactionHandler runs all its statements on the
 * connection of the Transaction it receives, so the caller's rollback undoes them. Each test
 * starts with a fresh DBT_TX table of three rows from DbFixture and drops it afterwards. TxRows
 * reuses RowFactory's entity mapping and name ordering, and it implements only deleting and
 * listing.
 */
package com.siemens.tr.ik.classes;

import static com.siemens.tr.ik.handlers.DbFixture.ids;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.siemens.tr.ik.handlers.AbstractResultSetFactory;
import com.siemens.tr.ik.handlers.DbFixture;
import com.siemens.tr.ik.handlers.DbFixture.RowFactory;
import com.siemens.tr.ik.handlers.EntityList;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TransactionDbTest {

	static final String TABLE = "DBT_TX";

	@Before
	public void createTable() throws Exception {
		DbFixture.create(TABLE, new Object[][] {{1, 0, "a", 0}, {2, 0, "b", 0}, {3, 0, "c", 0}});
	}

	@After
	public void dropTable() throws Exception {
		DbFixture.drop(TABLE);
	}

	/** A handler as callers write them: its statements run on the transaction's connection. */
	static class TxRows extends RowFactory implements TransactionHandler {
		TxRows(String table) {
			// Pages of 10 rows, with hard deletes.
			super(table, 10, false);
		}

		public void dbDelete(Transaction transaction, long id) {
			// A failing statement is rethrown as TransactionException with the SQLException as its
			// cause, which the test checks.
			try (PreparedStatement ps = transaction.getConnection().prepareStatement("delete from " + tableName() + " where id = ?")) {
				ps.setLong(1, id);
				ps.executeUpdate();
			} catch (SQLException e) {
				throw new TransactionException(e);
			}
		}

		/**
		 * Deletes the ids one at a time on the same connection; an empty array deletes nothing.
		 */
		public void dbDelete(Transaction transaction, long[] list) {
			for (long id : list)
				dbDelete(transaction, id);
		}

		public EntityList dbList(final Transaction transaction, int offset, long limit) {
			// The query is opened on the transaction's connection, so it sees that transaction's
			// uncommitted changes; entityListFromResultSet then cuts out the page from offset with
			// at most limit rows.
			return entityListFromResultSet(new AbstractResultSetFactory(this) {
				public ResultSet getResultSet() throws SQLException {
					return transaction.getConnection().prepareStatement("select * from " + tableName() + " order by " + listOrder()).executeQuery();
				}
			}, offset, limit, false);
		}

		public EntityList dbList(Transaction transaction) {
			// One page of maxRecordSize rows, 10 here.
			return dbList(transaction, 0, maxRecordSize());
		}

		public EntityList dbListAll(Transaction transaction) {
			// Long.MAX_VALUE as the limit means every row is returned.
			return dbList(transaction, 0, Long.MAX_VALUE);
		}

		public void dbDelete(Transaction transaction, TransactionEntity transactionEntity) { throw new UnsupportedOperationException(); }
		public void dbInsert(Transaction transaction, TransactionEntity transactionEntity) { throw new UnsupportedOperationException(); }
		public void dbUpdate(Transaction transaction, TransactionEntity transactionEntity) { throw new UnsupportedOperationException(); }
		public void dbModify(Transaction transaction, TransactionEntity transactionEntity) { throw new UnsupportedOperationException(); }
		public void resetFromMap(TransactionEntity transactionEntity, Map map) { throw new UnsupportedOperationException(); }
		public TransactionEntity createEntity(Transaction transaction, long id) { throw new UnsupportedOperationException(); }
		public EntityList search(Transaction transaction, TransactionEntity transactionEntity) { throw new UnsupportedOperationException(); }
	}

	@Test
	public void handlerWorkStaysInTheTransaction() throws Exception {
		TxRows handler = new TxRows(TABLE);
		try (Connection connection = DbFixture.CONNECTIONS.getConnection()) {
			// With auto-commit off the deletes stay pending until the rollback below.
			connection.setAutoCommit(false);
			Transaction transaction = new Transaction(null, connection);
			handler.dbDelete(transaction, new long[] {1, 2});
			// The list runs inside the transaction, so it already misses the two deleted rows.
			assertEquals(asList(3L), ids(handler.dbListAll(transaction)));
			try {
				// A query on a missing table fails and must leave the shared connection open.
				new TxRows("DBT_MISSING").dbList(transaction);
				fail();
			} catch (TransactionException expected) {
				assertTrue(expected.getCause() instanceof SQLException);
			}
			assertFalse(connection.isClosed());
			connection.rollback();
		}
		// Without a transaction the factory lists on a new connection, and after the rollback all
		// three rows are back.
		assertEquals(asList(1L, 2L, 3L), ids(handler.dbListAll()));
	}
}
