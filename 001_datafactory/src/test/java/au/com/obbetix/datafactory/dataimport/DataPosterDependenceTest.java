/*
 * Posts a config that depends on another through a DataPoster that holds an auxiliary processor,
 * and checks how the dependence is settled. When the config depended on is in the same set, the
 * dependent source reports DEPENDENCE and the other config supplies the data. Posted alone, the
 * dependent source succeeds with no adds while the processor's records still arrive. The processor
 * writes through its own AuxiliaryBuilder and adds its own source report to the first infostore
 * process monitor.
 */
package au.com.obbetix.datafactory.dataimport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import au.com.obbetix.datafactory.builder.auxiliary.AuxiliaryBuilder;
import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.data.IRecord;
import au.com.obbetix.datafactory.monitor.SourceProcessReport;
import au.com.obbetix.datafactory.monitor.StatusMonitor;
import au.com.obbetix.datafactory.monitor.status.Status;
import au.com.obbetix.datafactory.testsupport.SolrTestUtils;
import au.com.obbetix.datafactory.testsupport.TestBuildersFactory;
import au.com.obbetix.datafactory.testsupport.TestRecord;

import java.io.File;
import java.util.List;

import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A config depending on another (feed/dependence/config-file), and the caller's auxiliary
 * processing that DataPoster starts after the source.
 */
class DataPosterDependenceTest {

	@TempDir
	File data;

	/** The caller's auxiliary processing: two AUXREC records sent through an AuxiliaryBuilder. */
	static final AuxiliaryDataProcessor AUX_RECORDS = statusMonitor -> {
		// The builder's source monitor must be set before sendRecords. It is a new one started on
		// the first infostore process monitor, which is why the two adds appear as a further
		// source report.
		AuxiliaryBuilder builder = new AuxiliaryBuilder("auxbase-config.xml", "AUXREC",
				RepositoryType.INFOSTORE, true);
		builder.setSourceProcessMonitor(
				statusMonitor.getInfostoreProcessMonitors().get(0).startNewSourceProcessMonitor("AUXREC"));
		builder.sendRecords(List.of(auxRecord("a1"), auxRecord("a2")));
		builder.complete();
	};

	/**
	 * Uses the no-argument TestRecord and sets its types by hand, since no MetaData is at hand
	 * here.
	 */
	static IRecord auxRecord(String key) {
		TestRecord record = new TestRecord();
		record.setMetaSourceType("AUXREC");
		record.setMetaDocumentType("AUXREC");
		record.key = key;
		return record;
	}

	static List<SourceProcessReport> post(AuxiliaryDataProcessor processor, String... configs) throws Exception {
		StatusMonitor statusMonitor = new StatusMonitor(null);
		DataPoster poster = new DataPoster(processor);
		poster.post(configs, RepositoryType.INFOSTORE,
				new TestBuildersFactory("AUXBASE", DataPosterCsvTest.KeyValueParser::new), statusMonitor);
		poster.complete();
		return statusMonitor.getInfostoreProcessReports()[0].getSourceProcessReports();
	}

	@Test
	void dependenceInTheSetIsLeftToItElseSubstitutedInAuxiliaryMode() throws Exception {
		CommonsHttpSolrServer solr = SolrTestUtils.infostore();
		SolrTestUtils.delete(solr, "meta_sourcetype:AUXBASE OR meta_sourcetype:AUXREC");
		DataPosterCsvTest.write(new File(data, "auxbase/a.csv"), "key,value\nb1,one\n");
		ApplicationPropertiesReader.setDataSourceDir(data);

		// Reports come in order: the dependent config, then auxbase, then the AUXREC report from
		// the processor.
		List<SourceProcessReport> both = post(AUX_RECORDS, "auxdep-config.xml", "auxbase-config.xml");

		assertEquals(Status.DEPENDENCE, both.get(0).getStatus());
		assertEquals(Status.SUCCESSFUL, both.get(1).getStatus());
		assertEquals(Status.SUCCESSFUL, both.get(2).getStatus());
		assertEquals(2, both.get(2).getStateDataTotal().getRecordsAdded());
		assertEquals(1, SolrTestUtils.find(solr, "recordId:AUXBASEAUb1").size());
		assertEquals(2, SolrTestUtils.find(solr, "meta_documenttype:AUXREC").size());

		SolrTestUtils.delete(solr, "meta_sourcetype:AUXBASE OR meta_sourcetype:AUXREC");
		// Posted alone, auxdep reports SUCCESSFUL with no adds and leaves no AUXBASE documents,
		// yet the processor's two AUXREC documents are stored.
		List<SourceProcessReport> alone = post(AUX_RECORDS, "auxdep-config.xml");

		assertEquals(Status.SUCCESSFUL, alone.get(0).getStatus());
		assertEquals(0, alone.get(0).getStateDataTotal().getRecordsAdded());
		assertEquals(0, SolrTestUtils.find(solr, "meta_sourcetype:AUXBASE").size());
		assertEquals(2, SolrTestUtils.find(solr, "meta_documenttype:AUXREC").size());

		// a chain that is substituted once and then reaches a config of the set
		assertEquals(Status.DEPENDENCE, post(AUX_RECORDS, "auxchain-config.xml", "auxbase-config.xml").get(0).getStatus());
	}
}
