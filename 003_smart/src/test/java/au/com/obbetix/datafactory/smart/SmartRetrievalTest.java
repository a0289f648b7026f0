/*
 * Seeds the running Solr's infostore and smartstore cores once, then checks the retrieval
 * utilities against those fixed documents. seed clears earlier test documents, adds six infostore
 * documents (three typed records, three metadata) and three smartstore documents, then commits
 * both cores. Each test reads through a different path: typed beans, raw documents grouped by
 * type, latest metadata, SolrJ beans with an intern pool and a pager, Jackson-mapped JSON replies,
 * and repository URL lookup.
 */
package au.com.obbetix.datafactory.smart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.data.AbstractDataRecord;
import au.com.obbetix.datafactory.data.BaseAbstractDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.smart.builder.AbstractStringPoolContainer;
import au.com.obbetix.datafactory.smart.builder.BuilderAbstractRetrievalUtils;
import au.com.obbetix.datafactory.smart.builder.BuilderContext;
import au.com.obbetix.datafactory.smart.builder.BuilderRetrievalUtils;
import au.com.obbetix.datafactory.smart.builder.SolrJSegmentedStorageRetrieval;
import au.com.obbetix.datafactory.smart.builder.SolrJStorageRetrieval;
import au.com.obbetix.datafactory.smart.builder.json.SolrJsonAbstractStorageRetrieval;
import au.com.obbetix.datafactory.smart.builder.json.SolrJsonFullRetrieval;
import au.com.obbetix.datafactory.smart.builder.json.SolrJsonRecordDeleter;
import au.com.obbetix.datafactory.smart.builder.json.SolrJsonResponse;
import au.com.obbetix.datafactory.smart.builder.json.SolrJsonSegmentedRetrieval;
import au.com.obbetix.datafactory.smart.data.AbstractSmartRecord;
import au.com.obbetix.datafactory.smart.data.SmartLanguagesDataRecord;
import au.com.obbetix.datafactory.smart.util.SmartstoreAbstractRetrievalUtils;
import au.com.obbetix.datafactory.smart.util.SmartstoreRetrievalUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrInputDocument;
import org.apache.solr.client.solrj.beans.Field;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.type.TypeReference;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The smartstore retrievals against the running Solr: infostore documents of the
 * SMARTTEST source (types SMARTA and SMARTB, two of them adds and one a delete, and metadata of
 * two regions) and smartstore documents of the same two types.
 */
class SmartRetrievalTest {
	/**
	 * Matches both test types but not the META_DATA documents, so it finds three documents in each
	 * core.
	 */
	static final String TYPES = "meta_documenttype:SMARTA OR meta_documenttype:SMARTB";
	static final String[] TYPE_NAMES = { "SMARTA", "SMARTB" };
	/**
	 * A context whose one method returns null, passed wherever the utilities ask for a
	 * BuilderContext.
	 */
	static final BuilderContext CONTEXT = () -> null;
	/**
	 * Set by seed before any test runs; the SolrJ and JSON retrievals are built on it.
	 */
	static String infostoreUrl;

	/**
	 * ignoreUnknown lets Jackson skip reply fields that the bean has no property for.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Item extends AbstractDataRecord {
		private static final long serialVersionUID = 1L;

		@Field("key")
		@JsonProperty
		public String key;

		/**
		 * Maps the JSON AddAndDelCode field into the inherited addAndDelCode. The JSON checks
		 * expect the record with code 1 (a2) to be dropped by SolrJsonRecordDeleter.
		 */
		@JsonProperty("AddAndDelCode")
		public void code(String code) {
			addAndDelCode = code;
		}

