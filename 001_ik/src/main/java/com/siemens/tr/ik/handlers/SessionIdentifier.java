/*
 * Captures who a request acts for once, at construction: the session id, the act-as or logged-in
 * user name, the logged-in user name and the client address. Later changes to the session are not
 * seen.
 */
package com.siemens.tr.ik.handlers;

import com.siemens.tr.ik.classes.Constants4Application;
import com.siemens.tr.ik.session2.Session2Facade;
import com.siemens.tr.ik.session2.beans.User;

import javax.servlet.http.HttpServletRequest;

/**
 * Identifier of the request's session: the act-as user (or the logged-in user)
 * and the logged-in user, as BaseServlet keeps them.
 */
public class SessionIdentifier implements Identifier {

	private String sessionId;
	private String userName;
	private String logonUserName;
	private String remoteAddr;

	public SessionIdentifier(HttpServletRequest request) {
		User logonUser = Session2Facade.SINGLETON.extractUser(request);
		// An act-as user stored in the session takes over the user name. Without one, the
		// logged-in user fills both names, and with neither user both names are null.
		User user = (User)request.getSession().getAttribute(Constants4Application.PARAM_ACTAS_USER);
		if (user == null) {
			user = logonUser;
		}
		sessionId = request.getSession().getId();
		userName = user == null ? null : user.getUserName();
		logonUserName = logonUser == null ? null : logonUser.getUserName();
		remoteAddr = request.getRemoteAddr();
	}

	public Object uniqueKey() {
		return sessionId;
	}

	public String getUserName() {
		return userName;
	}

	public String getLogonUserName() {
		return logonUserName;
	}

	public String getRemoteAddr() {
		return remoteAddr;
	}
}
