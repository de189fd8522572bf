package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.handlers.ConnectionFactory;
import com.siemens.tr.ik.management.DBConnectionControl;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Supplies database connections by looking up a DataSource under the subclass's lookup name
 * through the inherited extractResource. When monitoring is on, which is the default here, each
 * checkout records the application name, lookup name, JDBC URL and active and maximum pool counts
 * with DBConnectionControl. Both the Commons DBCP and Tomcat DBCP pool types are recognised. Other
 * DataSource types are used but not recorded.
 */
public abstract class ResourceManager extends ResourceMiner implements ConnectionFactory
{
	public ResourceManager()
	{
		super();
	}

	public Connection getConnection()
	{
		Connection connection = null;
		try
		{
			String name = this.getDSLookupName();
			DataSource ds = (DataSource)extractResource(name);
			connection = ds.getConnection();
			if (this.isMonitoring())
			{
				// Monitoring errors are caught on their own, so a connection already obtained is
				// still returned.
				try
				{
					if (ds instanceof BasicDataSource)
					{
						BasicDataSource bds = (BasicDataSource)ds;
						DBConnectionControl.SINGLETON.addConnectionItem(getApplicationName(), name, connection.getMetaData().getURL(), bds.getNumActive(), bds.getMaxActive());
					}
					else if (ds instanceof org.apache.tomcat.dbcp.dbcp.BasicDataSource)
					{
						org.apache.tomcat.dbcp.dbcp.BasicDataSource bds = (org.apache.tomcat.dbcp.dbcp.BasicDataSource)ds;
						DBConnectionControl.SINGLETON.addConnectionItem(getApplicationName(), name, connection.getMetaData().getURL(), bds.getNumActive(), bds.getMaxActive());
					}
				}
				catch (Throwable th)
				{
					th.printStackTrace();
				}
			}
		}
		catch(SQLException e)
		{
			// On a lookup or SQL failure the trace is printed and null is returned, so callers
			// must handle a null connection.
			e.printStackTrace();
		}
		catch (NamingException e)
		{
			e.printStackTrace();
		}
		return connection;
	}

	public boolean isMonitoring()
	{
		return true;
	}

	public String getApplicationName()
	{
		return "noname";
	}

	public abstract String getDSLookupName();
}