		@Override
		protected void appendReconstructibleId(StringBuilder stringBuilder) {
			stringBuilder.append(key);
		}
	}

	/**
	 * Takes alternating name and value arguments: doc("id", "a1") adds field id with value a1. An
	 * odd count throws ArrayIndexOutOfBoundsException on the last name, and a non-String name
	 * throws ClassCastException.
	 */
	static SolrInputDocument doc(Object... fields) {
		SolrInputDocument doc = new SolrInputDocument();
		for (int i = 0; i < fields.length; i += 2) {
			doc.addField((String) fields[i], fields[i + 1]);
		}
		return doc;
	}

	@BeforeAll
	static void seed() throws Exception {
		infostoreUrl = ApplicationPropertiesReader.getInfostoreUpdateURL();
		CommonsHttpSolrServer infostore = new CommonsHttpSolrServer(infostoreUrl);
		// Removing earlier test documents first keeps counts such as three SMARTA/SMARTB documents
		// true on every rerun.
		infostore.deleteByQuery("meta_sourcetype:SMARTTEST");
		// a1 and a2 share the key "shared", which the intern-pool test relies on. m1 and m2 are
		// both AU, with meta_updated 1 and 2; m3 is NZ.
		infostore.add(Arrays.asList(
				doc("recordId", "SMARTTEST-a1", "id", "a1", "meta_sourcetype", "SMARTTEST", "meta_documenttype", "SMARTA",
						"key", "shared", "AddAndDelCode", "2"),
				doc("recordId", "SMARTTEST-a2", "id", "a2", "meta_sourcetype", "SMARTTEST", "meta_documenttype", "SMARTA",
						"key", "shared", "AddAndDelCode", "1"),
				doc("recordId", "SMARTTEST-b1", "id", "b1", "meta_sourcetype", "SMARTTEST", "meta_documenttype", "SMARTB",
						"key", "b", "AddAndDelCode", "2"),
				doc("recordId", "SMARTTEST-m1", "meta_sourcetype", "SMARTTEST", "meta_documenttype", "META_DATA",
						"meta_sourceregion", "AU", "meta_updated", 1L),
				doc("recordId", "SMARTTEST-m2", "meta_sourcetype", "SMARTTEST", "meta_documenttype", "META_DATA",
						"meta_sourceregion", "AU", "meta_updated", 2L),
				doc("recordId", "SMARTTEST-m3", "meta_sourcetype", "SMARTTEST", "meta_documenttype", "META_DATA",
						"meta_sourceregion", "NZ", "meta_updated", 1L)));
		infostore.commit();
		CommonsHttpSolrServer smartstore = new CommonsHttpSolrServer(ApplicationPropertiesReader.getSmartstoreUpdateURL());
		smartstore.deleteByQuery(TYPES);
		smartstore.add(Arrays.asList(doc("recordId", "SA1", "id", 1, "meta_documenttype", "SMARTA", "Description_en", "one"),
				doc("recordId", "SA2", "id", 2, "meta_documenttype", "SMARTA", "Description_en", "two"),
				doc("recordId", "SB1", "id", 3, "meta_documenttype", "SMARTB", "Description_en", "three")));
		smartstore.commit();
	}

	@Test
	void typedRetrievalBindsEveryRequestedType() throws Exception {
		List<BaseAbstractDataRecord> records = SmartstoreRetrievalUtils.getAbstractDataRecord(CONTEXT, TYPE_NAMES,
				TYPES, Item.class);
		List<AbstractSmartRecord> smart = SmartstoreRetrievalUtils.getAbstractSmartRecord(CONTEXT, TYPE_NAMES, TYPES,
				SmartLanguagesDataRecord.class);
		List<AbstractSmartRecord> page = SmartstoreRetrievalUtils.getAbstractSmartRecordSegmented(CONTEXT, TYPE_NAMES,
				TYPES, SmartLanguagesDataRecord.class, 2, 2);

		assertEquals(3, records.size());
		assertEquals(3, smart.size());
		assertEquals(1, page.size());
		// Segment arguments 2 and 2 give one document here. Its Description_en is looked up by id,
		// so id 3 gives index 2, "three".
		SmartLanguagesDataRecord last = (SmartLanguagesDataRecord) page.get(0);
		assertEquals(Arrays.asList("one", "two", "three").get(last.getId() - 1), last.getDescription_en());
	}

	@Test
	void rawDocumentsAreGroupedByTypeAcrossPages() throws Exception {
		String[] fields = { "recordId", "meta_documenttype" };
		HashMap<String, List<SolrDocument>> infostore = BuilderAbstractRetrievalUtils.retrieveDocumentSelectedFields(
				CONTEXT, TYPE_NAMES, TYPES, fields, "SMARTTEST");
		List<SolrDocument> paged = BuilderAbstractRetrievalUtils.retrieveDocumentSelectedFields(CONTEXT, "SMARTA",
				TYPES, fields, "SMARTTEST", 2);
		HashMap<String, List<SolrDocument>> smartstore = SmartstoreAbstractRetrievalUtils
				.retrieveSmartstoreDocumentSelectedFields(CONTEXT, new String[] { "SMARTB" }, TYPES, fields);

		// Documents are grouped per requested type name, with the delete-coded a2 included: SMARTA
		// holds a1 and a2, SMARTB holds b1.
		assertEquals(2, infostore.get("SMARTA").size());
		assertEquals(1, infostore.get("SMARTB").size());
		// With pages of 2 this call still returns all three matches of the query, even though its
		// type name is SMARTA.
		assertEquals(3, paged.size());
		assertEquals("SB1", smartstore.get("SMARTB").get(0).get("recordId"));
		assertEquals(1, smartstore.size());
	}

	@Test
	void latestMetaDataPerSourceAndRegion() throws Exception {
		// The lowercase source type passed with a context must give the same result as the
		// uppercase one.
		for (MetaData[] metaData : Arrays.asList(BuilderRetrievalUtils.retrieveMetaData("SMARTTEST"),
				BuilderRetrievalUtils.retrieveMetaData("smarttest", CONTEXT))) {
			assertEquals(2, metaData.length);
			for (MetaData latest : metaData) {
				// Each region yields its newest record. AU has m1 (1) and m2 (2), so m2 is kept;
				// NZ has only m3.
				assertEquals("AU".equals(latest.getMetaSourceRegion()) ? "SMARTTEST-m2" : "SMARTTEST-m3", latest.getId());
			}
		}
	}

	@Test
	void beansByUrlWithPoolAndSegmentedPager() throws Exception {
		AbstractStringPoolContainer<Item> pool = new AbstractStringPoolContainer<Item>() {
			@Override
			public void internStrings(Item item) {
				// Each key is replaced by the shared instance of an equal string, as the
				// assertSame below requires.
				item.key = internShared(item.key);
			}
		};
		List<Item> pooled = new SolrJStorageRetrieval<Item>(infostoreUrl).getBeans("meta_documenttype:SMARTA",
				Item.class, null, pool);
		List<Item> plain = new SolrJStorageRetrieval<Item>(infostoreUrl).getBeans("meta_documenttype:SMARTA", Item.class);
		SolrJSegmentedStorageRetrieval<Item> pager = new SolrJSegmentedStorageRetrieval<Item>(infostoreUrl, TYPES);

		assertSame(pooled.get(0).key, pooled.get(1).key);
		// Without the pool, the two equal "shared" keys stay separate String objects.
		assertNotSame(plain.get(0).key, plain.get(1).key);
		// The pager keeps its position between calls: three matches in segments of 2 give 2, then
		// 1, then an empty list.
		assertEquals(2, pager.getNextSegment(Item.class, 2).size());
		assertEquals(1, pager.getNextSegment(Item.class, 2).size());
		assertEquals(0, pager.getNextSegment(Item.class, 2).size());
	}

	@Test
	void jsonRetrievalDropsDeletesAndKeepsTheTotal() throws Exception {
		TypeReference<ArrayList<Item>> type = new TypeReference<ArrayList<Item>>() {
		};
		// Sorting by recordId fixes the order a1, a2, b1 that the index-based checks depend on.
		SolrQuery query = new SolrQuery(TYPES).addSortField("recordId", SolrQuery.ORDER.asc);
		SolrJsonFullRetrieval full = new SolrJsonFullRetrieval(infostoreUrl, query);
		full.setRecordsPostProcessor(new SolrJsonRecordDeleter());
		// getCopy gives the segmented retrieval its own query object rather than the one that full
		// holds.
		SolrJsonSegmentedRetrieval segments = new SolrJsonSegmentedRetrieval(infostoreUrl, query.getCopy());
		segments.setRecordsPostProcessor(new SolrJsonRecordDeleter());

		SolrJsonResponse<ArrayList<Item>> all = full.getAll(type, 0, 1);
		SolrJsonResponse<ArrayList<Item>> first = segments.getSegment(type, 0, 2);
		SolrJsonResponse<ArrayList<Item>> next = segments.getNextSegment(type, 2);

		// numFound stays at Solr's count of 3 even though the deleter removed a2 from docs.
		assertEquals(3, all.getNumFound());
		assertEquals(Arrays.asList("a1", "b1"), Arrays.asList(all.getDocs().get(0).getId(), all.getDocs().get(1).getId()));
		// Status is kept as text, so it compares to the string "0".
		assertEquals("0", all.getStatus());
		// The first segment of 2 holds a1 and a2; dropping a2 leaves one.
		assertEquals(1, first.getDocs().size());
		assertEquals("b1", next.getDocs().get(0).getId());
		// The next segment continues at offset 2, where b1 is.
		assertEquals(2, next.getStart());
	}

	static int openDescriptors(Path file) throws IOException {
		int open = 0;
		// Reads this process's open descriptors from /proc/self/fd. Where that directory is
		// absent, listFiles returns null and the loop throws NullPointerException.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			open += fd.getCanonicalFile().toPath().equals(file.toRealPath()) ? 1 : 0;
		}
		return open;
	}

	@Test
	void jsonRepliesAreClosedAndAReplyWithoutStartFails(@TempDir Path dir) throws Exception {
		String header = "{\"responseHeader\":{\"status\":0,\"QTime\":1,\"params\":{}},\"response\":{\"numFound\":0";
		// A minimal well-formed reply with no documents, written to a file named select under the
		// temporary directory.
		Path reply = Files.write(dir.resolve("select"), (header + ",\"start\":0,\"docs\":[]}}").getBytes());
		TypeReference<ArrayList<Item>> type = new TypeReference<ArrayList<Item>>() {
		};
		new SolrJsonSegmentedRetrieval("file:" + dir, "*:*").getSegment(type, 0);
		new SolrJsonAbstractStorageRetrieval() {
			{
				getBeans(reply.toUri().toURL(), type);
			}
		};
		// Neither read may leave the reply file open.
		assertEquals(0, openDescriptors(reply));

		// The rewritten reply stops after numFound, with no start or docs.
		Files.write(reply, (header + "}}").getBytes());
		// The preemptive timeout turns a hang on the truncated reply into a test failure; the call
		// must throw IOException.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(IOException.class,
				() -> new SolrJsonSegmentedRetrieval("file:" + dir, "*:*").getSegment(type, 0)));
	}

	@Test
	void repositoryUrlsComeFromTheConfigFiles() throws Exception {
		String smartstore = ApplicationPropertiesReader.getSmartstoreUpdateURL();

		// Both lookups must return the infostore URL that seed read.
		assertEquals(infostoreUrl, RequestHelper.resolveURL("CATALOGUE"));
		assertEquals(infostoreUrl, RequestHelper.resolveURL("SmartTest", CONTEXT));
		// Both source types, with or without a trailing null argument, resolve to the smartstore
		// update URL.
		assertEquals(smartstore, RequestHelper.resolveUrlBySourceType("cataloglist", RepositoryType.SMARTSTORE));
		assertEquals(smartstore, RequestHelper.resolveUrlBySourceType("sectionparts-catman", RepositoryType.SMARTSTORE,
				null));
		// A configuration file name given as the source must raise an exception.
		assertThrows(Exception.class, () -> RequestHelper.resolveURL("catalogue-config.xml", RepositoryType.SMARTSTORE));
	}
}
