/*
 * Sends a plain-text email through an SMTP host. The constructor fixes the host, sender, subject
 * and single recipient, and each sendEmailNotification call builds a new mail sender and message
 * from them, using the caller's text as the body.
 */
package au.com.obbetix.datafactory.mailsender;

import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSenderImpl;

public class MailNotification {
	private String hostServer;
	private String sender;
	private String subject;
	private String recipient;

	public MailNotification(String hostServer, String sender, String subject,
			String recipient) {
		this.hostServer = hostServer;
		this.sender = sender;
		this.subject = subject;
		this.recipient = recipient;
	}

	public void sendEmailNotification(String text) {

		JavaMailSenderImpl mailSender = new JavaMailSenderImpl();
		mailSender.setHost(this.hostServer);

		SimpleMailMessage message = new SimpleMailMessage();
		message.setFrom(this.sender);
		message.setSubject(this.subject);
		message.setTo(this.recipient);

		message.setText(text);

		mailSender.send(message);
	}
}
