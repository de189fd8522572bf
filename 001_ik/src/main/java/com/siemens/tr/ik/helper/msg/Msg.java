/*
 * Declares the sender, recipient and body accessors that every message passed to a MessageSender
 * provides.
 */
package com.siemens.tr.ik.helper.msg;

import javax.mail.internet.AddressException;

public interface Msg {
	public String getFrom();
	public void setFrom(String f) throws AddressException;
	public String getTo();
	public void setTo(String t);
	public String getBody();
	public void setBody(String body);
}
