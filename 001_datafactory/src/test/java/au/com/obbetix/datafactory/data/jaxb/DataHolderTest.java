/*
 * Groups test records by type in a DataHolderFactory and keeps the newest record per type in a
 * LatestRecordFilter. Both holders go through a JAXB marshal and unmarshal before they are read
 * back via DataHolderFacade.
 */
package au.com.obbetix.datafactory.data.jaxb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.testsupport.TestRecord;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/**
 * Records grouped by type into a DataHolder that goes through JAXB and back into a facade.
 */
class DataHolderTest {

	/**
	 * Builds a TestRecord with document type HOLDER, the given key and the given update time. The
	 * update time is what LatestRecordFilter compares.
	 */
	static TestRecord record(String key, long updated) {
		TestRecord record = new TestRecord();
		record.setMetaDocumentType("HOLDER");
		record.key = key;
		record.setMetaUpdated(updated);
		return record;
	}

	/**
	 * The JAXBContext must know TestRecord as well as DataHolder, because the holder carries
	 * records of that concrete class. Without it, marshalling would not know the records' type.
	 */
	static DataHolder throughXml(DataHolder holder) throws Exception {
		JAXBContext context = JAXBContext.newInstance(DataHolder.class, TestRecord.class);
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(holder, xml);
		return (DataHolder) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
	}

	/**
	 * getDataByType fills the list it is given instead of returning one. Keys come back in the
	 * order the holder stores them.
	 */
	static List<String> keys(DataHolderFacade facade, String type) {
		List<IDataRecord> records = new ArrayList<IDataRecord>();
		facade.getDataByType(type, records);
		List<String> keys = new ArrayList<String>();
		for (IDataRecord record : records) {
			keys.add(((TestRecord) record).key);
		}
		return keys;
	}

	@Test
	void groupedRecordsSurviveJaxbAndLatestFilterKeepsTheNewest() throws Exception {
		DataHolderFactory factory = new DataHolderFactory();
		factory.addRecord("A", record("a1", 1));
		factory.addRecord("A", record("a2", 1));
		factory.addRecord("B", record("b1", 1));
		LatestRecordFilter filter = new LatestRecordFilter();
		// Two records of type A with update times 1 and 2: the filter is expected to keep only the
		// one with time 2, "new".
		filter.addLatestRecord("A", record("old", 1));
		filter.addLatestRecord("A", record("new", 2));

		DataHolderFacade grouped = new DataHolderFacade(throughXml(factory.getDataHolder()));
		DataHolderFacade latest = new DataHolderFacade(throughXml(filter.getDataHolder()));

		// Records added under one type keep their insertion order through the XML round trip.
		assertEquals(List.of("a1", "a2"), keys(grouped, "A"));
		assertEquals(List.of("b1"), keys(grouped, "B"));
		assertEquals(List.of("new"), keys(latest, "A"));
	}
}
