/*
 * End-to-end tests of the price update jobs against the running prices core. Mexican files are
 * served by an in-process HTTP server rooted at data/mx, and each test starts its own GreenMail on
 * port 25 so the jobs' notification mail can be read. Helper methods rewrite the sample
 * configurations into the temporary work directory, seed and query prices, and read the sequence
 * file the Mexican job leaves in its workdir. Tests share the core, so each one clears or seeds
 * the documents it counts.
 */
package au.com.obbetix.datafactory.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.com.obbetix.datafactory.parser.client.ca.FnaPriceCanadaClient;
import au.com.obbetix.datafactory.parser.configuration.Configuration;
import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;
import au.com.obbetix.datafactory.parser.inputsources.InputSourceFactory;
import au.com.obbetix.datafactory.parser.inputsources.InputSourceIF;
import au.com.obbetix.datafactory.parser.parsers.ParserJobComposer;
import au.com.obbetix.datafactory.parser.service.spring.SpringPriceUpdateService;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Date;

import javax.mail.internet.MimeMessage;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.apache.solr.common.SolrInputDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.sun.net.httpserver.HttpServer;

/**
 * The price update jobs with their sample configurations (config/) and files (data/) into the
 * running Solr's core "prices"; the Mexican files are served over HTTP from data/mx and the
 * notification mail goes to GreenMail on port 25 of this machine.
 */
class PriceUpdateTest {
	/**
	 * Milliseconds in a day, used to check the refreshed expiry date.
	 */
	static final long DAY = 24L * 3600 * 1000;
	static CommonsHttpSolrServer prices;
	static HttpServer http;

	@TempDir
	File work;
	GreenMail smtp;

