/*
 * Sends one mail over SMTP as a side effect of construction. Each constructor opens a session for
 * the given host, fills a MimeMessage with sender, recipients, subject and body in ISO-8859-9, and
 * passes it to Transport.send. Every failure, from address parsing to delivery, is caught and
 * printed, so the constructor never throws. Callers learn the outcome only by reading isOk after
 * construction.
 */
package com.siemens.tr.ik.helper;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MsgSend {

  	public MsgSend(String sHost, String from, String to, String subject, String message ) {
  		try {
			Properties props = new Properties();
			
			props.put("charset", "8859-9");
			props.put("mail.smtp.host", sHost);
	
			// No authenticator is passed, so nothing here supplies login details, and the host
			// comes only from mail.smtp.host.
			Session sess = Session.getInstance( props, null );
			
			System.out.println( "mail session ok" );
			
			
			MimeMessage msg = new MimeMessage( sess );
	
			System.out.println( "mime message ok" );
	
			System.out.println( "sending from \"" + from + "\"" );
	
			Address addressFrom = new InternetAddress( from );
			msg.setFrom( addressFrom );
	
			msg.addRecipient( Message.RecipientType.TO, new InternetAddress( to ) );
			msg.setSubject( subject , "ISO-8859-9" );
			msg.setText(message,"ISO-8859-9");
			msg.setHeader("Content-Type", " text/html; charset=ISO-8859-9" );
			msg.addHeader("Return-Receipt-To", "user@mail.example");
	
			Transport.send( msg );
	
			System.out.println( "transport mail ok" );
			// Reached only when Transport.send returns normally, so ok stays false after any
			// exception above.
			setOk(true);
		}catch (Exception ex) {
			System.out.println("Exception in msgsend  "+ex.getMessage()+"*"+ex.getLocalizedMessage());
		}
	}
  	/**
  	 * Java runs field initializers before the constructor body, so this false is already in place
  	 * before either constructor may set it to true.
  	 */
  	private boolean ok =false;
	public boolean isOk() {
		return ok;
	}
	public void setOk(boolean ok) {
		this.ok = ok;
	}
	
	public MsgSend(String sHost, String from, String to, String cc,String bcc ,String subject, String message ) {
		try {
			Properties props = new Properties();
			
			props.put("charset", "8859-9");
			props.put("mail.smtp.host", sHost);
	
			Session sess = Session.getInstance( props, null );
			
			System.out.println( "mail session ok" );
			
			
			MimeMessage msg = new MimeMessage( sess );
	
			System.out.println( "mime message ok" );
	
			System.out.println( "sending from \"" + from + "\"" );
	
			Address addressFrom = new InternetAddress( from );
			msg.setFrom( addressFrom );
	
			msg.addRecipient( Message.RecipientType.TO, new InternetAddress( to ) );
			// An empty cc or bcc string skips that recipient. A null one throws inside the try, so
			// no mail is sent and isOk stays false.
			if (!cc.equalsIgnoreCase("")) msg.addRecipient( Message.RecipientType.CC, new InternetAddress( cc ) );
			if (!bcc.equalsIgnoreCase(""))  msg.addRecipient( Message.RecipientType.BCC, new InternetAddress( bcc) );
			msg.setSubject( subject , "ISO-8859-9" );
			msg.setText(message,"ISO-8859-9");
			msg.setHeader("Content-Type", " text/html; charset=ISO-8859-9" );
	
			Transport.send( msg );
	
			System.out.println( "transport mail ok" );
			setOk(true);
		}catch (Exception ex) {
			System.out.println("Exception in msgsend  "+ex.getMessage()+"*"+ex.getLocalizedMessage());
		}
	}
  	
	public static void main(String[] args) {
	    try {
	      new MsgSend("smtp.mail.example","noreply@mail.example","user@mail.example","Şifre ĞĞŞŞÇÇÜÜİİ-","---------- = 10002,İİİİĞĞĞŞŞŞ");
	    } catch (Exception ex) { System.err.println("! "+ex+":"+ex.getMessage()); }
	  }
	
}
