package com.siemens.tr.ik.helper.msg;

import com.sun.mail.smtp.SMTPTransport;

import javax.mail.MessagingException;
import javax.mail.Provider;
import javax.mail.Session;
import javax.mail.URLName;

/**
 * The SMTP transport of the tests (META-INF/services/javax.mail.Provider): a session that names no port
 * connects to the port of the system property mail.smtp.port, the local test server's.
 */
public class LocalPortTransport extends SMTPTransport {

	public static class SmtpProvider extends Provider {
		public SmtpProvider() {
			super(Provider.Type.TRANSPORT, "smtp", LocalPortTransport.class.getName(), "ik tests", null);
		}
	}

	public LocalPortTransport(Session session, URLName urlname) {
		super(session, urlname);
	}

	protected synchronized boolean protocolConnect(String host, int port, String user, String password) throws MessagingException {
		return super.protocolConnect(host, port == -1 ? Integer.getInteger("mail.smtp.port", -1) : port, user, password);
	}
}
