package com.siemens.tr.ik.handlers;

/**
 * Who performs a database operation.
 */
public interface Identifier {

	public Object uniqueKey();

	public String getUserName();

	public String getLogonUserName();

	public String getRemoteAddr();
}
