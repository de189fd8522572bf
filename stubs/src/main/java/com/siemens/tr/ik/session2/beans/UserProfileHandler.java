// Stand-in for the maker's session2 module (user profile handler), which no registry serves.
// Written from the callers in 001_ik: lists the profiles the user holds.
package com.siemens.tr.ik.session2.beans;

import java.util.List;

public class UserProfileHandler {

	public static final UserProfileHandler SINGLETON = new UserProfileHandler();

	protected UserProfileHandler() {
	}

	public List listPrograms(User user) {
		return user.getProfiles();
	}
}
