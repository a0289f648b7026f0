/*
 * Tests HttpSenderManager posting Solr XML update files. The first test posts one add file to the
 * infostore's update URL, then polls Solr until the document appears, because the post happens on
 * the sender's thread. The second test points a manager at a port with no listener and requires an
 * IOException from sendFile rather than a hang.
 */
package au.com.obbetix.datafactory.sender.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.testsupport.SolrTestUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.common.SolrDocumentList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Solr XML update files posted by the HTTP sender's thread into the running infostore.
 */
class HttpSenderManagerTest {

	@Test
	void xmlFileIsPostedAndCommitted(@TempDir File dir) throws Exception {
		CommonsHttpSolrServer solr = SolrTestUtils.infostore();
		// Removes documents from earlier runs so the found list holds only this post.
		SolrTestUtils.delete(solr, "meta_sourcetype:HTTPXML");
		File xml = new File(dir, "add.xml");
		Files.writeString(xml.toPath(), "<add><doc><field name=\"recordId\">HTTPXML-1</field>"
				+ "<field name=\"meta_sourcetype\">HTTPXML</field><field name=\"value\">one</field></doc></add>");

		// Managers are obtained per URL. sendFile hands the file over, and the post and commit
		// happen later on the sender's thread.
		HttpSenderManager.getManager(new URL(ApplicationPropertiesReader.getInfostoreUpdateURL() + "/update"))
				.sendFile(xml);

		SolrDocumentList found = SolrTestUtils.find(solr, "meta_sourcetype:HTTPXML");
		// Polls up to 100 times at 100 ms, about 10 seconds, because the document appears only
		// after the asynchronous post.
		for (int i = 0; i < 100 && found.isEmpty(); i++) {
			Thread.sleep(100);
			found = SolrTestUtils.find(solr, "meta_sourcetype:HTTPXML");
		}
		assertEquals(1, found.size());
		assertEquals("one", found.get(0).get("value"));
	}

	@Test
	@Timeout(30)
	void sendFileFailsOnceAPostFailsAndNeverBlocks(@TempDir File dir) throws Exception {
		// nothing listens on port 1: the first post fails, while the files fill the queue
		HttpSenderManager manager = HttpSenderManager.getManager(new URL("http://localhost:1/update"));
		File xml = new File(dir, "add.xml");
		Files.writeString(xml.toPath(), "<add/>");

		// The failure of the first post must surface as an IOException within 1000 calls. The
		// 30-second timeout fails the test if sendFile instead blocks on a full queue.
		assertThrows(IOException.class, () -> {
			for (int i = 0; i < 1000; i++) {
				manager.sendFile(xml);
			}
		});
	}
}
