/*
 * Static helpers for servlet code: a per-session back map keyed by request path, a fixed
 * identifier for system actions, parsing of filter keys that carry a suffix after the first
 * underscore, and binding a string to a PreparedStatement by field type. setBackServletPath
 * records the current path in the session. A later addBack2Map maps the current path to the
 * recorded one, and isFormSubmit tells whether the current path is the recorded one.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.enm.FieldType;
import com.siemens.tr.ik.handlers.Identifier;
import com.siemens.tr.ik.helper.StringUtils;
import com.siemens.tr.ik.helper.Utils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Utils4Application
 */
public abstract class Utils4Application {
  /**
   * Session attribute names: BACK2MAP holds the path-to-back-path map, BACK_SERVLET_PATH the last
   * recorded path.
   */
  public static final String BACK2MAP="BACK2MAP";
  public static final String BACK_SERVLET_PATH="BACK_SERVLET_PATH";
  public static final String RQST_BACK="Back";
  /**
   * Separates a field name from a suffix such as BEGIN, END, IN or NOT_IN in filter keys.
   */
  public static final String keyTypeSeperator="_";
  public final static String    INTERVALBEGIN ="BEGIN";
  public final static String    INTERVALEND   ="END";
  public final static String    INLIST        ="IN";
  public final static String    NOTINLIST     ="NOT_IN";
  

  /**
   * addBack2Map
   * @param request
   */
  @SuppressWarnings("unchecked")
public static void addBack2Map(HttpServletRequest request) {
    HttpSession ses=request.getSession();
    Object obj=ses.getAttribute(BACK2MAP);
    Map<String,String> back2map;
    String key;
    // The map is created and stored in the session once; later calls change that same instance.
    if (obj==null) {
      back2map=new HashMap<>();
      ses.setAttribute(BACK2MAP, back2map);
    } //if
    else {
      back2map=(Map<String,String>)obj;
    } //else
    key=getPath(request);
    obj=ses.getAttribute(BACK_SERVLET_PATH);
    if (obj!=null) { // back
      String value=(String)obj;
      obj=back2map.get(key);
      // The first mapping wins, so reaching the same path from a different page does not overwrite
      // its back target.
      if (obj==null) { // keep an existing entry
        back2map.put(key, value);
      } //if
    } //if
  } // method
  
  /**
   * setBackServletPath
   * @param request
   */
  public static void setBackServletPath(HttpServletRequest request) {
    HttpSession ses=request.getSession();
    ses.setAttribute(BACK_SERVLET_PATH, getPath(request));
  } // method

  /**
   * getPath
   * @param request
   * @return path
   */
  public static String getPath(HttpServletRequest request) {
	  String qry=request.getQueryString(),qry_s;
	  int ind;
	  // Only the first query parameter is kept, so context "/app", servlet "/list" and query
	  // "id=5&page=2" give "/app/list?id=5". A null query still ends with "?", and a query
	  // starting with '&' (index 0) is kept whole.
	  qry_s=qry==null?"":qry;
	  if (qry!=null) {
		  ind=qry.indexOf("&");
		  if (ind>0) {
			  qry_s=qry.substring(0,ind);
		  } //if
	  } //if
	  return 
	     request.getContextPath()+request.getServletPath()+"?"+qry_s;
  } // getPath
  
  /**
   * isFormsubmit
   * @param request
   * @return <code>true</code> if current path equals the stored back servlet path
   * 
   */
  public static boolean isFormSubmit(HttpServletRequest request) {
    String path=getPath(request);
    HttpSession ses=request.getSession();
    Object obj=ses.getAttribute(BACK_SERVLET_PATH);
    String value=obj==null?null:(String)obj;
    // equalsIgnoreCase gives false when no path is stored, so a fresh session never counts as a
    // form submit.
    return 
        (path.equalsIgnoreCase(value));
  } // method
  
  
  /**
   * system user
   */
  public static Identifier systemIdentifier() {
     // A new anonymous instance on each call, answering "SYSTEM" for the key and user names and
     // the loopback address as remote address.
     Identifier ret=new Identifier() {

        /**
         * uniqueKey
         */
        public Object uniqueKey() {
           return "SYSTEM";
        } // uniqueKey

        /**
         * getUserName
         */
        public String getUserName() {
           return "SYSTEM";
        } // getUserName

        /**
         * getLogonUserName
         */
        public String getLogonUserName() {
           return "SYSTEM";
        } // getLogonUserName

        /**
         * getRemoteAddr
         */
        public String getRemoteAddr() {
           return "127.0.0.1";
        } // getRemoteAddr
        
    };
    return ret;
 } // systemIdentifier



