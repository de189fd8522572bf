// Stand-in for the maker's session2 (sign-in) module, which no registry serves.
// Written from the callers in 001_ik: a plain sign-in, where the signed-in user
// is the User held in the session under the name User.class.getName().
package com.siemens.tr.ik.session2;

import com.siemens.tr.ik.session2.beans.User;

import javax.servlet.http.HttpServletRequest;

public class Session2Facade {

	public static final Session2Facade SINGLETON = new Session2Facade();

	protected Session2Facade() {
	}

	public User extractUser(HttpServletRequest request) {
		return (User) request.getSession().getAttribute(User.class.getName());
	}
}
