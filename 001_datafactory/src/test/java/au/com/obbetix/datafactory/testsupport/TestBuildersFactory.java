/*
 * An AbstractBuildersFactory for tests. The record parser comes from a ParserCreator passed in,
 * the source and data source types are one given string, and the Spring context and object type
 * are public fields that the test sets after construction. The location getters return fixed empty
 * values.
 */
package au.com.obbetix.datafactory.testsupport;

import au.com.obbetix.datafactory.data.BaseAbstractDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.AbstractBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.AbstractRecordParser;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A caller's factory as the tests supply it: the record parser comes from the test.
 */
public class TestBuildersFactory extends AbstractBuildersFactory {

	/**
	 * Matches a parser constructor taking metadata, parent folder name and monitor, so a
	 * constructor reference such as ItemParser::new can be passed.
	 */
	public interface ParserCreator {
		AbstractRecordParser create(MetaData metaData, String parentFolderName, SourceProcessMonitor monitor)
				throws Exception;
	}

	private final String sourceType;
	private final ParserCreator parserCreator;
	/**
	 * Stays null unless the test assigns it, and loadSpringContext then returns null.
	 */
	public ClassPathXmlApplicationContext springContext;
	/**
	 * Returned by getObjectType whatever name is asked for.
	 */
	public BaseAbstractDataRecord objectType;

	public TestBuildersFactory(String sourceType, ParserCreator parserCreator) {
		this.sourceType = sourceType;
		this.parserCreator = parserCreator;
	}

	@Override
	protected AbstractRecordParser createRecordParser(MetaData metaData, String parentFolderName,
			SourceProcessMonitor sourceProcessMonitor) throws Exception {
		// Every parser request is delegated to the creator with the same three arguments.
		return parserCreator.create(metaData, parentFolderName, sourceProcessMonitor);
	}

	@Override
	public String getSourceType() {
		return sourceType;
	}

	@Override
	public ClassPathXmlApplicationContext loadSpringContext() {
		return springContext;
	}

	@Override
	public BaseAbstractDataRecord getObjectType(String objectTypeName) {
		return objectType;
	}

	@Override
	public String getSourceLocation() {
		// No source location; the tests' sources are described by their configuration files.
		return null;
	}

	@Override
	public String getStorageEndUrl() {
		return "";
	}

	@Override
	public String getDataSourceType() {
		// The data source type is the same string as the source type.
		return sourceType;
	}
}