	@BeforeAll
	static void serveMexicanFiles() throws Exception {
		prices = new CommonsHttpSolrServer("http://127.0.0.1:8983/solr/prices");
		// Port 0 lets the system choose a free port, which mexicanJob and the mail check read back
		// from getAddress.
		http = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			// The request path is resolved under data/mx, so /MXPRICE2.txt serves
			// data/mx/MXPRICE2.txt.
			File file = new File("data/mx", exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			// Missing files get 404, and -1 tells the server no response body follows.
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
	}

	@AfterAll
	static void stopServer() {
		http.stop(0);
	}

	@BeforeEach
	void startSmtp() {
		// A new server per test means each test's received messages are only its own.
		smtp = new GreenMail(new com.icegreen.greenmail.util.ServerSetup(25, "127.0.0.1", "smtp"));
		smtp.start();
	}

	@AfterEach
	void stopSmtp() {
		smtp.stop();
	}

	/** The sample Mexican job with its Location on the local server and its workdir in work. */
	String mexicanJob() throws Exception {
		// The Mexican job writes its downloads here, inside the temporary workdir.
		new File(work, "download").mkdirs();
		// Points the sample configuration's location at this server's real port and its workdir at
		// the temporary directory. This keeps the sequence file and downloads per test.
		String xml = new String(Files.readAllBytes(new File("config/fna-price-mx-config.xml").toPath()), "UTF-8")
				.replace("http://127.0.0.1:8000/", "http://127.0.0.1:" + http.getAddress().getPort() + "/")
				.replace("workdir=\"target/price-mx\"", "workdir=\"" + work.getPath() + "\"");
		File config = new File(work, "mx-config.xml");
		Files.write(config.toPath(), xml.getBytes("UTF-8"));
		return config.getPath();
	}

	/** The sample Canadian job with one text replaced, loaded. */
	Configuration canadianJob(String text, String replacement) throws Exception {
		String xml = new String(Files.readAllBytes(new File("config/fna-price-ca-config.xml").toPath()), "UTF-8");
		File config = new File(work, "ca-config.xml");
		// Exactly one text is changed, so each misconfiguration differs from the working sample in
		// one place.
		Files.write(config.toPath(), xml.replace(text, replacement).getBytes("UTF-8"));
		Configuration configuration = new Configuration();
		configuration.load(config.getPath());
		return configuration;
	}

	static void add(String id, String market, double retailPrice) throws Exception {
		SolrInputDocument doc = new SolrInputDocument();
		doc.addField("id", id);
		doc.addField("MARKET", market);
		doc.addField("RETAILPRICE", retailPrice);
		// An epoch-zero expiry makes a later refresh by the job easy to detect.
		doc.addField("EXPIRYDATE", new Date(0));
		prices.add(doc);
		// Committed at once so the job and the queries see the document.
		prices.commit();
	}

	static SolrDocumentList find(String query) throws Exception {
		return prices.query(new SolrQuery(query).setRows(100)).getResults();
	}

	static SolrDocument get(String id) throws Exception {
		SolrDocumentList found = find("id:" + id);
		// Fails with the id as message unless exactly one document matches.
		assertEquals(1, found.size(), id);
		return found.get(0);
	}

	static String lastSequence(File work) throws Exception {
		// The Mexican job's sequence file in its workdir.
		return new String(Files.readAllBytes(new File(work, "last-sequence.txt").toPath()), "UTF-8");
	}

	@Test
	void canadianFileReplacesTheMarketsPrices() throws Exception {
		// A Canadian document the file does not contain; the job must delete it.
		add("CAstale", "CA", 1.0);

		// Runs through the client entry point with the unchanged sample configuration.
		FnaPriceCanadaClient.main(new String[] { "config/fna-price-ca-config.xml" });

		assertEquals(0, find("id:CAstale").size());
		assertEquals(0, find("RECORDID:A082U").size());
		assertEquals(4, find("MARKET:CA").size());
		SolrDocument transmission = get("CAA0200F81Z7000AA");
		// Prices are stored as doubles, so they are compared with double values.
		assertEquals(2399.0, transmission.getFieldValue("RETAILPRICE"));
		assertEquals(450.0, transmission.getFieldValue("COREVALUE"));
		assertEquals(1650.0, transmission.getFieldValue("DEALERPRICE"));
		assertEquals("TRANSMISSION ASY - REMAN", transmission.getFieldValue("PARTDESCRIPTION"));
		assertEquals(0.0, get("CAA0100AL3Z2001B").getFieldValue("RETAILPRICE"));
	}

	@Test
	void mexicanFeedLoadsNewFilesWithVersionsAndRefreshesExpiry() throws Exception {
		// Clears Mexican prices and version documents so the counts below are this run's alone.
		prices.deleteByQuery("MARKET:MX OR id:VERSION*");
		// An existing part whose price the feed must overwrite, checked later as 425.0.
		add("MXM0100F1TZ9601A", "MX", 1.0);
		// An old part with an epoch-zero expiry; the test requires the run to push that expiry
		// past 29 days from now.
		add("MXM0999OLDPART", "MX", 5.0);
		String config = mexicanJob();
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("core-context.xml");
		SpringPriceUpdateService service = (SpringPriceUpdateService) ctx.getBean("SpringPriceUpdateService");

		// The arguments are, in order, mail host, sender, subject, recipient and body text.
		service.runJob(config, "127.0.0.1", "prices@localhost", "MX prices", "operator@localhost", "done at");
		ctx.close();

		// One version document per downloaded file, numbered in download order, each with its
		// record count and processed date.
		SolrDocument first = get("VERSION000001");
		assertEquals(3, first.getFieldValue("TOTAL_RECORDS"));
		assertEquals("20240301", first.getFieldValue("PROCESSED_DATE"));
		SolrDocument second = get("VERSION000002");
		assertEquals(2, second.getFieldValue("TOTAL_RECORDS"));
		assertEquals("20240302", second.getFieldValue("PROCESSED_DATE"));
		assertEquals(425.0, get("MXM0100F1TZ9601A").getFieldValue("RETAILPRICE"));
		assertEquals(5, find("MARKET:MX").size());
		Date expiry = (Date) get("MXM0999OLDPART").getFieldValue("EXPIRYDATE");
		assertTrue(expiry.getTime() > System.currentTimeMillis() + 29 * DAY, expiry.toString());
		// With no sequence file before the run, the two parsed files leave "2" as the latest
		// sequence.
		assertEquals("2", lastSequence(work));
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("MX prices", mails[0].getSubject());
		// The whole body must match: the file name, the text argument and the server location,
		// with surrounding whitespace trimmed.
		assertEquals("MXPRICE3.txt done at http://127.0.0.1:" + http.getAddress().getPort() + "/",
				GreenMailUtil.getBody(mails[0]).trim());
	}

	@Test
	void incrementalFeedCountsOnlyTheFilesItDownloads() throws Exception {
		Configuration configuration = new Configuration();
		configuration.load(mexicanJob());
		// With sequence 1 already recorded, only the next file may be fetched.
		Files.write(new File(work, "last-sequence.txt").toPath(), "1".getBytes("UTF-8"));
		InputSourceIF source = InputSourceFactory.create(configuration);

		// Opening the source performs the download, after which exactly MXPRICE2.txt is available
		// as the single stream.
		source.open();

		assertEquals(1, source.getNumInputStreams());
		assertEquals("MXPRICE2.txt", source.getInputStreamName(0));
	}

	@Test
	void misconfiguredJobsFailWithConfigurationException() throws Exception {
		// Each configuration breaks one thing: an unknown input source type, multithread mode, or
		// a misspelled handler class.
		Configuration unknownSource = canadianJob("type=\"file\"", "type=\"files\"");
		Configuration multithreaded = canadianJob("singlethread", "multithread");
		Configuration misspelledHandler = canadianJob("ca.PriceHandler", "ca.PriceHandlr");

		// The input source factory refuses the unknown type, and the parser composer refuses the
		// other two.
		assertThrows(ConfigurationException.class, () -> InputSourceFactory.create(unknownSource));
		assertThrows(ConfigurationException.class, () -> ParserJobComposer.createParsers(multithreaded));
		assertThrows(ConfigurationException.class, () -> ParserJobComposer.createParsers(misspelledHandler));
	}

	@Test
	void scheduledUpdateFiresFromItsSpringXml() throws Exception {
		// The Spring XML reads the job configuration from this system property, so it must be set
		// before the context starts.
		System.setProperty("price.update.config", mexicanJob());
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("price-update-context.xml");
		try {
			// Waits up to 60 seconds for the scheduler's first run to send its mail.
			assertTrue(smtp.waitForIncomingEmail(60000, 1));
		} finally {
			ctx.close();
			// Cleared so later tests do not pick up this job configuration.
			System.clearProperty("price.update.config");
		}
		MimeMessage mail = smtp.getReceivedMessages()[0];
		// Subject and recipient come from the scheduled job's Spring configuration, not from the
		// test.
		assertEquals("FNA Price Update Mexico", mail.getSubject());
		assertEquals("operator@localhost", mail.getAllRecipients()[0].toString());
		assertEquals("2", lastSequence(work));
	}
}
