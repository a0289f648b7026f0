/*
 * Builds one MIME message from the fields given through the setters and sends it with
 * Transport.send when sendEmail is called. The SMTP host and port are read from
 * ApplicationPropertiesReader on every send, and each send gets a new mail Session. composeBody
 * lays out the text in a fixed order: the header, then each body title with its lines indented by
 * four spaces, then the disclaimer. The html flag chooses both the content type and the line break
 * used between these parts.
 */
package au.com.obbetix.datafactory.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a mail over SMTP to the server named by email.smtp.host and email.smtp.port. The body is a
 * map of titles, each with its lines, put between the header and the disclaimer.
 */
public class EmailSender {

	private String from;
	/**
	 * addRecipients uses up a StringTokenizer as it reads it, so after one send the tokenizer is
	 * empty. A second sendEmail without a new setTo or setCc adds no recipients of that type.
	 */
	private StringTokenizer to;
	private StringTokenizer cc;
	private String subject;
	private String header;
	private String disclaimer;
	private boolean html;
	/**
	 * HashMap and HashSet keep no order, so titles and their lines reach the mail in hash order. A
	 * line repeated under one title appears only once.
	 */
	private HashMap<String, HashSet<String>> body;

	public EmailSender() {
	}

	public void sendEmail() throws MessagingException {
		Properties props = new Properties();
		props.put("mail.smtp.host", ApplicationPropertiesReader.getEmailSmtpHost());
		props.put("mail.smtp.port", ApplicationPropertiesReader.getEmailSmtpPort());
		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(from));
		// A null to or cc adds no recipient of that type. Each token is trimmed, so "a@x, b@y"
		// split on commas works.
		addRecipients(message, Message.RecipientType.TO, to);
		addRecipients(message, Message.RecipientType.CC, cc);
		message.setSubject(subject);
		if (html) {
			message.setContent(composeBody(), "text/html; charset=UTF-8");
		} else {
			message.setText(composeBody(), "UTF-8");
		}
		Transport.send(message);
	}

	private static void addRecipients(MimeMessage message, Message.RecipientType type, StringTokenizer addresses)
			throws MessagingException {
		while (addresses != null && addresses.hasMoreTokens()) {
			message.addRecipient(type, new InternetAddress(addresses.nextToken().trim()));
		}
	}

	private String composeBody() {
		// Example in plain mode with header "H" and body {"T": {"l"}}: the text is "H\n\nT\n
		// l\n\n". In HTML mode each "\n" becomes "<br/>\n".
		String lineBreak = html ? "<br/>\n" : "\n";
		StringBuilder sb = new StringBuilder();
		if (header != null) {
			sb.append(header).append(lineBreak).append(lineBreak);
		}
		if (body != null) {
			for (Map.Entry<String, HashSet<String>> entry : body.entrySet()) {
				sb.append(entry.getKey()).append(lineBreak);
				for (String line : entry.getValue()) {
					sb.append("    ").append(line).append(lineBreak);
				}
				// Leaves an empty line after each title's group of lines.
				sb.append(lineBreak);
			}
		}
		if (disclaimer != null) {
			sb.append(disclaimer).append(lineBreak);
		}
		return sb.toString();
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public StringTokenizer getTo() {
		return to;
	}

	public void setTo(StringTokenizer to) {
		this.to = to;
	}

	public StringTokenizer getCc() {
		return cc;
	}

	public void setCc(StringTokenizer cc) {
		this.cc = cc;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	public void setHtml(boolean html) {
		this.html = html;
	}

	public void setBody(HashMap<String, HashSet<String>> body) {
		this.body = body;
	}
}
