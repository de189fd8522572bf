// Stand-in for the maker's session2 module (user bean), which no registry serves.
// Written from the callers in 001_ik: a user name and the user's profiles.
package com.siemens.tr.ik.session2.beans;

import java.util.List;

public class User {

	private String userName;
	private List profiles;

	public User(String userName, List profiles) {
		this.userName = userName;
		this.profiles = profiles;
	}

	public String getUserName() {
		return userName;
	}

	public List getProfiles() {
		return profiles;
	}
}
