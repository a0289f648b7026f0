/*
 * Supplies the PARTS source to the import: a PartsRecordParser for each metadata and folder, the
 * source type PARTS and the data source type CSV, with no Spring context or object type.
 */
package au.com.obbetix.datafactory.example;

import au.com.obbetix.datafactory.data.BaseAbstractDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.AbstractBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.AbstractRecordParser;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The factory of the PARTS source (parts-config.xml): CSV files of parts.
 */
public class PartsBuildersFactory extends AbstractBuildersFactory {

	@Override
	protected AbstractRecordParser createRecordParser(MetaData metaData, String parentFolderName,
			SourceProcessMonitor sourceProcessMonitor) {
		// Creates a new parser on each call, bound to the metadata and parent folder of the files
		// it will read.
		return new PartsRecordParser(metaData, parentFolderName, sourceProcessMonitor);
	}

	@Override
	public String getSourceType() {
		return "PARTS";
	}

	@Override
	public ClassPathXmlApplicationContext loadSpringContext() {
		return null;
	}

	@Override
	public BaseAbstractDataRecord getObjectType(String objectTypeName) {
		return null;
	}

	/** The default data.source.dir. */
	@Override
	public String getSourceLocation() {
		return null;
	}

	@Override
	public String getStorageEndUrl() {
		return "";
	}

	@Override
	public String getDataSourceType() {
		return "CSV";
	}
}
