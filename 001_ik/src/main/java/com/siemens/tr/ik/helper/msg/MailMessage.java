/*
 * Builds an email from addresses, subject, body, extra headers and file attachments, then turns it
 * into a JavaMail MimeMessage and can send it through a given Session. Address strings are parsed
 * into InternetAddress objects when they are set, and any that fail to parse are left out without
 * an error. The recipient and attachment lists are created on first access, so their getters never
 * return null. asMimeMessage reads this state at the moment it is called and produces either a
 * single text body or a multipart with attachments; send hands that result to Transport.
 */
package com.siemens.tr.ik.helper.msg;

import com.siemens.tr.ik.helper.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailMessage implements Msg {

	/**
	 * Used to encode the subject and body whenever no charset has been set; MailSender also puts
	 * it in its session properties.
	 */
	public static final String DEFAULT_CHARSET = "ISO-8859-9";
	
	private InternetAddress fromAddress;
	private List toList;
	private List ccList;
	private List bccList;
	private List attachList;
	private List partList;
	private String subject;
	private String body;
	private String charset;
	/**
	 * Extra headers copied onto the message in asMimeMessage; a later addHeader with the same key
	 * replaces the earlier value.
	 */
	private Properties header = new Properties();
	/**
	 * Defaults to HTML and decides which Content-Type asMimeMessage writes.
	 */
	private MailFormat type = MailFormat.HTML ;

	public void addHeader(String key, String value) {
		header.setProperty(key, value);
	}
	
	/**
	 * Stores the default on the first call when nothing was set, so later reads return the same
	 * value.
	 */
	public String getCharset() {
		if (charset == null) {
			setCharset(DEFAULT_CHARSET);
		}
		return charset;
	}
	
	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	public String getBody() {
		return body;
	}
	
	public String getFrom() {
		if (getFromAddress() == null) {
			return null;
		}
		return getFromAddress().getAddress();
	}
	
	/**
	 * Joins the addresses with "; " and puts none after the last: recipients a@x and b@y give
	 * "a@x; b@y", and an empty list gives an empty string.
	 */
	public String getTo() {
		String res = "";
		List l = getToList();
		for (int i = 0; i < l.size(); i++) {
			InternetAddress iAdr = (InternetAddress) l.get(i);
			res += iAdr.getAddress() +
				(i == l.size() - 1 ? "" : "; ");
		}
		return res;
	}
	
	public void setBody(String b) {
		this.body = b;
	}
	
	/**
	 * If the string is not a valid address, fromAddress keeps its previous value, so getFrom may
	 * still return null.
	 */
	public void setFrom(String f) {
		try {
			this.fromAddress = new InternetAddress(f);
		} catch (AddressException e) {
		}
	}
	
	/**
	 * Replaces the whole To list; addTo appends a single address instead.
	 */
	public void setTo(String t) {
		setToList(stringToList(t));
	}
	
	public void setCc(String t) {
		setCcList(stringToList(t));
	}

	public void setBcc(String t) {
		setBccList(stringToList(t));
	}

	/**
	 * Appends to the list, creating it if needed; an address that fails to parse is not added.
	 */
	public void addTo(String t) {
		try {
			getToList().add(new InternetAddress(t));
		} catch (Exception e) {
		}
	}

	public void addCc(String t) {
		try {
			getCcList().add(new InternetAddress(t));
		} catch (Exception e) {
		}
	}

	public void addBcc(String t) {
		try {
			getBccList().add(new InternetAddress(t));
		} catch (Exception e) {
		}
	}

	public void addAttach(File f) {
		try {
			getAttachList().add(f);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Each piece from StringUtils.split becomes an InternetAddress, and pieces that fail to parse
	 * are skipped, so the result can be shorter than the input or empty.
	 */
	private List stringToList(String t) {
		List l = new ArrayList();
		String[] ss = StringUtils.split(t);
		for (int i = 0; i < ss.length; i++) {
			String s = ss[i];
			try {
				l.add(new InternetAddress(s));
			} catch (Exception e) {
			}
		}
		return l;
	}
	
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	List getBccList() {
		if (bccList == null) {
			bccList = new ArrayList();
		}
		return bccList;
	}

	void setBccList(List bccList) {
		this.bccList = bccList;
	}

	List getCcList() {
		if (ccList == null) {
			ccList = new ArrayList();
		}
		return ccList;
	}

	void setCcList(List ccList) {
		this.ccList = ccList;
	}

	InternetAddress getFromAddress() {
		return fromAddress;
	}

	void setFromAddress(InternetAddress fromAddress) {
		this.fromAddress = fromAddress;
	}

	List getToList() {
		if (toList == null) {
			toList = new ArrayList();
		}
		return toList;
	}

	void setToList(List toList) {
		this.toList = toList;
	}

	public List getAttachList() {
		if (attachList == null) {
			attachList = new ArrayList();
		}
		return attachList;
	}

	public void setAttachList(List attachList) {
		this.attachList = attachList;
	}

	public MailFormat getType() {
		return type;
	}

	public void setType(MailFormat type) {
		this.type = type;
	}

	public void send(Session session) throws MessagingException {
		Transport.send(asMimeMessage(session));
	}
	
	/**
	 * Builds a fresh message on each call and stamps the current time as its sent date.
	 */
	public MimeMessage asMimeMessage(Session session) throws MessagingException {
		MimeMessage msg = new MimeMessage(session);

    // add header(s)
    if (header != null) {
    	Set keys = header.keySet();
    	Iterator it = keys.iterator();
    	while (it.hasNext()) {
    		String key = (String) it.next();
    		String val = header.getProperty(key);
    		msg.addHeader(key, val);
    	}
    }

		// add subject
		msg.setSubject(getSubject(), getCharset());
    
		// add body
		msg.setText(getBody(), getCharset());
    
		// set sent date
		msg.setSentDate(new Date());
    
		// set from addr
		if (getFrom() != null) {
			// Skipped when no valid sender was parsed.
			msg.setFrom(getFromAddress());
		}
		
		// add recipients
		msg.setRecipients(Message.RecipientType.TO, adrList(getToList()));
		// The getters create empty lists when none exist, so adrList never receives null.
		msg.setRecipients(Message.RecipientType.CC, adrList(getCcList()));
		msg.setRecipients(Message.RecipientType.BCC, adrList(getBccList()));

		// attach file to message
		List attach = getAttachList();	
		// With attachments the body becomes the first part of a multipart, and setContent below
		// replaces the text set earlier on the message.
		if (attach.size() > 0) {
			Multipart multiPart = new MimeMultipart();
			
			{ // first part (the body text)
				BodyPart bodyPart = new MimeBodyPart();
				((MimeBodyPart) bodyPart).setText(getBody(), getCharset());
				
				// A type equal to neither constant leaves the part without an explicit
				// Content-Type header.
				if (getType().equals(MailFormat.HTML)) {
					bodyPart.setHeader("Content-Type", "text/html;charset=" + getCharset());
				} else if (getType().equals(MailFormat.PLAINTEXT)) {
					bodyPart.setHeader("Content-Type", "text/plain;charset=" + getCharset());
				}
				multiPart.addBodyPart(bodyPart);
			}

			// rest of the parts are files -> attachments
			for (int i = 0; i < attach.size(); i++) {
				// Each element must be a File; each one becomes its own part, named after the
				// file's simple name.
				File file = (File) attach.get(i);
				DataSource source = new FileDataSource(file);
				BodyPart bodyPart = new MimeBodyPart();
				bodyPart.setDataHandler(new DataHandler(source));
				bodyPart.setFileName(file.getName());
				multiPart.addBodyPart(bodyPart);
			}
			
			msg.setContent(multiPart);
		} else if (getType().equals(MailFormat.HTML)) {
			msg.setHeader("Content-Type", "text/html;charset=" + getCharset());
		} else if (getType().equals(MailFormat.PLAINTEXT)) {
			msg.setHeader("Content-Type", "text/plain;charset=" + getCharset());
		}
	
		return msg;
	}
	
	/**
	 * The array is sized to match the list, so toArray fills it and returns it; every element must
	 * be an Address.
	 */
	protected Address[] adrList(List list) {
		Address[] res = new Address[list.size()];
		return (Address[]) list.toArray(res);
	}
}
