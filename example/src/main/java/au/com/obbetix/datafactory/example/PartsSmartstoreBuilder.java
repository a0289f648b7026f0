/*
 * Builds the PARTLIST smartstore documents from the infostore's PARTS documents, under the
 * parts-config.xml configuration. Its overrides supply the source type and the version document
 * type. They also supply a clean step that deletes by the PARTLIST type, one version record for
 * the PARTS metadata, one PartListRecord per PARTS document, and the message send of the stored
 * PARTLIST documents.
 */
package au.com.obbetix.datafactory.example;

import au.com.obbetix.datafactory.common.Region;
import au.com.obbetix.datafactory.data.VersionRecord;
import au.com.obbetix.datafactory.smart.builder.BuilderAbstractRetrievalUtils;
import au.com.obbetix.datafactory.smart.builder.BuilderRetrievalUtils;
import au.com.obbetix.datafactory.smart.builder.SmartstoreBuilder;

import java.util.Arrays;

import org.apache.solr.common.SolrDocument;

/**
 * Builds the smartstore's PARTLIST documents from the PARTS documents of the infostore, with one
 * version record naming the PARTS sources they come from. The smartstore is the SMARTSTORE
 * repository of parts-config.xml.
 */
public class PartsSmartstoreBuilder extends SmartstoreBuilder {

	public PartsSmartstoreBuilder(boolean doPost) throws Exception {
		super("parts-config.xml", PartListRecord.TYPE, null, doPost);
	}

	@Override
	protected String[] getInfostoreSourceTypes() {
		return new String[] { "PARTS" };
	}

	@Override
	protected String getVersionDocumentType() {
		return PartListRecord.TYPE;
	}

	@Override
	protected void cleanStorage(Region[] regions) throws Exception {
		// The delete matches on document type alone, so the regions play no part in it.
		sendDeleteQuery("meta_documenttype:" + PartListRecord.TYPE, PartListRecord.class.getSimpleName());
	}

	@Override
	protected void buildVersionRecords(Region[] regions) throws Exception {
		VersionRecord version = new VersionRecord();
		version.setVersionDocType(getVersionDocumentType());
		// One record covers all regions. Its descriptors come from the metadata of the PARTS
		// source, and PartsBuildRunnerTest expects the stored descriptor to begin with PARTS^.
		version.setVersionDescriptors(createVersionDescriptor(
				Arrays.asList(BuilderRetrievalUtils.retrieveMetaData(getInfostoreSourceTypes()[0])), version));
		addRecord(version);
	}

	@Override
	protected void buildDocuments(Region[] regions) throws Exception {
		for (SolrDocument part : BuilderAbstractRetrievalUtils.retrieveDocumentSelectedFields(null, "PARTS",
				"meta_documenttype:PARTS", new String[] { "PartNumber", "Description" }, "PARTS")) {
			// Each record's id becomes PARTLIST plus the part number, so part P-100 is stored as
			// PARTLISTP-100.
			addRecord(new PartListRecord((String) part.getFieldValue("PartNumber"),
					(String) part.getFieldValue("Description")));
		}
	}

	@Override
	protected void retrieveSmartstoreDocument() throws Exception {
		sendMessage(new String[] { PartListRecord.TYPE }, "meta_documenttype:" + PartListRecord.TYPE,
				PartListRecord.class);
	}
}
