/*
 * Sends a MailMessage over SMTP through a JavaMail Session built from the host address, and
 * rejects every other message type. The session is created on the first send and reused until
 * setHost clears it. The static test methods build sample messages with placeholder addresses, and
 * main runs the first one.
 */
package com.siemens.tr.ik.helper.msg;

import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;

public class MailSender implements MessageSender {

	private Host host;
	private Session session;
	
	public MailSender(Host host) {
		this.host = host;
	}
	
	/**
	 * Throws IllegalArgumentException before any session is created when m is not a MailMessage,
	 * which includes null.
	 */
	public void send(Msg m) throws IllegalArgumentException, MessagingException {
		if (!(m instanceof MailMessage)) {
			throw new IllegalArgumentException(
				"Message must be instance of " + MailMessage.class);
		}
		sendMail((MailMessage) m);
	}
	
	public Host getHost() {
		return host;
	}

	/**
	 * Clearing the cached session makes the next send build a new one for the new host.
	 */
	public void setHost(Host h) {
		this.host = h;
		this.session = null;
	}
	
	protected void sendMail(MailMessage m) throws MessagingException {
		Session session = createSession();
		System.out.print("Sending mail from host:" + host + "...");
		m.send(session);
		System.out.println("done.");
	}
	
	/**
	 * Session.getInstance returns a new session on each call, so the session is built once and
	 * cached, giving one session per host.
	 */
	protected Session createSession() {
		if (session == null) {
			Properties props = new Properties();
			props.put("charset", MailMessage.DEFAULT_CHARSET);
			props.put("mail.smtp.host", getHost().getAddress());
			session = Session.getInstance(props);
		}
		return session;
	}
	
	/**
	 * Adds read-receipt, delivery-notification and Reply-To headers to show how addHeader values
	 * reach the sent message.
	 */
	public static void test1() throws MessagingException {
		MailMessage m = new MailMessage();
		m.setSubject("Mail Testing");
		m.setBody("<html><body bgColor=\"yellow\">test</body></html>");
		m.setFrom("user.one@mail.example");
		m.setTo("user.one@mail.example");
		m.addHeader("Return-Receipt-To", "<user.one@mail.example>");
		m.addHeader("X-Confirm-Reading-To", "<user.one@mail.example>");
		m.addHeader("Request-Delivery-Confirmation", "<user.one@mail.example>");
		m.addHeader("Disposition-Notification-To", "user.one@mail.example");
		m.addHeader("Reply-To", "<user.one-Reply@mail.example>");
		Host h = new Host("popmail.example");
		MessageSender s = new MailSender(h);
		s.send(m);
	}

	public static void test2() throws MessagingException {
		MailMessage m = new MailMessage();
		m.setSubject("Mail Testing");
		m.setBody("<html><body bgColor=\"yellow\">test</body></html>");
		m.setFrom("user.two@mail.example");
		m.setTo("user.three@mail.example");
		Host h = new Host("popmail.example");
		MessageSender s = new MailSender(h);
		s.send(m);
	}

	
	public static void main(String[] args) throws MessagingException {
		test1();
	}
	
	
}
