/*
 * Lists and deletes the rows of a child table that belong to one master row. Every list overload
 * ends in dbList(long, int, long). That method gives the inherited entityListFromResultSet an
 * anonymous result-set factory whose query filters on masterID, orders by listOrder() and, when
 * soft deletion is on, skips rows with safedeleted set. dbDelete4MasterId either removes every row
 * of a master or flags them all with safedeleted=1.
 */
package com.siemens.tr.ik.handlers;

import com.siemens.tr.ik.classes.Entity;
import com.siemens.tr.ik.classes.TransactionException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public abstract class AbstractChildTableFactory extends AbstractDatabaseFactory implements ChildTableFactory {
	/**
	 * Reads the first page only: offset 0 and at most maxRecordSize() rows.
	 */
	public List dbList(long masterId) throws CreationException,	HandlingException {
        return dbList(masterId, 0, maxRecordSize());
    }
	
	public List dbList(Entity master) throws  CreationException, HandlingException {
		return  dbList(master.getId());
	}
	
	/**
	 * With Long.MAX_VALUE as the limit, the paging loop stops only when the rows run out.
	 */
	public List dbListAll(Entity master) throws  CreationException, HandlingException {
		return  dbList(master.getId(), 0, Long.MAX_VALUE);
	}
	
	public EntityList dbList(Entity master, int offset, long limit) throws  CreationException, HandlingException {
		return  dbList(master.getId(), offset, limit);
	}

	public EntityList dbList(long masterId, int offset, long limit) throws  CreationException, HandlingException {
		EntityListFactory factory = EntityListFactory.SINGLETON;
		EntityList list = factory.create();
		
		try {
			// The query is built and run only when entityListFromResultSet calls getResultSet.
			// That method then reaches the statement and connection through the returned result
			// set so it can close them.
			ResultSetFactory rsFactory = new AbstractResultSetFactory(this) { 
				public ResultSet getResultSet() throws SQLException {
					Connection connection = connectionFactory().getConnection();
					ResultSet rs = null;
					PreparedStatement ps = null;
					String sql = new StringBuilder().append("select * from ").append(tableName()).append(" where masterID = ? ").append(" order by ").append(listOrder()).toString();
                    // Under soft deletion the masterID filter also excludes rows already flagged
                    // with safedeleted = 1.
                    if(isSafeDelete())
                        sql = new StringBuilder().append("select * from ").append(tableName()).append(" where masterID = ? AND safedeleted = 0 ").append(" order by ").append(listOrder()).toString();
					ps = connection.prepareStatement(sql);
					ps.setLong(1, masterId);
					rs = ps.executeQuery();
					return rs;
				}
			};			
			// Replaces the empty list created above, and any failure during query or paging is
			// wrapped in a HandlingException.
			list = entityListFromResultSet(rsFactory, offset, limit);
		}
		catch(Exception ex) {
			throw new HandlingException(ex);
		}

		return list;
	}
	
	/**
	 * With soft deletion the rows are kept and flagged with safedeleted=1 rather than removed.
	 * Failures surface as an unchecked TransactionException, and the statement and connection are
	 * closed in every case.
	 */
	public void dbDelete4MasterId(long masterId) {
        Connection connection = connectionFactory().getConnection();

        PreparedStatement ps = null;

        try {
       	 	String sql = "delete from " + tableName() + " where (MasterId=?)";
            if(isSafeDelete())
       	 	   sql = "update " + tableName() + " set safedeleted=1 where (MasterId=?)";
            ps = connection.prepareStatement(sql);
            ps.setLong(1, masterId);
            ps.executeUpdate();
	       
        } catch (Exception ex) {
            throw new TransactionException(ex);
        } finally {
            close(null, ps, connection);
        }
	}
}
