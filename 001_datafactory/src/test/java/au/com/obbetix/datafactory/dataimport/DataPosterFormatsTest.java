package au.com.obbetix.datafactory.dataimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.OptimizationCommand;
import au.com.obbetix.datafactory.common.Utils;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.SourceProcessReport;
import au.com.obbetix.datafactory.monitor.status.Status;
import au.com.obbetix.datafactory.parser.CsvDelimiteredRecordParser;
import au.com.obbetix.datafactory.parser.DelimiteredRecordParser;
import au.com.obbetix.datafactory.parser.ICustomParser;
import au.com.obbetix.datafactory.parser.IIndexedParser;
import au.com.obbetix.datafactory.parser.RawRecordParser;
import au.com.obbetix.datafactory.parser.TextFixedRecordParser;
import au.com.obbetix.datafactory.reader.BinaryFile;
import au.com.obbetix.datafactory.testsupport.SolrTestUtils;
import au.com.obbetix.datafactory.testsupport.TestBuildersFactory;
import au.com.obbetix.datafactory.testsupport.TestRecord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.solr.common.SolrDocumentList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Delimited, raw and fixed-width text sources posted through DataPoster into the running Solr's
 * infostore.
 */
class DataPosterFormatsTest {

	@TempDir
	File data;

	/** Records of 2 leading bytes (the length prefix, if any), a 2-byte key and up to 4 value bytes. */
	static class RawParser extends RawRecordParser {
		RawParser(MetaData metaData, String parentDirectoryName, SourceProcessMonitor spmtr) {
			super(metaData, parentDirectoryName, spmtr);
		}

		@Override
		protected IDataRecord parseRawRecord(byte[] buffer, int recordsize) {
			return new TestRecord(metaData, parseString(buffer, 2, 2), parseString(buffer, 4, recordsize - 4));
		}

		@Override
		public RecordLengthRestriction getRecordLengthRestriction() {
			return new RecordLengthRestriction(4, 8);
		}
	}

	/** Reads 8-byte records and hands them on as a list. */
	static class CustomParser extends RawParser implements ICustomParser {
		ArrayList<IDataRecord> records = new ArrayList<IDataRecord>();

		CustomParser(MetaData metaData, String parentDirectoryName, SourceProcessMonitor spmtr) {
			super(metaData, parentDirectoryName, spmtr);
		}

		@Override
		protected IDataRecord parseRawRecord(byte[] buffer, int recordsize) {
			records.add(super.parseRawRecord(buffer, recordsize));
			return null;
		}

		@Override
		public boolean haveRecords() {
			return !records.isEmpty();
		}

		@Override
		public ArrayList<IDataRecord> getRecords() {
			ArrayList<IDataRecord> taken = records;
			records = new ArrayList<IDataRecord>();
			return taken;
		}

		@Override
		public int getNextByteArraySizeForReading() {
			return 8;
		}
	}

	/** A 2-byte record count as header, then the 8-byte records, read at their positions. */
	static class IndexedParser extends RawParser implements IIndexedParser {
		BinaryFile file;
		int count;
		int next;

		IndexedParser(MetaData metaData, String parentDirectoryName, SourceProcessMonitor spmtr) {
			super(metaData, parentDirectoryName, spmtr);
		}

		@Override
		public Object init(BinaryFile bfReader) throws ParseException {
			try {
				file = bfReader;
				count = Utils.arr2short(file.read(2), 0);
			} catch (Exception e) {
				throw new ParseException(e.toString(), 0);
			}
			return new TestRecord(metaData, "hd", String.valueOf(count));
		}

		@Override
		public IDataRecord getNextRecord() throws ParseException {
			try {
				if (next == count) {
					return null;
				}
				file.seek(2 + 8 * next++);
				return parseRecord(file.read(8), 8);
			} catch (Exception e) {
				throw new ParseException(e.toString(), 0);
			}
		}
	}

