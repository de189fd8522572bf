/*
 * Lets an object write its own reply to the servlet response, carrying the HTTP status it will
 * use.
 */
package com.siemens.tr.ik.handlers;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A response written straight to the client.
 */
public interface WebResponse {

	public int getResponseStatus();

	public void setResponseStatus(int responseStatus);

	public void doResponse(HttpServletRequest request, HttpServletResponse response);
}
