/*
 * Reads a source's format, repository type and monitoring switches from configuration, then builds
 * the matching data reader and configures the record parsers that subclasses create. init must run
 * first: createDataReader switches on sourceFileFormatType, and a switch on a null enum throws
 * NullPointerException. createRecordParser works out a parent folder name for file-based formats
 * and hands it to the abstract overload. It then copies the repository type, both monitoring flags
 * and the storage builder onto whatever parser comes back.
 */
package au.com.obbetix.datafactory.dataimport;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.AbstractRecordParser;
import au.com.obbetix.datafactory.parser.IRecordParser;
import au.com.obbetix.datafactory.parser.SourceFormatType;
import au.com.obbetix.datafactory.reader.AccessDBDataReader;
import au.com.obbetix.datafactory.reader.CSVDataReader;
import au.com.obbetix.datafactory.reader.DatabaseDBDataReader;
import au.com.obbetix.datafactory.reader.DelimiteredDataReader;
import au.com.obbetix.datafactory.reader.IDataReader;
import au.com.obbetix.datafactory.reader.PDFDataReader;
import au.com.obbetix.datafactory.reader.PDFFullDataReader;
import au.com.obbetix.datafactory.reader.PDFTitleReader;
import au.com.obbetix.datafactory.reader.RawDataReader;
import au.com.obbetix.datafactory.reader.RawDataReaderCustom;
import au.com.obbetix.datafactory.reader.RawDataReaderIndexed;
import au.com.obbetix.datafactory.reader.TextFixedDataReader;

import java.io.File;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

public abstract class AbstractBuildersFactory implements IBuildersFactory {
  private static final Logger LOG = Logger.getLogger(AbstractBuildersFactory.class);

  /**
   * Set in init and read on every later call. It picks the reader class and decides whether a
   * parent folder name is computed.
   */
  protected SourceFormatType sourceFileFormatType;
  protected RepositoryType repositoryType;
  /**
   * True only when data monitoring is on and the configuration also enables catalogue code
   * monitoring. It is pushed into each parser.
   */
  private boolean catalogueCodeMonitored;
  private boolean doDataMonitoring;

  @Override
  public void init(RepositoryType repositoryType, Configuration conf, boolean doDataMonitoring)
      throws Exception {
    this.repositoryType = repositoryType;
    String fileFormatType = DataSourcePropertiesReader.getFileFormatType(conf);
    // Enum valueOf needs an exact, case-sensitive constant name. Any other text throws
    // IllegalArgumentException, and a null name throws NullPointerException.
    this.sourceFileFormatType = SourceFormatType.valueOf(fileFormatType);
    this.doDataMonitoring = doDataMonitoring;
    // The && short-circuits, so the configuration is not asked about catalogue codes when
    // monitoring is off.
    this.catalogueCodeMonitored = doDataMonitoring
        && DataSourcePropertiesReader.isCatalogueCodeMonitored(conf);
  }

  @Override
  public IDataReader createDataReader(Configuration config, SourceProcessMonitor monitor,
      boolean doPost) throws Exception {

    IDataReader dataReader;
    // Each reader gets the configuration, this factory, the monitor and the doPost flag. A
    // constant with no case here reaches default and throws.
    switch (sourceFileFormatType) {
    case TAB_DELIMITERED:
      dataReader = new DelimiteredDataReader(config, this, monitor, doPost);
      break;
    case RAW:
      dataReader = new RawDataReader(config, this, monitor, doPost);
      break;
    case RAW_CUSTOM:
      dataReader = new RawDataReaderCustom(config, this, monitor, doPost);
      break;
    case RAW_INDEXED:
      dataReader = new RawDataReaderIndexed(config, this, monitor, doPost);
      break;
    case ACCESSDB:
      dataReader = new AccessDBDataReader(config, this, monitor, doPost);
      break;
    case DATABASESDB:
      dataReader = new DatabaseDBDataReader(config, this, monitor, doPost);
      break;
    case TEXTFIXED:
      dataReader = new TextFixedDataReader(config, this, monitor, doPost);
      break;
    case PDF:
      dataReader = new PDFDataReader(config, this, monitor, doPost);
      break;
    case PDFTITLE:
      dataReader = new PDFTitleReader(config, this, monitor, doPost);
      break;
    case PDFFULL:
      dataReader = new PDFFullDataReader(config, this, monitor, doPost);
      break;
    case CSV:
      dataReader = new CSVDataReader(config, this, monitor, doPost);
      break;
    default:
      throw new Exception("Unsupported SourceFileFormatType: " + sourceFileFormatType);
    }
    return dataReader;
  }

  @Override
  public RepositoryType getRepositoryType() {
    return this.repositoryType;
  }

  @Override
  public SourceFormatType getSourceFileFormatType() {
    return this.sourceFileFormatType;
  }

  @Override
  public final IRecordParser createRecordParser(File source, MetaData metaData,
      SourceProcessMonitor monitor, IBuilder storageBuilder) throws Exception {
    // Stays null for formats whose dependency type is not "file". For a file source such as
    // /in/batch01/a.txt it becomes "batch01". A bare new File("a.txt") has no parent, so it gets
    // "".
    String parentFolderName = null;
    if (sourceFileFormatType.sourceDependencyType.equalsIgnoreCase("file")) {
      parentFolderName = source.getParentFile() != null ? source.getParentFile().getName() : "";
    }

    // The settings below are applied after the subclass returns its parser, so each parser ends
    // with this factory's flags, repository type and builder.
    AbstractRecordParser parser = createRecordParser(metaData, parentFolderName, monitor);
    parser.setCatalogueCodeMonitored(catalogueCodeMonitored);
    parser.setDoMonitoring(doDataMonitoring);
    parser.setRepositoryType(repositoryType);
    parser.setStorageBuilder(storageBuilder);
    return parser;
  }

  /**
   * Subclass hook that builds the parser. parentFolderName may be null or "", as set above.
   */
  protected abstract AbstractRecordParser createRecordParser(MetaData metaData,
      String parentFolderName, SourceProcessMonitor sourceProcessMonitor) throws Exception;
}
