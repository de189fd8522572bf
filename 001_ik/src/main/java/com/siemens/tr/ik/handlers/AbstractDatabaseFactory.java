/*
 * Base for table-backed factories: it runs queries, pages the rows into EntityList objects and
 * builds search queries from request parameters or maps. Each listing path makes a
 * ResultSetFactory whose getResultSet opens a connection and runs a query. entityListFromResultSet
 * calls it, skips offset rows, turns up to limit rows into entities through createEntity and
 * addList, then closes the result set, statement and connection unless told not to. Searches flow
 * from parameters to a QueryField list (typed through getFieldMap), then to SQL text from
 * sqlQueryFromFieldList, then to bound values in createRSFactory. Subclasses supply the table
 * name, order, field map, prefix and soft-delete flag.
 */
package com.siemens.tr.ik.handlers;

import com.siemens.tr.ik.classes.DbTable13;
import com.siemens.tr.ik.classes.Entity;
import com.siemens.tr.ik.classes.TransactionException;
import com.siemens.tr.ik.classes.Utils4Application;
import com.siemens.tr.ik.enm.FieldType;
import com.siemens.tr.ik.helper.DBUtil;
import com.siemens.tr.ik.helper.StringUtils;
import com.siemens.tr.ik.misc.AbstractSearchParams;
import com.siemens.tr.ik.misc.QueryField;
import com.siemens.tr.ik.misc.QueryFieldFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public abstract class AbstractDatabaseFactory  implements DatabaseFactory {

    /**
     * Used only to log each generated search query at debug level.
     */
    private static Logger LOGGER = Logger.getLogger( AbstractDatabaseFactory.class);
    
	public EntityList dbList() throws CreationException, HandlingException {
		return dbList(0, maxRecordSize());
	}
	
	public EntityList dbListAll() throws CreationException,	HandlingException {
		return dbList(0, Long.MAX_VALUE);
	}
	
	/**
	 * Exceptions are printed and swallowed, so on failure the caller gets the empty list created
	 * above rather than an error.
	 */
	public EntityList dbList(int offset, long limit){
		EntityList list =  EntityListFactory.SINGLETON.create();
		try {
			ResultSetFactory rsFactory = new DefaultResultSetFactory(this){};
			list = entityListFromResultSet(rsFactory, offset, limit, true);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}
	
	public EntityList dbList(ResultSetFactory rsFactory, int offset, long limit) throws CreationException {
		return entityListFromResultSet(rsFactory, offset, limit, true);
	}		
	
	public EntityList dbList(ResultSetFactory rsFactory) throws CreationException {
		return entityListFromResultSet(rsFactory, 0, maxRecordSize(), true);		
	}
	
	protected EntityList entityListFromResultSet(ResultSetFactory rsFactory) throws CreationException {
		return entityListFromResultSet(rsFactory, 0, maxRecordSize(), true);
	}
	
	/**
	 * Orders by listOrder() descending. Only the value "ALL", in any case, leaves out the
	 * safedeleted filter. Any other value applies the filter when soft deletion is on. The string
	 * is checked inside getResultSet, so it is read only when the query runs.
	 */
	public EntityList dbList(String newEntityTransaction)
	{
		try {
			ResultSetFactory rsFactory = new AbstractResultSetFactory(this) {
				public ResultSet getResultSet() throws SQLException {
					Connection connection = connectionFactory().getConnection();
					PreparedStatement ps = null;
					if (!newEntityTransaction.equalsIgnoreCase("ALL")) {
						String sql = "select * from " + tableName() + " order by " + listOrder() + " DESC ";
						if (isSafeDelete())
							sql = "select * from " + tableName() + " where safedeleted = 0 order by " + listOrder() + " DESC ";
						ps = connection.prepareStatement(sql);
					} else ps = connection.prepareStatement("select * from " + tableName() + " order by " + listOrder() + " DESC ");
					return ps.executeQuery();
				}
			};
			// rethrow lets checked exceptions escape unwrapped from a method that declares none.
			return entityListFromResultSet(rsFactory);
		} catch (Throwable t) {  throw rethrow(t);}
	}
	
	/**
	 * The first rs.next() puts the cursor on row one, so on return the cursor sits on the first
	 * row the caller should read. Each skipped row also advances the list position. Example: with
	 * 5 rows and amount 2, the cursor ends on row 3 and the method returns true. With 2 rows it
	 * returns false, so nothing is read.
	 */
	protected boolean skipRows(EntityList list, ResultSet rs, int amount) throws SQLException {
		boolean next = rs.next();

		for (int i = 0; next && i < amount; i++) {
			list.incListPosition(1);
			next = rs.next();
		}
		return next;
	}
	
	protected void close(ResultSet rs, Statement stat) {
		DBUtil.close(rs, stat, null);
	}
	
	protected void close(ResultSet rs, Statement stat, Connection connection) {
		DBUtil.close(rs, stat, connection);
	}

	/**
	 * Each element must be a DbTable13, otherwise a ClassCastException stops the loop partway.
	 * Each entity writes itself through its own dbModify.
	 */
	public void dbModify(EntityList list, Identifier id)
	{
		for( int i = 0; i < list.size(); i ++ ){
			DbTable13 entity = (DbTable13)list.get(i);
			entity.dbModify( id );

		}
	}

	/**
	 * Under soft deletion the row is flagged with safedeleted=1 instead of removed. The method
	 * returns true whenever no exception occurs, even if no row matched the id.
	 */
	public boolean dbDelete(long id, Identifier identifier) throws HandlingException
	{
		Connection connection = null;

        PreparedStatement ps = null;

        try {
       	   ConnectionFactory connFactory = connectionFactory();
           connection = connFactory.getConnection();
           String sql = "delete from " + tableName() + " where (id=?)";
           if( isSafeDelete( ))
           	 sql = "update " + tableName() + " set safedeleted=1 where id = ? ";
           ps = connection.prepareStatement( sql );
           ps.setLong( 1, id );
           ps.executeUpdate();

           
        } catch (Exception e) {
            throw new HandlingException(e);
        } finally {
            close(null, ps, connection);
        }
        return true;
	}

	/**
	 * Public entry point that always releases the database resources after reading.
	 */
	public EntityList entityListFromResultSet(ResultSetFactory rsFactory, int offset, long limit) {
		return entityListFromResultSet(rsFactory, offset, limit, true);
	}
	
	public abstract void setFromResultSet(Entity newEntity, ResultSet resultSet ) throws HandlingException;

	/**
	 * The list keeps the factory, and setPrevious(offset != 0) records whether earlier pages
	 * exist.
	 */
	protected EntityList entityListFromResultSet(final ResultSetFactory factory, int offset, long limit, boolean closeConnection) {
		
		final EntityList list = EntityListFactory.SINGLETON.create();
		list.setFactory(factory);
		
		list.setPrevious(offset != 0);
		
		ResultSet rs = null;
		Statement stat = null;
		Connection connection = null;
		
		try {
			rs = factory.getResultSet();
			stat  = rs.getStatement();			
			// The connection is recovered through the statement so that the finally block can
			// close all three resources.
			connection = stat.getConnection();
			
			// NOTE baslangic pozisyonuna kadar satirlari at
			boolean hasNext = skipRows(list, rs, offset);
			// The list's next flag drives the loop below and tells callers whether rows remain
			// after this page.
			list.setNext(hasNext);
			
			for(int i=0; list.hasNext() && i < limit;i++) {
				Entity entity = createEntity(rs);
				int inc = addList(list, entity);
				// A row that addList does not count is not charged against limit. Example: with
				// limit 10 and one row rejected, 11 rows are read.
				if( inc == 0 ) i --;
				// Advancing after each entity leaves next true when rows exist beyond the limit,
				// which is how callers know another page exists.
				list.setNext(rs.next());
			}
		} catch (Exception e) {            
			throw new TransactionException(e);
		} finally {
			// When closeConnection is false, the result set, statement and connection stay open
			// for the caller to release.
			if (closeConnection)
				close(rs, stat, connection);
		}

		return list;
	}
	
	/**
	 * Subclasses can override this and return 0 to mark an entity as not counting toward the page
	 * limit.
	 */
	protected int addList( EntityList list, Entity entity ){
		int inc = 1;
		list.incListPosition(inc);
		list.add(entity);
		return inc;
	}

	public EntityList searchFromRequest(HttpServletRequest request) {		
		return searchFromQueryFieldList(createListFromRequest( request), request.getLocale() );
	}
	
	
	public EntityList searchFromRequest(HttpServletRequest request, String emptyString) {		
		return searchFromQueryFieldList(createListFromRequest( request,emptyString), request.getLocale() );
	}
	
	/**
	 * Keeps only parameters whose base key, from Utils4Application.processKey, has a type in
	 * getFieldMap and whose value is not empty. A plain STRING parameter whose name is already its
	 * base key is wrapped for LIKE: name=abc becomes "%abc%". In-list and not-in-list keys keep
	 * all their values as a List, and the rest keep a single value.
	 */
	public Map createParamMapFromRequest(HttpServletRequest request){
		Enumeration paramNames = request.getParameterNames();
		HashMap hm = new HashMap();
		while (paramNames.hasMoreElements()) {
			String paramName = (String)paramNames.nextElement();
			String keyBase = Utils4Application.processKey(paramName);
			FieldType ft = (FieldType)getFieldMap().get(keyBase);
			if(ft != null && 
			   request.getParameter(paramName) != null &&
			   !request.getParameter(paramName).equals("")){
				if( keyBase.equals(paramName) &&
				    ft.equals(FieldType.STRING)){
					hm.put(paramName, "%" + request.getParameter(paramName) +"%" );
				}
				else if(Utils4Application.isInList(paramName) || Utils4Application.isNotInList(paramName)){
					hm.put(paramName, Arrays.asList( request.getParameterValues(paramName)));
				}
				else{	
				    hm.put(paramName, request.getParameter(paramName) );
				}

			}
		}
		return hm;
		
	}
	
	/**
	 * Shorthand for the default locale, offset 0 and maxRecordSize() rows. The other overloads
	 * below fill in whichever of these arguments is missing.
	 */
	public EntityList searchFromMap( Map requestMap){
		return searchFromMap( requestMap, Locale.getDefault(),0, maxRecordSize(), true);
	}
	
	public EntityList searchFromMap( Map requestMap, Locale loc){
		return searchFromMap( requestMap, loc, 0, maxRecordSize(), true);
	}
	public EntityList searchFromMap( Map requestMap, Locale loc, 
			                         long maxRec){
		return searchFromMap( requestMap, loc, 0, maxRec, true);
	}
	
	public EntityList searchFromMap( Map requestMap, long maxRec){
		return searchFromMap( requestMap, Locale.getDefault(), 0, maxRec, true);
	}
	
	public EntityList searchFromMap( Map requestMap, Locale locale, int offset, long limit, boolean closeConnection){
		return searchFromQueryFieldList(createListFromMap( requestMap), locale, offset, limit, closeConnection );
	}
	
	
	/**
	 * Entries with an unknown base key, or with a null or "" value, are skipped. In-list and
	 * not-in-list values must already be a List, as createParamMapFromRequest produces, or the
	 * cast fails.
	 */
	public List createListFromMap(Map parameterMap){
		ArrayList qfList = new ArrayList();
		Iterator it = parameterMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry param = (Map.Entry)it.next();
			String paramName = (String)param.getKey();
			
			String keyBase = Utils4Application.processKey(paramName);			
			Object paramValue = param.getValue();

			FieldType ft = (FieldType)getFieldMap().get(keyBase);
			if( ft == null || 
			    paramValue == null ||
			    paramValue.equals("")){
				continue;
			}
			// The branches are checked in order. A plain STRING key becomes a LIKE field, so the
			// interval and list checks apply only to decorated names or non-string fields.
			if(keyBase.equals(paramName) && ft.equals(FieldType.STRING)){
				qfList.add (QueryFieldFactory.newLikeField(keyBase, ft, paramValue, false));				
			}
			//select .. from tablo where fieldname > zu ve fieldname < ya
			else if(Utils4Application.isIntervalBegin(paramName)){
				qfList.add (QueryFieldFactory.newIntervalBegin(keyBase, ft, paramValue, true));				
			}
			else if(Utils4Application.isIntervalEnd(paramName)){
				qfList.add (QueryFieldFactory.newIntervalEnd(keyBase, ft, paramValue, true));				
			}
			// select .. from tablo where fieldname in (a, b,c);
			else if(Utils4Application.isInList(paramName)){
				List valueList = (List)paramValue;								
				qfList.add (QueryFieldFactory.newInList(keyBase, ft, valueList));				
			}
			// select .. from tablo where fieldname not in (a, b,c);
			else if(Utils4Application.isNotInList(paramName)){
				List valueList = (List)paramValue;								
				qfList.add (QueryFieldFactory.newInList(keyBase, ft, valueList, false));				
			}

			//select .. from tablo where fieldname = zu
			else{
				qfList.add (QueryFieldFactory.newBasicField(keyBase, ft, paramValue));
			}
			
		}
		return qfList;
	}

	public List createListFromRequest(HttpServletRequest request) {		
		return createListFromRequest( request, "");
	}
	
	/**
	 * AND operatoru ile calisiyoruz; her dolu istek parametresi icin
	 * alan tipine ve parametre adina gore bir QueryField uretilir.
	 */
	public List createListFromRequest(HttpServletRequest request, String emptyString) {
		Enumeration paramNames = request.getParameterNames();
		List qfList = new ArrayList();

		while (paramNames.hasMoreElements()) {
			String paramName = (String)paramNames.nextElement();

			String keyBase = Utils4Application.processKey(paramName);
			
			// Prefix stripping lets form fields named with the subclass's prefix map onto the
			// unprefixed keys of getFieldMap.
			if( prefix() != null && prefix().length() > 0 && keyBase.startsWith( prefix())){
				keyBase = keyBase.substring( prefix().length());
			}
			
			FieldType ft = (FieldType)getFieldMap().get(keyBase);
			if( ft == null  ) continue;
			
			String paramValue = request.getParameter(paramName);
            String[] paramValues = request.getParameterValues(paramName);
			if( paramValue == null ||
			    paramValue.equals("") ||
			    paramValue.equals( emptyString) ||
                paramValues.length < 1 ){
				continue;
			}
			// The LIKE test compares the unstripped parameter name with its processed key, not the
			// stripped keyBase.
			if(Utils4Application.processKey(paramName).equals(paramName) && ft.equals(FieldType.STRING)){
				qfList.add (QueryFieldFactory.newLikeField(keyBase, ft, paramValue, false));				
			}			
			//select .. from tablo where fieldname > zu ve fieldname < ya
			else if(Utils4Application.isIntervalBegin(paramName)){
				qfList.add (QueryFieldFactory.newIntervalBegin(keyBase, ft, paramValue, true));				
			}
			else if(Utils4Application.isIntervalEnd(paramName)){
				qfList.add (QueryFieldFactory.newIntervalEnd(keyBase, ft, paramValue, true));				
			}
			// select .. from tablo where fieldname in (a, b,c);
			else if(Utils4Application.isInList(paramName)){
				qfList.add (QueryFieldFactory.newInList(keyBase, ft, Arrays.asList( paramValues)));
			}
			// select .. from tablo where fieldname not in (a, b,c);
			else if(Utils4Application.isNotInList(paramName)){
				qfList.add (QueryFieldFactory.newInList(keyBase, ft, Arrays.asList( paramValues), false));				
			}
			//select .. from tablo where fieldname = zu
			else{
				qfList.add (QueryFieldFactory.newBasicField(keyBase, ft, paramValue));
			}
			
		}
		return qfList;
	}
	
	public String sqlQueryFromFieldList(List queryFieldList) {
		return sqlQueryFromFieldList(queryFieldList, "");
	}
	
	/* Query string'i uretir */
	public String sqlQueryFromFieldList(List queryFieldList, String orderStr) {
		StringBuffer sqlQueryBuffer = new StringBuffer();
		sqlQueryBuffer.append("select * from ");
		sqlQueryBuffer.append(tableName());		
		int listsize = queryFieldList.size();
		if (listsize > 0 || isSafeDelete()) {
			sqlQueryBuffer.append(" where ");
			for (int i = 0; i < listsize; i++) {
				QueryField qf = (QueryField) queryFieldList.get(i);
				qf.appendQueryString(sqlQueryBuffer);
				sqlQueryBuffer.append(" and ");
			}
            if(isSafeDelete())
              sqlQueryBuffer.append(" safedeleted = 0 ");
            else
                sqlQueryBuffer.delete(sqlQueryBuffer.length() - 4, sqlQueryBuffer.length());
		}
		
		if(StringUtils.strOk( orderStr)){
		   sqlQueryBuffer.append(" ORDER BY ").append( orderStr);
		}
		
		return sqlQueryBuffer.toString();
	}
	
	/**
	 * This overload and the next pass an empty order string. The maxRec variants pass
	 * listOrder().toString() instead.
	 */
	public EntityList searchFromQueryFieldList(List queryFieldList) {
		return searchFromQueryFieldList(queryFieldList, Locale.getDefault(), 0, maxRecordSize(), true, "");
	}
	
	public EntityList searchFromQueryFieldList(List queryFieldList, Locale locale) {
		return searchFromQueryFieldList(queryFieldList, locale, 0, maxRecordSize(), true, "");
	}
	
	public EntityList searchFromQueryFieldList(List queryFieldList, long maxRec) {
		return searchFromQueryFieldList(queryFieldList, Locale.getDefault(), 0, maxRec, true, listOrder().toString());
	}
	
	public EntityList searchFromQueryFieldList(List queryFieldList, Locale locale, long maxRec) {
		return searchFromQueryFieldList(queryFieldList, locale, 0, maxRec, true, listOrder().toString());
	}
	
	public EntityList searchFromQueryFieldList(List queryFieldList, String orderStr) {
		return searchFromQueryFieldList(queryFieldList, Locale.getDefault(), 0, maxRecordSize(), true, orderStr);
	}
	
	public EntityList searchFromQueryFieldList(List queryFieldList, Locale locale, String orderStr) {
		return searchFromQueryFieldList(queryFieldList, locale, 0, maxRecordSize(), true, orderStr);
	}
	
	public EntityList searchFromQueryFieldList(List queryFieldList, long maxRec, String orderStr) {
		return searchFromQueryFieldList(queryFieldList, Locale.getDefault(), 0, maxRec, true, orderStr);
	}
	
	public EntityList searchFromQueryFieldList(List queryFieldList, Locale locale, long maxRec, String orderStr) {
		return searchFromQueryFieldList(queryFieldList, locale, 0, maxRec, true, orderStr);
	}
	
	public EntityList searchFromQueryFieldList(List queryFieldList, Locale locale, int offset, long limit, boolean closeConnection){
		return searchFromQueryFieldList(queryFieldList, locale, offset, limit, closeConnection, listOrder().toString());
	}
	
	/**
	 * The SQL text is rebuilt and the values rebound every time getResultSet runs. Binding starts
	 * at index 1, and the number each QueryField returns is added to the index. Example: a first
	 * field returning 3 makes the next field bind from index 4.
	 */
	protected ResultSetFactory createRSFactory( final List queryFieldList, final Locale locale, final String orderBy) {
		try {
			ResultSetFactory rsFactory = new AbstractResultSetFactory(this) {
				public ResultSet getResultSet() throws SQLException {
					PreparedStatement ps = null;
					
					Connection connection = connectionFactory().getConnection();
					String sqlQuery = sqlQueryFromFieldList(queryFieldList, orderBy);
					LOGGER.debug( "sqlQueryBuffer.toString() = " + sqlQuery );
					ps = connection.prepareStatement(sqlQuery);
					int indexCounter = 1;
					int listsize = queryFieldList.size();
					for (int i = 0; i < listsize; i++) {
						QueryField qf = (QueryField) queryFieldList.get(i);
						indexCounter = indexCounter + qf.setPreparedStatement(ps, indexCounter, locale);
					}
					return ps.executeQuery();
				}			
			};
			return rsFactory;
		} catch (Throwable t) {  throw rethrow(t);}
	}
		
	/**
	 * Releases a result set from resultSetFromQueryFieldList by recovering its statement and
	 * connection from the result set itself.
	 */
	public void close(ResultSet resultSet) throws SQLException {
		Statement statement = resultSet.getStatement();
		Connection connection = statement.getConnection();
		close(resultSet, statement, connection);
	}

	public EntityList searchFromQueryFieldList(final List queryFieldList, final Locale locale, int offset, long limit,
			boolean closeConnection, final String orderBy){
		
		ResultSetFactory rsFactory = createRSFactory(queryFieldList, locale, orderBy);
		
		return entityListFromResultSet(rsFactory, offset, limit, closeConnection);
	}

	/**
	 * Veri tabanını kapatmadan değer kümesini döndürür
	 * 
	 * @param queryFieldList
	 * @param locale
	 * @param orderBy
	 * @return
	 * @throws SQLException
	 */
	public ResultSet resultSetFromQueryFieldList( final List queryFieldList, final Locale locale,
			final String orderBy) throws SQLException {
		// The returned result set keeps its statement and connection open, so the caller must
		// release them, for example through close(ResultSet).
		return createRSFactory( queryFieldList, locale, orderBy).getResultSet();
	}

	public ResultSet resultSetFromQueryFieldList( final List queryFieldList, final String orderBy) throws SQLException {
		// Uses Utils4Application.getDefaultLocale() rather than the Locale.getDefault() used by
		// the other overloads.
		return resultSetFromQueryFieldList(queryFieldList, Utils4Application.getDefaultLocale(), orderBy);
	}
	
	/**
	 * The default empty map makes every request or map parameter be ignored. Subclasses must map
	 * each base key to its FieldType for searches to filter.
	 */
	public Map getFieldMap() {
		return new HashMap();
	}
	
	/**
	 * Reads max(id) and sets the named generator to that value, committing when auto-commit is
	 * off. On an empty table getLong returns 0 for the SQL NULL, so the generator is set to 0. The
	 * value set is also returned.
	 */
	public long updateGenerator(String generatorName) throws HandlingException {

         Connection connection = null;


         PreparedStatement ps = null;
         long newId = 0;
         try {
             ConnectionFactory connFactory = connectionFactory();
             connection = connFactory.getConnection();
			 String sql = "select  max(id) as newId from " + tableName(); 
			 ps = connection.prepareStatement(sql);
			 ResultSet resultSet = ps.executeQuery();

    		 if ( resultSet.next() ) {
		     	 newId = resultSet.getLong("newId");
        	 }

			
			
			sql = "set generator " + generatorName + " to " + newId ;
             ps = connection.prepareStatement(sql);
             ps.executeUpdate();
            if (!connection.getAutoCommit()) connection.commit();
             
         } catch (Exception e) {
             throw new HandlingException(e);
         } finally {
             close(null, ps, connection);
         }
         return newId;
	 
	}

	public long updateGenerator() throws HandlingException {
		
		// The generator name is derived from the table: for a table EMP it is EMP_ID.
		String generatorName = tableName() + "_ID";
		
		return updateGenerator(generatorName);
	}
	/**
	 * An empty prefix turns off prefix stripping in createListFromRequest.
	 */
	public String prefix(){
		return "";
	}
	
	/**
	 * Returning true switches deletes to flag updates and adds the safedeleted = 0 filter to the
	 * listing and search queries.
	 */
	public boolean isSafeDelete(){
		return false;
	}

	/**
	 * The SQL is built once, before the factory exists, through createQueryFrom, which subclasses
	 * may override. The params object binds its own values on each run. The int argument replaces
	 * maxRecordSize() as the limit.
	 */
	public List searchFrom( final AbstractSearchParams params, int maxRecordSize) {
		try {
			final String sql = createQueryFrom( params);
			ResultSetFactory rsFactory = new AbstractResultSetFactory(this) {
				public ResultSet getResultSet() throws SQLException {
					PreparedStatement ps = null;
					ConnectionFactory connFactory = connectionFactory();
					Connection connection = connFactory.getConnection();
					ps = connection.prepareStatement(sql);
					params.setStatementParams(ps);
					return ps.executeQuery();
				}
			};
			return entityListFromResultSet(rsFactory, 0, maxRecordSize);
		} catch (Throwable t) {  throw rethrow(t);}
	}
	
	public List searchFrom( final AbstractSearchParams params) {
	    return searchFrom(params, maxRecordSize());
	}
	
	protected String createQueryFrom( AbstractSearchParams params) {
	    return params.createQueryString();
	}

	// Rethrows any throwable unchecked, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
