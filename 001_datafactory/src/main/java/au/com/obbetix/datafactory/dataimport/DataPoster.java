/*
 * Posts data sources, each described by a configuration file, to a repository one source at a
 * time, and reports progress through status, process, source and sub-process monitors. For each
 * config, postSource loads it (following its dependence chain), initialises the builders factory
 * and creates one reader. It then feeds either every unprocessed subfolder in name order or the
 * single base folder through processFolder. A per-thread hot-delete query is set for each source
 * and sent once, before its first data is read. After all sources, post either asks for
 * optimization of the collected repository URLs or completes the process monitor. Failures inside
 * a source are recorded on its monitors rather than thrown out of postSource.
 */
package au.com.obbetix.datafactory.dataimport;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.common.DBTools;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.LogUtils;
import au.com.obbetix.datafactory.common.OptimizationCommand;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.common.Utils;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.monitor.ProcessMonitor;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.StatusMonitor;
import au.com.obbetix.datafactory.monitor.status.Status;
import au.com.obbetix.datafactory.reader.IDataReader;
import au.com.obbetix.datafactory.sender.SenderFactory;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DataPoster extends DependenceResolver {
  private static final Logger LOG = Logger.getLogger(DataPoster.class);
  private static final Logger processingLog = LogUtils.getLoggerProc();

  /**
   * Handed to every data reader that postSource creates.
   */
  public boolean doPost = true;

  /**
   * Merging of queued batches stops once this size is reached, but the total can go past it. For
   * example, 90 files plus a queued batch of 30 gives 120.
   */
  private static final int MAX_NUMBER_OF_FILES_FOR_PROCESSING = 100;
  /**
   * Null with the no-argument constructor. A source whose configuration asks for auxiliary
   * processing then ends CRASHED.
   */
  private final AuxiliaryDataProcessor auxiliaryDataProcessor;

  /**
   * Holds the hot-delete query of the source being posted on this thread. postSource sets it, and
   * it is cleared once sent.
   */
  ThreadLocal<String> hotDeleteQuery = new ThreadLocal<String>();

  public DataPoster() {
    super(false);
    auxiliaryDataProcessor = null;
  }

  public DataPoster(AuxiliaryDataProcessor auxiliaryDataProcessor) {
    super(false);
    this.auxiliaryDataProcessor = auxiliaryDataProcessor;
  }

  public DataPoster(AuxiliaryDataProcessor auxiliaryDataProcessor, boolean wait) {
    super(wait);
    this.auxiliaryDataProcessor = auxiliaryDataProcessor;
  }

  public void post(String[] confFileNames, RepositoryType repositoryType,
      IBuildersFactory buildersFactory, StatusMonitor statusMonitor) throws Exception {
    post(confFileNames, repositoryType, buildersFactory, statusMonitor,
        OptimizationCommand.OPTIMIZE_SKIP, Mode.UPDATE);
  }

  /**
   * Cancellation is checked only between sources.
   */
  public void post(String[] confFileNames, RepositoryType repositoryType,
      IBuildersFactory buildersFactory, StatusMonitor statusMonitor, OptimizationCommand optimize,
      Mode mode) throws Exception {
    if (confFileNames == null || confFileNames.length == 0) {
      throw new IllegalArgumentException("Configs are not provided");
    }

    // One process monitor covers the whole run. Each source gets its own source monitor from it.
    ProcessMonitor processMonitor = statusMonitor.startNewProcessMonitor(repositoryType);

    resolveDependenceStatus();

    // Collects one resolved URL per source that got past factory init. The set merges duplicates,
    // so each repository URL is optimized once.
    HashSet<String> urls = new HashSet<String>();
    // Data monitoring applies only to INFOSTORE in UPDATE mode. The result is passed to the
    // factory's init for every source.
    boolean doDataMonitoring = RepositoryType.INFOSTORE.equals(repositoryType) && Mode.UPDATE.equals(mode);
    
    for (int i = 0; i < confFileNames.length; i++) {
      if (statusMonitor.isCancelAllProcessing()) {
        processMonitor.cancel();
        break;
      }

      postSource(confFileNames[i], confFileNames, repositoryType, buildersFactory,
          processMonitor, optimize, urls, doDataMonitoring);
    }

    // Optimization runs only when it was asked for, nothing was cancelled and at least one URL was
    // collected. In that branch this method does not call processMonitor.complete; the monitor
    // goes to the listener.
    if (OptimizationCommand.OPTIMIZE_AFTER_JOB_COMPLETED.equals(optimize)
        && !statusMonitor.isCancelAllProcessing() && urls.size() > 0) {
      OptimizationCompleteListener listener = new OptimizationCompleteListener(processMonitor,
          optimize, urls, this);
      SenderFactory.optimize(urls, listener);
    } else {
      processMonitor.complete();
    }
  }

  public void postSource(String confFileName, String[] allConfFileNames,
      RepositoryType repositoryType, IBuildersFactory buildersFactory,
      ProcessMonitor processMonitor, OptimizationCommand optimize, HashSet<String> urls, boolean doDataMonitoring)
      throws Exception {
    long startTime = System.currentTimeMillis();
    SourceProcessMonitor sourceProcessMonitor = processMonitor
        .startNewSourceProcessMonitor(confFileName);
    try {
      Configuration conf = loadConfigAndResolveDependences(confFileName, allConfFileNames);
      // Null means the config this source depends on is already in the run's set, so the source is
      // marked DEPENDENCE and not read.
      if (conf == null) {
        sourceProcessMonitor.setStatus(Status.DEPENDENCE);
      } else {
        buildersFactory.init(repositoryType, conf, doDataMonitoring);

        File baseSourceFolder = DataSourcePropertiesReader.getDataSourceSubDirectory(conf,
            buildersFactory);

        boolean multipleSourceFolders = false;

        // Multiple source folders are considered only for file-based formats; other formats always
        // use the base folder.
        if (buildersFactory.getSourceFileFormatType().sourceDependencyType
            .equalsIgnoreCase("file")) {
          multipleSourceFolders = DataSourcePropertiesReader.isMultipleSourceFolders(conf);
        }

        IDataReader dataReader = buildersFactory.createDataReader(conf, sourceProcessMonitor,
            doPost);
        // Reset for each source, so a query from an earlier source that was never sent is
        // replaced.
        hotDeleteQuery.set(DataSourcePropertiesReader.getRepositoryHotDeleteQuery(repositoryType,
            conf));
        String documentType = DataSourcePropertiesReader.getDocumentType(conf);
        boolean useFileHistoryToFilter = DataSourcePropertiesReader.isHistoryFilterEnabled(conf);

        // remember url(s) for optimization later
        urls.add(DataSourcePropertiesReader.resolveURL(repositoryType, conf, buildersFactory));

        if (multipleSourceFolders) {
          File[] subfolders = DataPosterFileHelper.readSubfolders(baseSourceFolder,
              repositoryType, documentType);
          // The early return skips the shared complete call and processing log below, which is why
          // complete is called here. It also skips auxiliary processing.
          if (subfolders == null || subfolders.length == 0) {
            String message = "Data Directory " + baseSourceFolder
                + " doesn't contain any unprocessed subfolder";
            sourceProcessMonitor.addSourceSubProcessState(sourceProcessMonitor.startSourceSubProcess(),
                Status.SKIPPED, 0, message);
            sourceProcessMonitor.complete();
            LOG.info(message);
            return; //no unprocessed subfolders
          }

          // Plain case-sensitive name order, so "run10" sorts before "run2". The last folder in
          // this order is the one that closes the reader.
          Arrays.sort(subfolders, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
              return o1.getName().compareTo(o2.getName());
            }
          });

          ArrayList<File> processedSubfolders = new ArrayList<File>();
          for (int j = 0; j < subfolders.length; j++) {
            SourceTypeMetaData sourceMetaData = DataSourcePropertiesReader.readMetaData(conf,
                subfolders[j].getName());
            // processFolder returns false only when the folder ended CRASHED. A SKIPPED folder
            // counts as processed.
            if (processFolder(dataReader, repositoryType, buildersFactory, sourceProcessMonitor, conf,
                sourceMetaData, subfolders[j], confFileName, (j + 1) == subfolders.length,
                documentType, useFileHistoryToFilter)) {
              processedSubfolders.add(subfolders[j]);
            }
            // Cancellation is checked after each subfolder; folders after the break are not read.
            if (processMonitor.isCanceled()) {
              processMonitor.cancel();
              break;
            }
          }
          // Subfolders that ended CRASHED are left out of the history, so the next run takes them
          // again.
          if (!processMonitor.isCanceled()) {
            // On cancellation no history is written at all, so every subfolder of this run, read
            // or not, is taken again next time.
            DataPosterFileHelper.writeHistoryFile(processedSubfolders, repositoryType, documentType);
          }

        } else {
          LOG.info("Single base source folders");
          // The single base folder is always the last one, so the reader is closed with true.
          SourceTypeMetaData sourceMetaData = DataSourcePropertiesReader.readMetaData(conf,
              baseSourceFolder.getName());
          processFolder(dataReader, repositoryType, buildersFactory, sourceProcessMonitor, conf,
              sourceMetaData, baseSourceFolder, confFileName, true, documentType,
              useFileHistoryToFilter);
        }

        //process auxiliary data
        if (DataSourcePropertiesReader.isAuxiliaryDataProcessing(conf, repositoryType)
            && !processMonitor.isCanceled()) {
          // Throwing here sends control to the catch below, which marks the source CRASHED.
          if (auxiliaryDataProcessor == null) {
            LOG.error("Auxiliary data processor has not provided");
            throw new Exception("Auxiliary data processor has not provided");
          }

          auxiliaryDataProcessor.processAuxiliaryData(processMonitor.getStatusMonitor());
        }
      }
    } catch (Exception e) {
      // Catches any failure from config loading, init, reader creation, folder listing or
      // auxiliary processing. The source is marked CRASHED and post goes on to the next config.
      String errorMessage = "Failed to post " + confFileName + " source";
      LOG.error(errorMessage, e);
      sourceProcessMonitor.setStatus(Status.CRASHED, errorMessage);
    }
    // Runs after both success and failure, but not after the early return above.
    sourceProcessMonitor.complete();

    processingLog.info(LogUtils.prepareMessage(startTime, System.currentTimeMillis(), confFileName,
        sourceProcessMonitor));
  }

  /**
   * Records exactly one sub-process state for the folder. Exceptions inside the try become CRASHED
   * and never reach the caller; then false is returned. The last folder closes the reader whatever
   * became of it, so the records that earlier folders left in the builder are still sent.
   */
  private boolean processFolder(IDataReader dataReader, RepositoryType repositoryType,
      IBuildersFactory buildersFactory, SourceProcessMonitor sourceProcessMonitor,
      Configuration conf, SourceTypeMetaData sourceMetaData, File dataDirectory,
      String confFileName, boolean isLastFolder, String sourceType, boolean useFileHistoryToFilter) {
    // Every path below, including the SKIPPED and CRASHED ones, reports to this one sub-process.
    SourceProcessMonitor.SubMonitorRef subMonitorRef = sourceProcessMonitor.startSourceSubProcess();
    int fileCounter = 0;
    long startTime = System.currentTimeMillis();
    LOG.info("Processing: " + repositoryType + ", " + dataDirectory.getAbsolutePath() + ", "
        + confFileName);

    File[] wildCardDataDirectories = null;

    if (buildersFactory.getSourceFileFormatType().sourceFilesRequired) {
      ArrayList<File> wildCardDataDirs = new ArrayList<File>();
      // For a missing path, the last name part is treated as a case-insensitive wildcard over
      // sibling directories. For example, "export_*" matches the directories export_a and
      // export_B; plain files are ignored.
      if (!dataDirectory.exists() || !dataDirectory.isDirectory()) {
        String dirName = dataDirectory.getName();
        if (StringUtils.contains(dirName, '*')) {
          FileFilter filter = new WildcardFileFilter(dirName, IOCase.INSENSITIVE);
          File[] listFiles = dataDirectory.getParentFile().listFiles(filter);
          if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
              File currDir = listFiles[i];
              if (currDir.isDirectory()) {
                wildCardDataDirs.add(currDir);
              }
            }
          }
        }
        // When nothing matches, the counters are not reset.
        if (wildCardDataDirs.size() < 1) {
          // Returning true here means a multi-folder run records this folder in its history.
          String message = "Data Directory is not a directory:  " + dataDirectory;
          sourceProcessMonitor.addSourceSubProcessState(subMonitorRef, Status.SKIPPED,
              System.currentTimeMillis() - startTime, message);
          LOG.warn(message);
          closeLastFolder(dataReader, isLastFolder);
          return true;
        }
        wildCardDataDirectories = wildCardDataDirs.toArray(new File[wildCardDataDirs.size()]);
      }
    }

    try {
      if (buildersFactory.getSourceFileFormatType().sourceFilesRequired) {
        // Uses the wildcard matches when there are any; otherwise it uses the data directory
        // itself, including when that directory exists.
        File[] searchOnDir = wildCardDataDirectories != null && wildCardDataDirectories.length > 0 ? wildCardDataDirectories
            : null;
        if (searchOnDir == null) {
          searchOnDir = new File[1];
          searchOnDir[0] = dataDirectory;
        }

        ArrayBlockingQueue<File[]> queue = DataPosterFileHelper.getFiles(conf, searchOnDir,
            sourceType, useFileHistoryToFilter, repositoryType);
        boolean finished = false;
        File[] files;
        // take blocks until the helper queues a batch. The loop ends when it takes an empty batch
        // directly or when the merge below finds one.
        while (!finished && (files = queue.take()).length > 0) {

          // Send the pending hot-delete query once, before the first batch
          String hotDeleteQueryString = hotDeleteQuery.get();
          if (!Utils.isNullAndEmpty(hotDeleteQueryString)) {
            dataReader.getBuilder().sendHotDeleteQuery(hotDeleteQueryString);
            // Clearing it stops later batches and later folders of the same source from sending it
            // again.
            hotDeleteQuery.set(null);
          }

          // Merge already queued batches; an empty batch marks the end of the queue
          ArrayList<File> filesToPost = new ArrayList<File>(Arrays.asList(files));
          // Allows at most 10 polls per group, and poll does not wait. For example, a 5-file batch
          // followed by many queued 5-file batches merges into 55 files.
          int count = 0;
          File[] tail;
          while (filesToPost.size() < MAX_NUMBER_OF_FILES_FOR_PROCESSING && count++ < 10
              && (tail = queue.poll()) != null) {
            if (tail.length == 0) {
              // The group built so far is still read; the outer loop then stops.
              finished = true;
              break;
            }
            filesToPost.addAll(Arrays.asList(tail));
          }

          // Counts files handed to the reader, not records.
          fileCounter += filesToPost.size();
          dataReader.readData(filesToPost, sourceMetaData);
          boolean writeFileHistory = DataSourcePropertiesReader.isWriteFileHistory(conf);
          // History is written for each group only after readData returns, and not once the source
          // is cancelled. A group whose read throws is left out.
          if (writeFileHistory && filesToPost.size() > 0 && !sourceProcessMonitor.isCanceled()) {
            DataPosterFileHelper.writeHistoryFile(filesToPost, repositoryType, sourceType);
          }
        }
      } else {
        ArrayList<File> files = new ArrayList<File>();

        // Send the pending hot-delete query once
        String hotDeleteQueryString = hotDeleteQuery.get();
        if (!Utils.isNullAndEmpty(hotDeleteQueryString)) {
          dataReader.getBuilder().sendHotDeleteQuery(hotDeleteQueryString);
          hotDeleteQuery.set(null);
        }

        if (buildersFactory.getSourceFileFormatType().sourceDependencyType.equalsIgnoreCase("db")) {
          // Database sources are read with an empty file list.
          dataReader.readData(files, sourceMetaData);
        } else {
          String filename = DataSourcePropertiesReader.getDataSourceFile(conf, buildersFactory)
              .getName();
          // A wildcard in the configured file name switches to matching files in the data
          // directory with the configured regex.
          if (filename.contains("*") || filename.contains("?")) {
            String fileNameRegex = DataSourcePropertiesReader.getFileNameRegexExp(conf);
            String[] fileNames = DBTools.findDBFiles(dataDirectory, fileNameRegex);
            for (int i = 0; i < fileNames.length; i++) {
              files.add(new File(dataDirectory, fileNames[i]));
            }
          } else {
            files.add(new File(dataDirectory, filename));
          }
          // Drops files already recorded in the history for this source type and repository.
          if (useFileHistoryToFilter) {
            files = DataPosterFileHelper.filterFiles(files, sourceType, repositoryType);
          }
          fileCounter += files.size();
          dataReader.readData(files, sourceMetaData);
          boolean writeFileHistory = DataSourcePropertiesReader.isWriteFileHistory(conf);
          if (writeFileHistory && files.size() > 0 && !sourceProcessMonitor.isCanceled()) {
            DataPosterFileHelper.writeHistoryFile(files, repositoryType, sourceType);
          }
        }
      }
      // Counters are read only after close, then reset, so the next folder's counts start at zero.
      dataReader.close(isLastFolder);
      IBuilder builder = dataReader.getBuilder();
      int recordsAdded = builder.getAddRecordCounter();
      int recordsDeleted = builder.getDeleteRecordCounter();
      sourceProcessMonitor.addSourceSubProcessState(subMonitorRef, Status.SUCCESSFUL,
          System.currentTimeMillis() - startTime, fileCounter, recordsAdded, recordsDeleted, null);
      builder.resetRecordCounters();
    } catch (Exception e) {
      // e.getMessage() can be null; the state is still recorded.
      sourceProcessMonitor.addSourceSubProcessState(subMonitorRef, Status.CRASHED,
          System.currentTimeMillis() - startTime, e.getMessage());
      String errorMessage = "Failed to post " + confFileName + " source";
      LOG.error(errorMessage, e);
      closeLastFolder(dataReader, isLastFolder);
      return false;
    }
    return true;
  }

  /**
   * Only the last folder closes the reader, with true. Close errors are logged and swallowed, so
   * the status already recorded stands.
   */
  private void closeLastFolder(IDataReader dataReader, boolean isLastFolder) {
    try {
      if (isLastFolder) {
        dataReader.close(true);
      }
    } catch (Exception e) {
      LOG.error("Failed to close the data reader", e);
    }
  }

  /**
   * Acts through SenderFactory's static methods, so it is not limited to this instance.
   */
  public void complete() {
    SenderFactory.finishAll(false);
    SenderFactory.joinAll();
  }

  /**
   * Follows the dependence chain. If A depends on B and B is not in the set, B's config is loaded
   * and returned with auxiliary mode set. If B is in the set, null is returned. For A to B to C
   * with neither B nor C in the set, C's config is returned.
   */
  private Configuration loadConfigAndResolveDependences(String confFileName, String[] confFileNames)
      throws Exception {
    boolean substitutionConfigMode = false;
    boolean substituteConfig = false;
    Configuration conf = null;

    do {
      substituteConfig = false;
      conf = DataSourcePropertiesReader.readDataSourceConfig(confFileName);
      String dependenceConfig = DataSourcePropertiesReader
          .getSourceDependenceConfigFileName(conf);
      if (dependenceConfig == null) {
        // With no dependence, the config just read is returned, and auxiliary mode is set only if
        // a substitution happened earlier.
        break;
      }

      substituteConfig = true;
      conf = null;
      for (int j = 0; j < confFileNames.length; j++) {
        if (dependenceConfig.equals(confFileNames[j])) {
          //configuration already exists in config set
          substituteConfig = false;
          break;
        }
      }
      if (substituteConfig) {
        confFileName = dependenceConfig;
        substitutionConfigMode = true;
      }
    } while (substituteConfig);

    // Auxiliary mode is set only on a config reached by substitution, never on the one first
    // named.
    if (substitutionConfigMode && conf != null) {
      DataSourcePropertiesReader.setAuxiliaryDataProcessingMode(conf);
    }
    return conf;
  }

}
