package com.siemens.tr.ik.helper.msg;

import javax.mail.MessagingException;

public interface MessageSender {

	/**
   * sends the message/mail
   */
	public void send(Msg m) throws MessagingException;
	
	/* sets the host */
	public void setHost(Host h);
	
	/* returns the host */
	public Host getHost();
	
}
