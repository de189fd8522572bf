// Stand-in for the maker's session2 module (client bean), which no registry serves.
// Written from the callers in 001_ik: a client known by its id.
package com.siemens.tr.ik.session2.beans;

public class Client {

	private long id;

	public Client(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}
}