  public static String processKey(String key) {
      // Returns the part before the first underscore, e.g. "amount_BEGIN" gives "amount"; a key
      // without an underscore comes back whole.
      int ind = key.indexOf(keyTypeSeperator);
      if (ind==-1) {
        return key;
      } //if
      return key.substring(0, ind);
  } // method

  public static boolean isIntervalBegin(String key) {
      boolean rslt=false;
      int ind = key.indexOf(keyTypeSeperator);
      if (ind==-1) {
        return rslt;
      } //if
      if (ind+1>key.length()) {
        return rslt;
      } //if
      // The suffix is everything after the first underscore, so "start_date_BEGIN" compares
      // "date_BEGIN" and gives false; only names without an underscore match.
      rslt=key.substring(ind+1).equalsIgnoreCase(INTERVALBEGIN);
      return rslt;
  } // method


  public static boolean isIntervalEnd(String key) {
      boolean rslt=false;
      int ind = key.indexOf(keyTypeSeperator);
      if (ind==-1) {
        return rslt;
      } //if
      if (ind+1>key.length()) {
        return rslt;
      } //if
      rslt=key.substring(ind+1).equalsIgnoreCase(INTERVALEND);
      return rslt;
  } // method

  public static boolean isInList(String key) {
      boolean rslt=false;
      int ind = key.indexOf(keyTypeSeperator);
      if (ind==-1) {
        return rslt;
      } //if
      if (ind+1>key.length()) {
        return rslt;
      } //if
      // "qty_NOT_IN" has the suffix "NOT_IN", so it is false here and true in isNotInList; case is
      // ignored.
      rslt=key.substring(ind+1).equalsIgnoreCase(INLIST);
      return rslt;
  } // method



  public static boolean isNotInList(String key) {
      boolean rslt=false;
      int ind = key.indexOf(keyTypeSeperator);
      if (ind==-1) {
        return rslt;
      } //if
      if (ind+1>key.length()) {
        return rslt;
      } //if
      rslt=key.substring(ind+1).equalsIgnoreCase(NOTINLIST);
      return rslt;
  } // method

  /**
   * Number conversions pass 0 as the second argument to the StringUtils converters; a type outside
   * the six listed leaves the parameter unbound.
   */
  public static void setPSForType(PreparedStatement ps,int prmNo, String value, FieldType type,Locale locale) throws SQLException {
     if (type.equals(FieldType.INT)) {
        ps.setInt(prmNo, StringUtils.str2Int(value,0,locale));
     } //if
     else if (type.equals(FieldType.DOUBLE)) {
        ps.setDouble(prmNo, StringUtils.str2double(value,0,locale));
     } //else if
     else if (type.equals(FieldType.LONG)) {
        ps.setLong(prmNo, StringUtils.str2Long(value,0,locale));
     } //else if
     else if (type.equals(FieldType.STRING)) {
        ps.setString(prmNo, value);
     } //else if
     else if (type.equals(FieldType.TIMESTAMP)) {
        Utils.setPsTimestamp(ps,prmNo, StringUtils.str2Timestamp(value,locale));
     } //else if
     else if (type.equals(FieldType.DATE)) {
        Utils.setPsDate(ps, prmNo, StringUtils.str2Date(value,locale));
     } //else if
  } // method

  /**
   * Turkish locale, shared by every caller.
   */
  private static  Locale defaultLocale=new Locale("tr");
  public static Locale getDefaultLocale() {
     return defaultLocale;
  } // method
  
  // ---------------------------------------------------- end of class Utils4Application
} // class
// EOF
