// Stand-in for the maker's session2 module (user profile bean), which no registry serves.
// Written from the callers in 001_ik: the locale a user works in for a client.
package com.siemens.tr.ik.session2.beans;

import java.util.Locale;

public class UserProfile {

	private Client client;
	private Locale locale;

	public UserProfile(Client client, Locale locale) {
		this.client = client;
		this.locale = locale;
	}

	public Client getClient() {
		return client;
	}

	public Locale getLocale() {
		return locale;
	}
}
