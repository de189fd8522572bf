/*
 * Base servlet with helpers for subclasses: opening a database connection on demand, and
 * forwarding a request to a JSP, a message page or an error page through the servlet context's
 * dispatcher. Paths read from the jspFN request parameter pass isForwardable, which rebuilds the
 * path as the dispatcher would read it and rejects one whose first segment is "..", WEB-INF or
 * META-INF. Forwarding failures are caught and logged, not thrown.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.global.Constants4Local;
import com.siemens.tr.ik.global.DbInfo;
import com.siemens.tr.ik.helper.DBUtil;
import com.siemens.tr.ik.helper.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.sql.Connection;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet
 */
public class ServletClass  extends HttpServlet {
  
  /* open a connection if none is open
   */
  protected Connection dbInitialize(DbInfo dbInfo,Connection connection) {
    try {
      // The caller must keep the returned connection; a new one is made only when the passed one
      // is null or closed, and on failure the passed-in value comes back unchanged.
      if ((connection==null)||(connection.isClosed())) {
        System.out.println("dbInitialize: no Connection: " + dbInfo.getDbUrl());
		connection = DBUtil.handleDBConnection(dbInfo);
		System.out.println("Connected: " + dbInfo.getDbUrl());
      } // if
    } // try
      catch(Exception ex) {
        ex.printStackTrace();
      } // catch
      return connection;
  } // method


  /** perform site specific tasks
   */
  public void performTask(HttpServletRequest request, HttpServletResponse response) 
    throws UnsupportedEncodingException {

  } // method    



  /**
   * handleMessage
   * @param msg
   * @param request
   * @param response
   */
  public void handleMessage(ApplicationMessage msg,HttpServletRequest request, HttpServletResponse response) {
    try {
      // The message page reads the message from this request attribute, so it must be set before
      // forwarding.
      request.setAttribute("applicationMessage", msg); 
      RequestDispatcher disp;
      disp=getServletContext().getRequestDispatcher(Constants4Local.ROOT + "global/message.jsp");
      disp.forward(request, response);
    } catch(Exception ex) {
      Utils.exceptionWrite("handleMessage", ex);
    } // catch
    return;
  } // handleMessage
  
 /* forward request to the url given by request parameter jspFN
  */
 public void forward2JSP(HttpServletRequest request, HttpServletResponse response) 
  {
    try {
      String jspFN = Utils.getNullStr(request.getParameter("jspFN"),"");
      // A rejected path is replaced with the empty string, not with a fallback page.
      if (!isForwardable(jspFN)) {
        jspFN = "";
      } //if
      RequestDispatcher disp;
      disp=getServletContext().getRequestDispatcher(jspFN);
      disp.forward(request, response);
    } catch(Exception ex) {
      Utils.exceptionWrite("forward2JSP", ex);
    } // catch
  } // method

  /* forward request to url
   */
  public void forward2JSP(HttpServletRequest request, HttpServletResponse response,String jspFN) 
  {
    try {
      // A non-null jspFN from the caller is used as given, without the isForwardable check; only a
      // path read from the request is checked, with /notFound.jsp as the fallback.
      if (jspFN==null) {
        jspFN = Utils.getNullStr(request.getParameter("jspFN"),"/notFound.jsp");
        if (!isForwardable(jspFN)) {
          jspFN = "/notFound.jsp";
        } //if
      } //if
      RequestDispatcher disp;
      disp=getServletContext().getRequestDispatcher(jspFN);
      disp.forward(request, response);
    } catch(Exception ex) {
      Utils.exceptionWrite("forward2JSP", ex);
    } // catch
  } // method

  /* forward request to url
   */
  public void xx_forward2JSP(HttpServletRequest request, HttpServletResponse response,String jspFN) 
  {
    try {
      if (jspFN==null) {
        jspFN = Utils.getNullStr(request.getParameter("jspFN"),"/notFound.jsp");
        if (!isForwardable(jspFN)) {
          jspFN = "/notFound.jsp";
        } //if
      } //if
      RequestDispatcher disp;
      disp=getServletContext().getRequestDispatcher(jspFN);
      disp.forward(request, response);
    } catch(Exception ex) {
      Utils.exceptionWrite("forward2JSP", ex);
    } // catch
  } // method

  /* http exception action 
  */
  public void httpException(HttpServletRequest request, HttpServletResponse response,Exception e,String errorPage) {
    
    // This is the request attribute name that JSP error pages read the exception from, so the
    // error page can show it.
    request.setAttribute("javax.servlet.jsp.jspException", e);
    try {
      getServletContext().getRequestDispatcher(errorPage).forward(request, response);
    } catch (ServletException se) {
      System.err.println("! " + se + ":" + se.getMessage());
      se.printStackTrace();
    } catch (IOException ioe) {
      System.err.println("! " + ioe + ":" + ioe.getMessage());
      ioe.printStackTrace();
    } catch (Exception e1) {
      System.err.println("! " + e1 + ":" + e1.getMessage());
      e1.printStackTrace();
    } // catch
  } // method

  /* path given by a request stays out of WEB-INF, META-INF and above the context root,
   * read as the dispatcher reads it: without query and path parameters, decoded, slashes collapsed
   */
  static boolean isForwardable(String jspFN) {
    String path;
    try {
      // Backslashes become slashes, then everything from the first '?' is dropped, along with each
      // ';' path parameter up to the next slash.
      path = jspFN.replace('\\', '/').replaceAll("(?s)\\?.*", "").replaceAll(";[^/]*", "");
      // '+' is escaped first so decoding keeps it literal instead of turning it into a space.
      // Decoding exposes %2e%2e as "..", and repeated slashes are then collapsed; a malformed
      // escape throws IllegalArgumentException and rejects the path.
      path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8").replaceAll("/+", "/");
      path = new URI(null, null, path, null).normalize().getPath();
    } catch (URISyntaxException | IllegalArgumentException | UnsupportedEncodingException ex) {
      return false;
    } // catch
    // Leading slashes are removed so that "/a/../WEB-INF/web.xml", normalized to
    // "/WEB-INF/web.xml", yields WEB-INF as its first segment and is rejected.
    while (path.startsWith("/")) {
      path = path.substring(1);
    } // while
    int end = path.indexOf('/');
    String first = end < 0 ? path : path.substring(0, end);
    // Decoding can bring back a semicolon, e.g. "WEB-INF%3Bx" becomes "WEB-INF;x", so it is cut
    // again here before comparing.
    int semi = first.indexOf(';');
    if (semi >= 0) {
      first = first.substring(0, semi);
    } // if
    return !(first.equals("..") || first.equalsIgnoreCase("WEB-INF") || first.equalsIgnoreCase("META-INF"));
  } // method

  // ------------------------------------------------------------ end of class
} // Servlet
