/*
 * Shared database fixture for the handler tests: a DbInfo and ConnectionFactory for voys/db.prop,
 * creation and removal of a test table with its generator, small query helpers, and a Row entity
 * with a RowFactory that maps rows onto it. Each helper takes its own connection from CONNECTIONS
 * and closes it with try-with-resources, so no connection is shared between calls. Tests call
 * create() before use and drop() after, which removes the table and its generator together.
 */
package com.siemens.tr.ik.handlers;

import com.siemens.tr.ik.classes.ChildTable13;
import com.siemens.tr.ik.classes.Entity;
import com.siemens.tr.ik.enm.FieldType;
import com.siemens.tr.ik.global.DbInfo;
import com.siemens.tr.ik.helper.DBUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test tables on the Firebird database of voys/db.prop: columns id, masterid, name, amount,
 * startdate, finishdate, safedeleted; a bean and a factory over them.
 */
public class DbFixture {

	public static final DbInfo INFO = new DbInfo("voys/db.prop");

	/**
	 * Each call returns the connection that DBUtil.handleDBConnection gives for INFO.
	 */
	public static final ConnectionFactory CONNECTIONS = new ConnectionFactory() {
		public Connection getConnection() {
			return DBUtil.handleDBConnection(INFO);
		}
	};

	/** id, masterId, name, amount of the rows both database tests start from */
	public static final Object[][] ROWS = new Object[][] {{1, 1, "delta", 10}, {2, 1, "alpha", 20}, {3, 2, "epsilon", 30},
			{4, 2, "beta", 40}, {5, 0, "gamma", 50}};

	/** Creates the table and its generator; each row is {id, masterid, name, amount, startdate, finishdate}. */
	public static void create(String table, Object[][] rows) throws SQLException {
		try (Connection c = CONNECTIONS.getConnection()) {
			// safedeleted defaults to 0, so every inserted row starts as not deleted.
			c.createStatement().execute("create table " + table + " (id bigint not null primary key, masterid bigint,"
					+ " name varchar(40), amount integer, startdate date, finishdate date, safedeleted smallint default 0)");
			// Named after the table plus "_ID", which is the name setsGeneratorToMaxId queries.
			c.createStatement().execute("create generator " + table + "_ID");
			PreparedStatement ps = c.prepareStatement("insert into " + table
					+ " (id, masterid, name, amount, startdate, finishdate) values (?, ?, ?, ?, ?, ?)");
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++)
					ps.setObject(i + 1, row[i] instanceof String && i > 3 ? Date.valueOf((String) row[i]) : row[i]);
				// Rows shorter than six values get NULL for the remaining columns, so a four-value
				// row leaves both dates null.
				for (int i = row.length; i < 6; i++)
					ps.setNull(i + 1, java.sql.Types.DATE);
				ps.executeUpdate();
			}
		}
	}

	public static void drop(String table) throws SQLException {
		try (Connection c = CONNECTIONS.getConnection()) {
			c.createStatement().execute("drop table " + table);
			c.createStatement().execute("drop generator " + table + "_ID");
		}
	}

	/** First column of each row of the query, as longs. */
	public static List<Long> longs(String sql, Object... params) throws SQLException {
		try (Connection c = CONNECTIONS.getConnection()) {
			PreparedStatement ps = c.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			List<Long> result = new ArrayList<Long>();
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				result.add(rs.getLong(1));
			return result;
		}
	}

	public static List<Long> ids(List entities) {
		List<Long> result = new ArrayList<Long>();
		// Each element must be an Entity, otherwise the cast throws ClassCastException.
		for (Object entity : entities)
			result.add(((Entity) entity).getId());
		return result;
	}

	/**
	 * Read-only entity: inserts and updates throw, so the tests only build it from query results.
	 */
	public static class Row extends ChildTable13 {
		public Row(String table) {
			super(table);
		}

		protected long dbInsert(Identifier identifier) {
			throw new UnsupportedOperationException();
		}

		public long dbUpdate(Identifier identifier) {
			throw new UnsupportedOperationException();
		}
	}

	public static class RowFactory extends AbstractChildTableFactory implements DatabaseHandler {
		private final String table;
		private final int maxRecordSize;
		private final boolean safeDelete;
		/**
		 * Public so a test can swap in another connection source.
		 */
		public ConnectionFactory connections = CONNECTIONS;

		public RowFactory(String table, int maxRecordSize, boolean safeDelete) {
			this.table = table;
			this.maxRecordSize = maxRecordSize;
			this.safeDelete = safeDelete;
		}

		public Object listOrder() {
			return "name";
		}

		public String tableName() {
			return table;
		}

		public boolean isSafeDelete() {
			return safeDelete;
		}

		public ConnectionFactory connectionFactory() {
			return connections;
		}

		public int maxRecordSize() {
			return maxRecordSize;
		}

		public String getFieldsAsString() {
			// Uses the "searchObject" alias, which the search params also use in their
			// constraints.
			return "searchObject.*";
		}

		/**
		 * Only id, name and amount are searchable; other keys such as "other" are not in the map.
		 */
		public Map getFieldMap() {
			Map fields = new HashMap();
			fields.put("id", FieldType.LONG);
			fields.put("name", FieldType.STRING);
			fields.put("amount", FieldType.INT);
			return fields;
		}

		public Entity createEntity(ResultSet resultSet) throws CreationException {
			Row row = new Row(table);
			try {
				setFromResultSet(row, resultSet);
			} catch (HandlingException e) {
				throw new CreationException();
			}
			return row;
		}

		public void setFromResultSet(Entity newEntity, ResultSet resultSet) throws HandlingException {
			Row row = (Row) newEntity;
			try {
				// Only id and masterid are copied from the row; name and amount are not loaded
				// into the entity.
				row.setId(resultSet.getLong("id"));
				row.setMasterId(resultSet.getLong("masterid"));
			} catch (SQLException e) {
				throw new HandlingException(e);
			}
		}
	}
}
