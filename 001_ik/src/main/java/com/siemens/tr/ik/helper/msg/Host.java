/*
 * Wraps a mail host address, which toString also returns unchanged.
 */
package com.siemens.tr.ik.helper.msg;

/**
 * Mail (SMTP) host.
 */
public class Host {

	private String address;

	public Host(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public String toString() {
		return address;
	}
}
