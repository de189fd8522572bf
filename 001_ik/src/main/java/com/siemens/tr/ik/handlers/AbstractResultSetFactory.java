/*
 * Base for the anonymous result-set factories. It forwards the table name, list order, soft-delete
 * flag and connection factory to the owning DatabaseFactory, so getResultSet can build and run its
 * query with those values whenever it is called.
 */
package com.siemens.tr.ik.handlers;

public abstract class AbstractResultSetFactory implements ResultSetFactory {

	private DatabaseFactory dbFactory;
	
	protected AbstractResultSetFactory(DatabaseFactory dbFactory) {
		this.dbFactory = dbFactory;
	}

	public DatabaseFactory databaseFactory() {
		return dbFactory;
	}
	
	protected Object listOrder() {
		return dbFactory.listOrder();
	}
	
	protected String tableName() {
		return dbFactory.tableName();
	}
	
	protected boolean isSafeDelete() {
		return dbFactory.isSafeDelete();
	}	
	
	protected ConnectionFactory connectionFactory() {
		return dbFactory.connectionFactory();
	}

}
