/*
 * Checks that ReaderExceptionSender mails the failed-file report. A GreenMail server is started on
 * GreenMail's test SMTP setup, which the mail settings must point at. The test then sends one
 * report and inspects the single received message.
 */
package au.com.obbetix.datafactory.reader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * The failure mail goes through EmailSender to the SMTP server of application.properties.
 */
class ReaderExceptionSenderTest {

	@Test
	void failedFilesAreMailed() throws Exception {
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		try {
			HashMap<String, HashSet<String>> body = new HashMap<String, HashSet<String>>();
			// The report maps each failed file path to the set of its error messages.
			body.put("/data/a.pdf", new HashSet<String>(Arrays.asList("page 2: bad header")));

			new ReaderExceptionSender().sendEmail(body, "PDF failures");

			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(1, mails.length);
			assertEquals("PDF failures", mails[0].getSubject());
			String text = GreenMailUtil.getBody(mails[0]);
			assertTrue(text.contains("Unprocessed Source File Names"));
			// The body must carry the heading, the file path and that file's message.
			assertTrue(text.contains("/data/a.pdf") && text.contains("page 2: bad header"));
		} finally {
			// Stopping in finally frees the SMTP port even when an assertion fails.
			smtp.stop();
		}
	}
}
