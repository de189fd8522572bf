/*
 * Runs mail delivery tests against an in-process GreenMail SMTP server that starts once per class
 * on a free port. The port is published in the system property mail.smtp.port before any test
 * runs. Each test first empties all mailboxes. It then sends through MsgSend, or through a
 * MailSender given a MailMessage, and reads what arrived per recipient with only, which fails
 * unless exactly one message reached that mailbox. The tests check that subject, body, charset,
 * headers and attachments arrive intact, that Bcc recipients get mail without a Bcc header, and
 * that bad addresses or an unreachable host fail without delivering anything.
 */
package com.siemens.tr.ik.helper.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.siemens.tr.ik.global.Constants4Local;
import com.siemens.tr.ik.helper.MsgSend;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Mail delivered to a local SMTP server named by Constants4Local.MAIL_SERVER;
 * its port reaches the code through the system property mail.smtp.port (LocalPortTransport).
 */
public class MailTest {

	/**
	 * The Turkish letters in subject and body check that the ISO-8859-9 encoding the tests expect
	 * carries them through unchanged.
	 */
	static final String SUBJECT = "Şifre ĞÜİ";
	static final String BODY = "<b>Parola: çöğüşı İ</b>";

	/**
	 * Shared by every test of the class, so its mailboxes must be purged before each test for the
	 * counts to hold.
	 */
	static GreenMail smtp;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startServer() {
		Constants4Local.init();
		// Port 0 with dynamicPort lets the server take any free port, so the real port is known
		// only after start.
		smtp = new GreenMail(new ServerSetup(0, Constants4Local.MAIL_SERVER, "smtp").dynamicPort());
		smtp.start();
		// Must come after start, because the port is assigned only then; the test SMTP transport
		// reads this property when a session names no port.
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
	}

	@AfterClass
	public static void stopServer() {
		smtp.stop();
	}

	@Before
	public void purge() throws Exception {
		// Without this, messages left by an earlier test would break the counts and the
		// one-message check in only.
		smtp.purgeEmailFromAllMailboxes();
	}

	/** The one message in the mailbox of the address. */
	static MimeMessage only(String email) throws Exception {
		Managers m = smtp.getManagers();
		// Looks up the server's user for the address, then that user's inbox and the messages
		// stored in it.
		List<StoredMessage> got = m.getImapHostManager().getInbox(m.getUserManager().getUserByEmail(email)).getMessages();
		// The address is the assertion message, so a failure names the mailbox that got no message
		// or several.
		assertEquals(email, 1, got.size());
		return got.get(0).getMimeMessage();
	}

	@Test
	public void msgSendDeliversTurkishHtmlToEveryRecipient() throws Exception {
		MsgSend one = new MsgSend(Constants4Local.MAIL_SERVER, "from@ik.example", "to@to.example", SUBJECT, BODY);
		assertTrue(one.isOk());
		MimeMessage m = only("to@to.example");
		assertEquals(SUBJECT, m.getSubject());
		assertEquals(BODY, m.getContent());
		// MsgSend is expected to send HTML in ISO-8859-9 and to add a Return-Receipt-To header
		// with a fixed address that differs from the sender.
		assertTrue(m.getContentType().contains("text/html; charset=ISO-8859-9"));
		assertEquals("user@mail.example", m.getHeader("Return-Receipt-To", null));

		// Clears the first delivery so the count below sees only the deliveries of the second
		// send.
		smtp.purgeEmailFromAllMailboxes();
		MsgSend all = new MsgSend(Constants4Local.MAIL_SERVER, "from@ik.example", "to@to.example", "cc@cc.example",
				"bcc@bcc.example", SUBJECT, BODY);
		assertTrue(all.isOk());
		// One copy goes to each To, Cc and Bcc recipient, giving three mailboxes and three stored
		// messages.
		assertEquals(3, smtp.getReceivedMessages().length);
		for (String to : new String[] {"to@to.example", "cc@cc.example", "bcc@bcc.example"}) {
			m = only(to);
			assertEquals(BODY, m.getContent());
			assertEquals("cc@cc.example", m.getHeader("Cc", null));
			// No delivered copy may carry a Bcc header, not even the copy sent to the Bcc
			// recipient.
			assertNull(m.getHeader("Bcc"));
		}
	}

