/*
 * Lists entities whose table rows have date ranges, by building a query over startdate and
 * finishdate and passing a ResultSetFactory to the handler. entityListFromResultSet then turns the
 * result into entities, with no row limit. When the handler uses safe delete, rows with
 * safedeleted set are excluded. The query runs in getResultSet, which gets its connection from the
 * handler's factory. @SneakyThrows lets checked exceptions from the handler escape without being
 * declared.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.handlers.AbstractDatabaseFactory;
import com.siemens.tr.ik.handlers.AbstractResultSetFactory;
import com.siemens.tr.ik.handlers.ResultSetFactory;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import lombok.SneakyThrows;

public class IntervalHandlerHelper implements IntervalHandler
{
	protected AbstractDatabaseFactory handler;

	public IntervalHandlerHelper(AbstractDatabaseFactory factory)
	{
		this.handler = factory;
	}

	@SneakyThrows
	public List dbListByInterval(final Interval interval)
	{
		final ResultSetFactory rsFactory = new AbstractResultSetFactory(handler)
		{
			public ResultSet getResultSet() throws SQLException
			{
				PreparedStatement ps = null;
				Connection connection = connectionFactory().getConnection();
				String sql = "select *  from "+tableName()+" "+
						"where "+
				"\tstartdate <= ? "+
				"  and finishdate > ?";
				
				// The table name and the optional filter are joined into the SQL, but dates are
				// always bound as parameters.
				if(handler.isSafeDelete())
					sql += " and safedeleted = 0";
				
				ps = connection.prepareStatement(sql);
	
				// The query finish is bound against startdate and the query start against
				// finishdate, which gives an overlap test. For query days 5–10, a row spanning 3–7
				// matches, because 3 <= 10 and 7 > 5.
				ps.setDate(1, new Date(interval.getFinishDate().getTime()));
				ps.setDate(2, new Date(interval.getStartDate().getTime()));
				return ps.executeQuery(); 
			}
		};
		// Rows 0 to Long.MAX_VALUE means no practical limit.
		return handler.entityListFromResultSet(rsFactory, 0, Long.MAX_VALUE);
	}

	@SneakyThrows
	public List dbListByDate(final java.util.Date date)
	{
		final ResultSetFactory rsFactory = new AbstractResultSetFactory(handler)
		{
			public ResultSet getResultSet() throws SQLException
			{
				PreparedStatement ps = null;
				Connection connection = connectionFactory().getConnection();
				String sql = "select *  from "+tableName()+" "+
						"where "+
				"\tstartdate <= ? "+
				"  and finishdate > ?";
				
				if(handler.isSafeDelete())
					sql += " and safedeleted = 0";
				
				ps = connection.prepareStatement(sql);
	
				// Same value for both bounds: rows with startdate <= date < finishdate match, and
				// by SQL rules a NULL finishdate never matches.
				Date sqlDate = new Date(date.getTime());
				ps.setDate(1, sqlDate);
				ps.setDate(2, sqlDate);
				return ps.executeQuery(); 
			}
		};
		return handler.entityListFromResultSet(rsFactory, 0, Long.MAX_VALUE);
	}
}
