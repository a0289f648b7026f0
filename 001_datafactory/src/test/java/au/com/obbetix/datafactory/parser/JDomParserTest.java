/*
 * Checks the XML round trip of JDomParser. A two-record file is written, getObjectTree reads it,
 * and createObjectTree writes the result as a Solr add file. The test then parses that output with
 * SAXBuilder and compares the fields of the second doc element with the second input record.
 */
package au.com.obbetix.datafactory.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An XML file read into maps and written back as Solr add XML.
 */
class JDomParserTest {

	@Test
	void xmlRecordsBecomeSolrAddDocuments(@TempDir File dir) throws Exception {
		File in = new File(dir, "records.xml");
		Files.writeString(in.toPath(), "<records>"
				+ "<record><f name=\"key\">k1</f><f name=\"value\">one</f></record>"
				+ "<record><f name=\"key\">k2</f><f name=\"value\">two</f></record></records>");
		File out = new File(dir, "add.xml");
		JDomParser parser = new JDomParser();

		// The tree returned by getObjectTree is passed straight to createObjectTree, which writes
		// it to the output path.
		parser.createObjectTree(parser.getObjectTree(in.getPath()), out.getPath());

		List<?> docs = new SAXBuilder().build(out).getRootElement().getChildren("doc");
		assertEquals(2, docs.size());
		Map<String, String> second = new HashMap<String, String>();
		// Each field's name attribute becomes a map key and its text the value, so the second doc
		// must give key=k2 and value=two.
		for (Object field : ((Element) docs.get(1)).getChildren("field")) {
			second.put(((Element) field).getAttributeValue("name"), ((Element) field).getText());
		}
		assertEquals(Map.of("key", "k2", "value", "two"), second);
	}
}
