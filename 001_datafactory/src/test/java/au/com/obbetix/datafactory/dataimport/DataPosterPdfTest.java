/*
 * Builds small PDFs with PDFBox, posts them through line, title and full-text parsers and checks
 * what reaches the infostore. The pdf method writes the same two pages for every test, page 1 with
 * nine lines and page 2 with two, and can pad each page with raw content through noise. The clear,
 * post, value and count helpers come from the formats tests, so each post also requires every
 * source to be SUCCESSFUL. The last test runs a GreenMail SMTP server to catch the mail sent when
 * a PDF's pages fail.
 */
package au.com.obbetix.datafactory.dataimport;

import static au.com.obbetix.datafactory.dataimport.DataPosterFormatsTest.clear;
import static au.com.obbetix.datafactory.dataimport.DataPosterFormatsTest.count;
import static au.com.obbetix.datafactory.dataimport.DataPosterFormatsTest.post;
import static au.com.obbetix.datafactory.dataimport.DataPosterFormatsTest.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.parser.PDFFullRecordParser;
import au.com.obbetix.datafactory.parser.PDFRecordParser;
import au.com.obbetix.datafactory.parser.PDFTitleParser;
import au.com.obbetix.datafactory.testsupport.TestBuildersFactory;
import au.com.obbetix.datafactory.testsupport.TestRecord;

import java.io.File;
import java.io.FileOutputStream;

import javax.mail.internet.MimeMessage;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdfwriter.COSWriter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * PDF sources, turned into text by pdftotext, posted through DataPoster into the running Solr's
 * infostore; a PDF that fails is mailed.
 */
class DataPosterPdfTest {

	@TempDir
	File data;

	/** Each line of page text is a record keyed by the line, its value the title and the page. */
	static final TestBuildersFactory.ParserCreator PDF_LINES = (m, p, s) -> new PDFRecordParser(m, p, s) {
		@Override
		protected IDataRecord parsePDFRecord(String line, String title, int pageNumber, int lineNumber) {
			// The key is the trimmed line and the value is the trimmed title and the page number
			// joined by a bar, so the test can see which title and page each line got.
			return new TestRecord(metaData, line.trim(), title.trim() + "|" + pageNumber);
		}
	};

	/** The whole text of a PDF is one record. */
	static final TestBuildersFactory.ParserCreator PDF_FULL = (m, p, s) -> new PDFFullRecordParser(m, p, s) {
		@Override
		public IDataRecord parseRecord(String multiLineText) {
			return new TestRecord(metaData, "full", multiLineText);
		}
	};

	/** Page-1 lines that are not empty are records. */
	static final TestBuildersFactory.ParserCreator PDF_TITLE = (m, p, s) -> new PDFTitleParser(m, p, s) {
		@Override
		protected IDataRecord parsePDFTitle(String line) {
			// Empty lines give null and so no record; every other line becomes a record keyed by
			// the trimmed line.
			return line.isEmpty() ? null : new TestRecord(metaData, line.trim(), "title");
		}
	};

	/** Raw content added to each page that pdf() writes. */
	String noise = "";

	/** Writes a PDF of page 1 with lines L1 to L9 and page 2 with lines M1 and M2. */
	File pdf(String path) throws Exception {
		File file = new File(data, path);
		file.getParentFile().mkdirs();
		PDDocument document = new PDDocument();
		for (String[] lines : new String[][] { { "L1", "L2", "L3", "L4", "L5", "L6", "L7", "L8", "L9" },
				{ "M1", "M2" } }) {
			PDPage page = new PDPage();
			document.addPage(page);
			PDPageContentStream content = new PDPageContentStream(document, page);
			content.beginText();
			content.setFont(PDType1Font.HELVETICA, 12);
			// Text starts 50 units from the left and 700 up, and each later line moves 14 units
			// down.
			content.moveTextPositionByAmount(50, 700);
			for (String line : lines) {
				content.drawString(line);
				content.moveTextPositionByAmount(0, -14);
			}
			content.endText();
			// Appended after endText. With the default empty noise, the pages hold only the text.
			content.appendRawCommands(noise);
			content.close();
		}
		document.save(file);
		document.close();
		return file;
	}

