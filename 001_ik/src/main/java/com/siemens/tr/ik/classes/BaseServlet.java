/*
 * Base servlet that sends both GET and POST to the abstract performTask. Any Throwable from it,
 * errors included, is caught and passed to handleException, which by default only logs a warning,
 * so the container never sees the failure. Because the class implements Constants4Application,
 * names such as TAG_JSPFN and PARAM_ACTAS_USER can be used unqualified here. Subclasses get
 * forwarding helpers, user lookup through Session2Facade and sort-parameter parsing.
 */
package com.siemens.tr.ik.classes;

import com.siemens.tr.ik.exceptions.WebMessageException;
import com.siemens.tr.ik.handlers.Identifier;
import com.siemens.tr.ik.handlers.SessionIdentifier;
import com.siemens.tr.ik.helper.BundleUtils;
import com.siemens.tr.ik.helper.Utils;
import com.siemens.tr.ik.session2.Session2Facade;
import com.siemens.tr.ik.session2.beans.User;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public abstract class BaseServlet extends HttpServlet implements Constants4Application{
	
	private static final Logger LOGGER = Logger.getLogger(BaseServlet.class);

	@Override
	public void init() throws ServletException {
		BundleUtils.clear();
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			performTask(request, response);
		}catch(Throwable e){
			// Swallowing here means the client gets whatever response performTask had written
			// before it failed. Override handleException to send an error page instead.
			handleException(e);
		}
	}
	
	protected void handleException(Throwable e) {
		LOGGER.warn("BaseServlet.handleException", e);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			performTask(request, response);
		}catch(Throwable e){
			handleException(e);
		}
	}
	
	public abstract void performTask(HttpServletRequest request, HttpServletResponse response);
	
    public void forward(HttpServletRequest request, HttpServletResponse response, String path) {
        try {
            
        	 RequestDispatcher disp = getServletContext().getRequestDispatcher(path);
             disp.forward(request, response);
             
		} catch (Exception ex) {
			String msg = "Unable to forward. "+"Destination path : "+path;
			log(msg, ex);
            // The cause is wrapped in WebMessageException, which is thrown to the caller instead
            // of being returned as a flag.
            throw new WebMessageException(msg, ex);
        }
    }
    
    public void forward2JSP(HttpServletRequest request, HttpServletResponse response) {
    	String jspFN=Utils.getNullStr(request.getParameter(TAG_JSPFN),"");
    	// A missing parameter is already "" here. A name that ServletClass.isForwardable rejects
    	// is also replaced by "" before forwarding.
    	if (!ServletClass.isForwardable(jspFN)) {
    		jspFN = "";
    	}
		forward(request, response, jspFN);
	}
    
    public Identifier createIdentifier(HttpServletRequest request){
		
		return(new SessionIdentifier(request));
	}
    
    /**
     * An act-as user stored in the session under PARAM_ACTAS_USER takes precedence. Without one,
     * the logged-in user is returned. request.getSession() creates a session if none exists.
     */
    public User getActAsUser(HttpServletRequest request){
		
    	User user = (User)request.getSession().getAttribute(Constants4Application.PARAM_ACTAS_USER);
    	
    	if(user == null){
    		user = Session2Facade.SINGLETON.extractUser(request);
    	}
    	
		return(user);
	}

    public User getLoginUser(HttpServletRequest request){
		
		return(Session2Facade.SINGLETON.extractUser(request));
	}
    
    /**
     * Example: SORT=name and SORTBY=ASC set sortOption "+name" and direction4name "DESC", the
     * direction offered for the next click. Any other SORTBY value gives "-name" and "ASC". If
     * either parameter is missing, no attribute is set.
     */
    public void setSortOption(HttpServletRequest request) {
		String param = request.getParameter("SORT");
		if(param != null) {
			String type = request.getParameter("SORTBY");
			if(type != null) {
				if(type.equals("ASC")) {
					request.setAttribute("sortOption", "+" + param);
					request.setAttribute("direction4" + request.getParameter("SORT"), "DESC");
				} else {
					request.setAttribute("sortOption", "-" + param);
					request.setAttribute("direction4" + request.getParameter("SORT"), "ASC");
				}
			}
		}
	}
    
}
