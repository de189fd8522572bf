/*
 * Writes a held byte array as the body of a servlet response under a content type, which defaults
 * to text/plain.
 */
package com.siemens.tr.ik.web.response;

import com.siemens.tr.ik.handlers.WebResponse;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ByteArrayWebResponse implements WebResponse {

	protected byte[] output;
	/**
	 * Only the one-argument constructor keeps this default.
	 */
	protected String contentType = "text/plain"; // DEFAULT

	public ByteArrayWebResponse(byte[] response, String contentType) {
		super();
		this.output = response;
		this.contentType = contentType;
	}
	public ByteArrayWebResponse(byte[] response) {
		super();
		this.output = response;
	}

	/**
	 * Status is always reported as 0 and setting it does nothing, so doResponse never sets a
	 * status.
	 */
	public int getResponseStatus () {return 0;};
	public void setResponseStatus (int responseStatus) {};


	public void doResponse(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType(contentType);
		try {
			OutputStream out = response.getOutputStream();
			out.write(output);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
