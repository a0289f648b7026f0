/*
 * Sends an HTML email built from a map of string sets, using one EmailSender held in a static
 * field. Sender, recipients, header and disclaimer are filled from application properties or fixed
 * defaults only when the shared emailer has none yet. Values set earlier through getEmailer or by
 * a previous call are therefore kept.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.EmailSender;
import au.com.obbetix.datafactory.common.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ReaderExceptionSender {
	
	private static final Logger logger = Logger.getLogger(ReaderExceptionSender.class);
	
	private static EmailSender emailer = new EmailSender();

	/**
	 * Each new instance replaces the shared emailer, discarding any settings made on the previous
	 * one.
	 */
	public ReaderExceptionSender() {
		emailer = new EmailSender();
	}
	
	public static EmailSender getEmailer() {
		if (emailer == null) {
			emailer = new EmailSender();
		}
		return emailer;
	}

	public void sendEmail(HashMap<String, HashSet<String>> bodyText, String subject) {
		String from = ApplicationPropertiesReader.getEmailFrom();
		// Recipient lists in the properties are separated by '|'.
		StringTokenizer to = new StringTokenizer(ApplicationPropertiesReader.getEmailTo(), "|");
		StringTokenizer cc = new StringTokenizer(ApplicationPropertiesReader.getEmailCc(), "|");
		
		try {
			emailer.setBody(bodyText);
			emailer.setSubject(subject);
			emailer.setHtml(true);
			if (Utils.isNullAndEmpty(emailer.getFrom())) {
				emailer.setFrom(from);
			}
			if (emailer.getTo() == null) {
				emailer.setTo(to);
			}
			if (emailer.getCc() == null) {
				emailer.setCc(cc);
			}
			if (Utils.isNullAndEmpty(emailer.getHeader())) {
				emailer.setHeader("Unprocessed Source File Names");
			}
			if (emailer.getDisclaimer() == null) {
				emailer.setDisclaimer("***** The files listed here could not be processed due to source file errors. The list excludes files that were processed despite errors *****");
			}
			emailer.sendEmail();
		} catch(Exception e) {
			logger.info("Failed to send a list of pdf file names that had errors during data processing:" + e.getMessage());
		}
	}
	
}
