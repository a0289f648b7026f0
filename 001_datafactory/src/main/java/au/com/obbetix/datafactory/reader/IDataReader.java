package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * readData feeds source files into a builder, close completes that builder with completeSource,
 * and getBuilder returns it.
 */
public interface IDataReader {

	/**
	 * Reads data from source files
	 * 
	 * @param sources
	 *            Source files
	 * @param sourceMetaData
	 *            MetaData for the source(collection of files)
	 * 
	 * @throws BadFileFormatException
	 * @throws IOException
	 * @throws Exception
	 */
	public void readData(List<File> sources, SourceTypeMetaData sourceMetaData) throws BadFileFormatException, IOException, Exception;

	/**
	 * Closes internal resources
	 * 
	 * @param completeSource
	 * 
	 * @throws Exception
	 */
	public void close(boolean completeSource) throws Exception;

	public IBuilder getBuilder();
}