	void write(String path, String text) throws Exception {
		File file = new File(data, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Clears the source types' documents from the infostore; the data folder becomes the source folder. */
	static void clear(File data, String... sourceTypes) throws Exception {
		for (String sourceType : sourceTypes) {
			SolrTestUtils.delete(SolrTestUtils.infostore(), "meta_sourcetype:" + sourceType);
		}
		ApplicationPropertiesReader.setDataSourceDir(data);
	}

	/** Posts the configs with the parser, completes the senders; every source must succeed. */
	static void post(TestBuildersFactory.ParserCreator parser, String... configs) throws Exception {
		for (SourceProcessReport source : DataPosterCsvTest.post(new TestBuildersFactory("FORMATS", parser),
				OptimizationCommand.OPTIMIZE_SKIP, configs)) {
			assertEquals(Status.SUCCESSFUL, source.getStatus(), source.getSourcename());
		}
	}

	/** The value of the record with this id, null when Solr has none. */
	static Object value(String recordId) throws Exception {
		SolrDocumentList docs = SolrTestUtils.find(SolrTestUtils.infostore(), "recordId:\"" + recordId + "\"");
		return docs.isEmpty() ? null : docs.get(0).get("value");
	}

	static int count(String sourceType) throws Exception {
		return SolrTestUtils.find(SolrTestUtils.infostore(), "meta_documenttype:" + sourceType).size();
	}

	@Test
	void tabDelimitedLinesWithPlainAndCsvParsers() throws Exception {
		clear(data, "TABTEST");
		write("tabtest/a.txt", "k1\tone\n\nk2\ttwo\n");
		post((m, p, s) -> new DelimiteredRecordParser(m, p, s) {
			@Override
			public IDataRecord parseDelimiteredRecord(String line) {
				String[] fields = line.split("\t");
				return new TestRecord(metaData, fields[0], fields[1]);
			}
		}, "tabtest-config.xml");
		assertEquals("two", value("TABTESTAUk2"));

		write("tabtest/a.txt", "k3,\"three, 3\",extra\n");
		post((m, p, s) -> new CsvDelimiteredRecordParser(m, p, s) {
			@Override
			protected IDataRecord parseRecord(String[] fields) {
				return new TestRecord(metaData, fields[0], fields[1]);
			}

			@Override
			protected int getExpectedRecordLength() {
				return 2;
			}
		}, "tabtest-config.xml");
		assertEquals("three, 3", value("TABTESTAUk3"));
		assertEquals(3, count("TABTEST"));
	}

	@Test
	void rawRecordsByLengthPrefixAndByFixedLength() throws Exception {
		clear(data, "RAWLEN", "RAWFIX");
		// the second record is shorter than the restriction's maximum: its padding must clear the
		// first record's bytes
		write("rawlen/a.bin", "\u0006\u0000k1abcd\u0003\u0000k2e");
		write("rawfix/a.bin", "--k3fg  --k4hijk");

		post(RawParser::new, "rawlen-config.xml", "rawfix-config.xml");

		assertEquals("abcd", value("RAWLENAUk1"));
		assertEquals("e", value("RAWLENAUk2"));
		assertEquals("fg", value("RAWFIXAUk3"));
		assertEquals("hijk", value("RAWFIXAUk4"));
	}

	@Test
	void rawRecordsAtTheLengthLimits() throws Exception {
		clear(data, "RAWLEN");
		// the largest body the reader takes
		write("rawlen/a.bin", "\u0000\u0014k1" + "x".repeat(5118));
		post((m, p, s) -> new RawParser(m, p, s) {
			@Override
			public RecordLengthRestriction getRecordLengthRestriction() {
				return null;
			}
		}, "rawlen-config.xml");
		assertEquals("x".repeat(5118), value("RAWLENAUk1"));

		// a record of the record-id-only length must not be an add
		write("rawlen/a.bin", "\u0002\u0000k2");
		List<SourceProcessReport> reports = DataPosterCsvTest.post(new TestBuildersFactory("FORMATS", (m, p, s) -> new RawParser(m, p, s) {
			@Override
			public RecordLengthRestriction getRecordLengthRestriction() {
				return new RecordLengthRestriction(6, 8, 4);
			}
		}), OptimizationCommand.OPTIMIZE_SKIP, "rawlen-config.xml");
		assertEquals(Status.CRASHED, reports.get(0).getStatus());
		assertNull(value("RAWLENAUk2"));
	}

	@Test
	void rawCustomWithAndWithoutCustomParser() throws Exception {
		clear(data, "RAWCUST");
		write("rawcust/a.bin", "--c1abcd");
		post(RawParser::new, "rawcust-config.xml");
		assertEquals("abcd", value("RAWCUSTAUc1"));

		write("rawcust/a.bin", "--c2efgh--c3ijkl");
		post(CustomParser::new, "rawcust-config.xml");
		assertEquals("efgh", value("RAWCUSTAUc2"));
		assertEquals("ijkl", value("RAWCUSTAUc3"));
	}

	@Test
	void rawIndexedHeaderAndRecords() throws Exception {
		clear(data, "RAWIDX");
		write("rawidx/a.bin", "\u0002\u0000--i1abcd--i2efgh--i3unread");

		post(IndexedParser::new, "rawidx-config.xml");

		assertEquals("2", value("RAWIDXAUhd"));
		assertEquals("efgh", value("RAWIDXAUi2"));
		assertEquals(3, count("RAWIDX"));
	}

	@Test
	void textFixedLines() throws Exception {
		clear(data, "TEXTFIX");
		write("textfix/a.txt", "t1abcd\nt2ef  \n");

		post((m, p, s) -> new TextFixedRecordParser(m, p, s) {
			@Override
			protected IDataRecord parseTextFixedRecord(String record, int recordsize) {
				return new TestRecord(metaData, parseString(record, 0, 2), parseString(record, 2, recordsize - 2));
			}
		}, "textfix-config.xml");

		assertEquals("abcd", value("TEXTFIXAUt1"));
		assertEquals("ef", value("TEXTFIXAUt2"));
	}
}
