/*
 * Adds a master id to DbTable12 rows. setFromRequest first lets the parent read the request, then
 * reads masterId. Any exception is logged through Utils.exceptionWrite and swallowed, so fields
 * set before the failure keep their new values. The static helper deletes every row of a table
 * belonging to one master.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.helper.StringUtils;
import com.siemens.tr.ik.helper.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.servlet.http.HttpServletRequest;

public abstract class ChildTable12 extends DbTable12 {

	private long masterId = -1;
	  
	public ChildTable12(String newTableName) {
		super(newTableName);
	}

	public long getMasterId() {
		return (masterId);
	}

	protected void setFromRequest(HttpServletRequest request) {
    try {
      super.setFromRequest(request);
      // -1 is the fallback passed to str2Long for a missing masterId parameter.
      setMasterId(StringUtils.str2Long(request.getParameter("masterId"), -1));
    } catch (Exception ex) {
      Utils.exceptionWrite("ChildTable.setFromRequest", ex);
    }
  }

  public void setMasterId(long newMasterId) {
    masterId = newMasterId;
  }

  /**
   * Returns 0 after the delete runs and -1 if anything throws. The table name is concatenated into
   * the SQL, and only masterId is bound.
   */
  public static long dbDelete4MasterId(Connection connection, String tableName, long masterId) {
    try {
      PreparedStatement ps = connection.prepareStatement("delete from " +tableName+ " where (masterId=?)");
      ps.setLong(1, masterId);
      ps.executeUpdate();
      ps.close();
      return (0);
    } catch (Exception ex) {
      Utils.exceptionWrite(tableName+".dbDelete4MasterId", ex);
    }
    return (-1);
  }
}