	@Test
	public void msgSendReportsABadAddressAndSendsNothing() {
		// The doubled @ makes the address invalid; MsgSend reports this through isOk returning
		// false instead of throwing, and nothing reaches the server.
		assertFalse(new MsgSend(Constants4Local.MAIL_SERVER, "from@ik.example", "to@@to.example", SUBJECT, BODY).isOk());
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void mailSenderSendsPlainTextWithAttachments() throws Exception {
		File a = tmp.newFile("a.txt");
		Files.write(a.toPath(), "first".getBytes());
		File b = tmp.newFile("b.csv");
		Files.write(b.toPath(), "1;2".getBytes());
		// Several To addresses are given in one string, separated by semicolons.
		MailMessage m = message("one@to.example;two@to.example");
		m.addCc("cc@cc.example");
		m.addBcc("bcc@bcc.example");
		m.setType(MailFormat.PLAINTEXT);
		m.addAttach(a);
		m.addAttach(b);
		new MailSender(new Host(Constants4Local.MAIL_SERVER)).send(m);

		// Two To recipients, one Cc and one Bcc make four deliveries.
		assertEquals(4, smtp.getReceivedMessages().length);
		only("one@to.example");
		only("two@to.example");
		only("bcc@bcc.example");
		MimeMessage got = only("cc@cc.example");
		// The semicolon list comes out as a comma-separated To header.
		assertEquals("one@to.example, two@to.example", got.getHeader("To", null));
		MimeMultipart parts = (MimeMultipart) got.getContent();
		// The message has one text part, then one part per attachment, in the order the
		// attachments were added.
		assertEquals(3, parts.getCount());
		assertTrue(parts.getBodyPart(0).getContentType().startsWith("text/plain;charset=ISO-8859-9"));
		assertEquals(BODY, parts.getBodyPart(0).getContent());
		assertEquals("a.txt", parts.getBodyPart(1).getFileName());
		assertEquals("first", GreenMailUtil.getBody(parts.getBodyPart(1)));
		assertEquals("b.csv", parts.getBodyPart(2).getFileName());
		assertEquals("1;2", GreenMailUtil.getBody(parts.getBodyPart(2)));
	}

	@Test
	public void mailSenderSendsHtmlWithHeadersAndSkipsBadAddresses() throws Exception {
		// The second entry is not an address; the sender drops it and still delivers to the valid
		// one, so only one message arrives and the To header names only that address.
		MailMessage m = message("to@to.example;not an address");
		m.addHeader("Reply-To", "reply@ik.example");
		new MailSender(new Host(Constants4Local.MAIL_SERVER)).send(m);

		MimeMessage got = only("to@to.example");
		assertEquals(1, smtp.getReceivedMessages().length);
		assertEquals("to@to.example", got.getHeader("To", null));
		assertEquals("reply@ik.example", got.getHeader("Reply-To", null));
		assertEquals(SUBJECT, got.getSubject());
		assertTrue(got.getContentType().startsWith("text/html;charset=ISO-8859-9"));
		assertEquals(BODY, got.getContent());
	}

	@Test
	public void eachSenderSendsToItsOwnHost() throws Exception {
		MailMessage m = message("to@to.example");
		MailSender sender = new MailSender(new Host(Constants4Local.MAIL_SERVER));
		sender.send(m);
		assertTrue(new MsgSend(Constants4Local.MAIL_SERVER, "from@ik.example", "to@to.example", SUBJECT, BODY).isOk());
		assertEquals(2, smtp.getReceivedMessages().length);

		// Switching the same sender to another host must make it fail, which shows the host is
		// read from the sender at each send; a new sender and MsgSend fail too, and the delivery
		// count stays at two.
		sender.setHost(new Host("127.0.0.2"));
		assertThrows(MessagingException.class, () -> sender.send(m));
		assertThrows(MessagingException.class, () -> new MailSender(new Host("127.0.0.2")).send(m));
		assertFalse(new MsgSend("127.0.0.2", "from@ik.example", "to@to.example", SUBJECT, BODY).isOk());
		// The constructor that also takes Cc and Bcc, given empty strings, must still report the
		// connection failure.
		assertFalse(new MsgSend("127.0.0.2", "from@ik.example", "to@to.example", "", "", SUBJECT, BODY).isOk());
		assertEquals(2, smtp.getReceivedMessages().length);
	}

	@Test(expected = IllegalArgumentException.class)
	public void mailSenderRefusesOtherMessages() throws Exception {
		// A proxy Msg whose every method returns null is a message type MailSender does not
		// handle, so send must reject it with IllegalArgumentException.
		Msg other = (Msg) Proxy.newProxyInstance(Msg.class.getClassLoader(), new Class[] {Msg.class}, (p, method, args) -> null);
		new MailSender(new Host(Constants4Local.MAIL_SERVER)).send(other);
	}

	/**
	 * Builds a message that is HTML unless its type is changed, with the shared subject and body;
	 * tests then add copies, headers or attachments as they need.
	 */
	private static MailMessage message(String to) {
		MailMessage m = new MailMessage();
		m.setFrom("from@ik.example");
		m.setTo(to);
		m.setSubject(SUBJECT);
		m.setBody(BODY);
		return m;
	}
}