	@Test
	void pdfPagesBecomeLineRecordsUnderTheTitle() throws Exception {
		clear(data, "PDFTEST");
		pdf("pdftest/a.pdf");

		post(PDF_LINES, "pdftest-config.xml");

		// The test expects L3 to L7 as the title on both pages. Only four lines become documents,
		// L8 and M2 among them.
		assertEquals("L3 L4 L5 L6 L7|1", value("PDFTESTAUL8"));
		assertEquals("L3 L4 L5 L6 L7|2", value("PDFTESTAUM2"));
		assertEquals(4, count("PDFTEST"));
	}

	@Test
	void pdfTitleTakesTheLinesOfPageOne() throws Exception {
		clear(data, "PDFTITLETEST");
		pdf("pdftitle/a.pdf");

		post(PDF_TITLE, "pdftitle-config.xml");

		assertEquals("title", value("PDFTITLETESTAUL1"));
		assertNull(value("PDFTITLETESTAUM1"));
		// The nine lines of page 1, and nothing from page 2.
		assertEquals(9, count("PDFTITLETEST"));
	}

	@Test
	void pdfFullIsOneRecordOfTheWholeText() throws Exception {
		clear(data, "PDFFULLTEST");
		pdf("pdffull/a.pdf");

		post(PDF_FULL, "pdffull-config.xml");

		String text = (String) value("PDFFULLTESTAUfull");
		// One record keyed full must hold text from both pages.
		assertTrue(text.contains("L1") && text.contains("L9") && text.contains("M2") && !text.contains("#12;"), text);
	}

	@Test
	void pdfFullGoesOnAfterAnUnreadableFirstPdf() throws Exception {
		clear(data, "PDFFULLTEST");
		new File(ApplicationPropertiesReader.getPdfTempSourceFolder()).delete();
		// The first file is plain text under a .pdf name. Both files would use the key full, so
		// finding M2 shows that b.pdf was still read after a.pdf failed.
		DataPosterCsvTest.write(new File(data, "pdffull/a.pdf"), "not a PDF");
		pdf("pdffull/b.pdf");

		post(PDF_FULL, "pdffull-config.xml");

		assertTrue(((String) value("PDFFULLTESTAUfull")).contains("M2"));
	}

	@Test
	@Timeout(60)
	void pdfsThatMakeTheToolWarnAtLengthAreRead() throws Exception {
		clear(data, "PDFTEST", "PDFTITLETEST", "PDFFULLTEST");
		// unknown operators: pdftotext warns of each one on stderr, far more than a pipe holds
		noise = "zz\n".repeat(5000);
		for (String folder : new String[] { "pdftest", "pdftitle", "pdffull" }) {
			pdf(folder + "/a.pdf");
		}

		post(PDF_LINES, "pdftest-config.xml");
		post(PDF_TITLE, "pdftitle-config.xml");
		post(PDF_FULL, "pdffull-config.xml");

		// All three parsers still get the full text: four line records, nine title records and
		// page 2 in the full text.
		assertEquals(4, count("PDFTEST"));
		assertEquals(9, count("PDFTITLETEST"));
		assertTrue(((String) value("PDFFULLTESTAUfull")).contains("M2"));
	}

	@Test
	void failedPdfPagesAreMailed() throws Exception {
		clear(data, "PDFTEST");
		// the page tree claims more pages than the file has objects: pdftotext rejects every page
		File file = new File(data, "pdftest/bad.pdf");
		file.getParentFile().mkdirs();
		PDDocument document = new PDDocument();
		document.addPage(new PDPage());
		// The page tree's COUNT says 20 while only one page was added.
		document.getDocumentCatalog().getPages().getDictionary().setInt(COSName.COUNT, 20);
		try (FileOutputStream out = new FileOutputStream(file)) {
			new COSWriter(out).write(document); // save() would count the pages again
		}
		document.close();
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		try {
			// The post helper still requires the source to be SUCCESSFUL, so the failed PDF shows
			// up only in the mail.
			post(PDF_LINES, "pdftest-config.xml");

			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(1, mails.length);
			assertEquals("TMC Live FORMATS files not processed", mails[0].getSubject());
			String text = (String) mails[0].getContent();
			assertTrue(text.contains("Processing file " + file.getAbsolutePath() + " failed."), text);
			// The mail names the absolute path of the file and mentions both first page (1) and
			// first page (20).
			assertTrue(text.contains("first page (1)") && text.contains("first page (20)"), text);
		} finally {
			// Stopped even when an assertion fails, so the SMTP port is free for later tests.
			smtp.stop();
		}
	}
}
