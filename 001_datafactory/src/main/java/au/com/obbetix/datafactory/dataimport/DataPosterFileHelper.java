package au.com.obbetix.datafactory.dataimport;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.FileFilterType;
import au.com.obbetix.datafactory.common.RepositoryType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.log4j.Logger;

/**
 * Searches the given paths for files matching the configured filter and keeps
 * a history file of the directories/files already processed.
 */
class DataPosterFileHelper {
	private static final Logger LOG = Logger.getLogger(DataPosterFileHelper.class);
	/**
	 * History keys include dates formatted with this pattern, so changing it stops existing
	 * history lines from matching new records.
	 */
	private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";

	/**
	 * This is a non-blocking call, since using an BlockingQueue Thread starts a
	 * FileSearcher thread which is stopped when get a Interrupt. The FileSearch uses
	 * a depth parameter to search for the files. Root/Depth1/Depth2/FileOrFolder
	 * 
	 * @param conf
	 * @param root
	 * @param sourceType
	 * @param filterByHistory
	 * @param repositoryType
	 * @return
	 * @throws IOException
	 */
	static ArrayBlockingQueue<File[]> getFiles(final Configuration conf, File[] root, String sourceType,
			boolean filterByHistory, RepositoryType repositoryType) throws IOException {
		// Capacity 20 with fair ordering: the search thread blocks on put while 20 directory
		// batches wait, so the consumer must keep taking until it receives the empty end array.
		ArrayBlockingQueue<File[]> queue = new ArrayBlockingQueue<File[]>(20, true);

		FileFilterType fileFilterType = DataSourcePropertiesReader.getFileFilterType(conf);
		int depth = DataSourcePropertiesReader.getRootDepth(conf);
		Set<String> filesHistory = null;
		if (filterByHistory) {
			// A null history turns filtering off; loadHistoryFile returns null when no history
			// file exists yet.
			filesHistory = loadHistoryFile(sourceType);
		}
		FileFilter fileFilter = null;
		// Every filter type other than WILDCARD is treated as a regex; both match names
		// case-insensitively.
		switch (fileFilterType) {
		case WILDCARD:
			final String fileNameWildcard = DataSourcePropertiesReader.getFileNameWildcard(conf);
			fileFilter = new WildcardFileFilter(fileNameWildcard, IOCase.INSENSITIVE);
			break;
		default:
			final String fileNameRegex = DataSourcePropertiesReader.getFileNameRegexExp(conf);
			fileFilter = new RegexFileFilter(fileNameRegex, IOCase.INSENSITIVE);
		}

		FileSearcher searcher = new FileSearcher(queue, fileFilter, root, depth, filesHistory, repositoryType);
		Thread fileSearcher = new Thread(searcher, "FileSearcher");
		// Returns at once while the search runs on its own thread; results arrive through the
		// queue.
		fileSearcher.start();
		return queue;
	}

	static File[] readSubfolders(File baseSourceFolder, RepositoryType repositoryType, String sourceType)
			throws IOException {
		File[] subfolders = baseSourceFolder.listFiles((FileFilter) FileFilterUtils.directoryFileFilter());
		Set<String> fileHistory = loadHistoryFile(sourceType);
		// No history file means every subfolder is returned unfiltered.
		if (fileHistory != null) {
			subfolders = filterFiles(subfolders, fileHistory, repositoryType);
		}
		return subfolders;
	}

	/**
	 * Writes to the history file
	 * 
	 * @param subfolders
	 * @param repositoryType
	 * @param sourceType
	 */
	static void writeHistoryFile(List<File> subfolders, RepositoryType repositoryType, String sourceType)
			throws Exception {
		File[] files = new File[subfolders.size()];
		files = subfolders.toArray(files);
		writeHistoryFile(files, repositoryType, sourceType);
	}

	static void writeHistoryFile(File[] files, RepositoryType repositoryType, String sourceType)
			throws Exception {
		File historyFile = getHistoryFile(sourceType);
		if (!historyFile.exists()) {
			// Created first so the FileReader below can open it.
			historyFile.createNewFile();
		}
		LOG.info("Writing history file:" + (historyFile == null ? null : historyFile.getAbsoluteFile()));
		PrintWriter writer = null;
		BufferedReader reader = null;
		try {
			// Append mode keeps earlier records; the reader on the same file only checks whether
			// it is still empty, so the header is written once.
			writer = new PrintWriter(new FileWriter(historyFile, true));
			reader = new BufferedReader(new FileReader(historyFile));

			if (reader.readLine() == null) {
				writer.println("Directory/File Name>Repository>File Date>Processing Date");
			}

			for (int i = 0; i < files.length; i++) {
				writer.println(generateFileHistoryRecord(files[i], repositoryType));
			}
		} catch (IOException e) {
			LOG.error("", e);
			// The cause is logged here; only the path goes into the thrown exception.
			throw new Exception("Failed to write into the history file " + historyFile.getAbsolutePath());
		} finally {
			IOUtils.closeQuietly(writer);
			IOUtils.closeQuietly(reader);
		}
	}

	/**
	 * Generates a string - [Parent directory (files only)/] File Name >Repository
	 * >File Date >Processing Date
	 * 
	 * @param file
	 * @return
	 */
	private static String generateFileHistoryRecord(File file, RepositoryType repositoryType) {
		// SimpleDateFormat is not thread-safe and this also runs on the FileSearcher thread, hence
		// a new instance per call.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
		Date date = new Date(getLastModified(file));
		StringBuilder historyRecord = new StringBuilder();
		// Files carry their parent folder name and folders do not, e.g. /in/2020/a.txt gives
		// "2020/a.txt>...".
		if (!file.isDirectory() && file.getParentFile() != null) {
			historyRecord.append(file.getParentFile().getName()).append('/');
		}
		// Record is name>repository>file date>processing date; only the first three fields form
		// the history key.
		historyRecord.append(file.getName()).append('>').append(repositoryType).append('>')
				.append(simpleDateFormat.format(date)).append('>').append(simpleDateFormat.format(new Date()));
		return historyRecord.toString();
	}

	/**
	 * If it's a directory, get the last modified date of the first file found in it.
	 * 
	 * @param file
	 * @return
	 */
	private static long getLastModified(File file) {
		if (file.isDirectory()) {
			File firstFile = getFirstFile(file);
			if (firstFile != null) {
				return firstFile.lastModified();
			}
		}
		// Truncated to whole seconds, e.g. 1234567 ms becomes 1234000, matching the seconds-only
		// date pattern.
		return file.lastModified() / 1000 * 1000;
	}

	/**
	 * Get the first file in the list of files, It checks files with
	 * the file name finishing with TLS prior to others <br>
	 * Only consider files, when traversing the tree, in case the specified
	 * directory does not contain files, then look into the subdirectories and so on
	 * and so forth
	 * 
	 * @return
	 */
	private static File getFirstFile(File dir) {
		// Check the TLS first
		FileFilter tlsFilter = new FileFilter() {

			@Override
			public boolean accept(File f) {
				// Suffix match is case-sensitive: "x.tls" is not preferred.
				if (f != null && f.getName().endsWith("TLS")) {
					return true;
				}
				return false;
			}
		};
		File[] listFiles = dir.listFiles(tlsFilter);
		// With no TLS entries, all entries are used; listFiles gives no fixed order, so "first"
		// follows the file system listing.
		listFiles = (listFiles != null && listFiles.length > 0) ? listFiles : dir.listFiles();
		ArrayList<File> dirs = new ArrayList<File>();
		if (listFiles != null && listFiles.length > 0) {
			/** 
			 * Traverse the entries until the first item which is a file. 
			 * Directories are stored temporarily and traversed later
			 */
			for (File file : listFiles) {
				if (!file.isDirectory()) {
					return file;
				}
				dirs.add(file);
			}
			// No file at this level, look into the subdirectories
			for (File dir2 : dirs) {
				File file = getFirstFile(dir2);
				if (file != null) {
					return file;
				}
			}
		}
		// Null for an empty or unreadable folder; getLastModified then uses the folder's own
		// timestamp.
		return null;
	}

	private static Set<String> loadHistoryFile(String sourceType) throws IOException {
		File historyFile = getHistoryFile(sourceType);
		if (historyFile.exists()) {
			Set<String> fileHistory = new HashSet<String>();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(historyFile));
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are stored without the processing date, so a re-run on an unchanged
					// file still matches.
					fileHistory.add(getCleanHistoryLine(line));
				}
			} finally {
				IOUtils.closeQuietly(reader);
			}
			return fileHistory;
		}
		return null;
	}

	/**
	 * Get the line of the history file before the third occurance of the separator
	 * 
	 * @param line
	 * @return
	 */
	private static String getCleanHistoryLine(String line) {
		// E.g. "2020/a.txt>R>01/01/2020 10:00:00>02/01/2020 09:00:00" becomes
		// "2020/a.txt>R>01/01/2020 10:00:00".
		return substringBefore(line, '>', 3);
	}

	/**
	 * Gets the substring before the <code>hops</code> occurrence of a
	 * separator character. The separator is not returned. <br>
	 * <h2>Usage</h2>
	 * 
	 * <pre>
	 * substringBefore("abcabc", 'a', 2) = "abc"
	 * </pre>
	 * 
	 * @param str
	 *            the String to get a substring from, may be null
	 * @param c
	 *            the separator character
	 * @param hops
	 *            the occurance to consider for the separator
	 * 
	 * @return the substring before the given occurrence of the separator,
	 *         the whole String if there are fewer occurrences,
	 *         <code>null</code> if null String input
	 */
	private static String substringBefore(final String str, final char c, int hops) {
		if (str == null) {
			return null;
		}
		int idx = -1;
		// Each search starts just after the previous match; "a>b>c>d" with hops 3 stops at index 5
		// and gives "a>b>c".
		for (int j = hops; j > 0; --j) {
			idx = str.indexOf(c, idx + 1);
			if (idx < 0) break;
		}
		// Fewer separators than hops returns the whole string.
		if (idx < 0) idx = str.length();
		return str.substring(0, idx);
	}

	private static File getHistoryFile(String sourceType) {
		StringBuilder historyFileName = new StringBuilder();
		historyFileName.append(ApplicationPropertiesReader.getHistoryFilePrefix()).append('_').append(sourceType)
				.append('.').append(ApplicationPropertiesReader.getHistoryFileExt());
		// One history file per source type: <prefix>_<sourceType>.<ext> in the web app data
		// folder.
		File historyFile = new File(ApplicationPropertiesReader.getWebAppDataFolder(), historyFileName.toString());
		LOG.info("History file used:" + historyFile.getAbsolutePath());
		return historyFile;
	}

	private static File[] filterFiles(File[] filesToFilter, Set<String> filesHistory, RepositoryType repositoryType) {
		List<File> filesFiltered = new ArrayList<File>();
		if (filesToFilter != null) {
			for (File file : filesToFilter) {
				String fileHistoryRecord = getCleanHistoryLine(generateFileHistoryRecord(file, repositoryType));
				if (!filesHistory.contains(fileHistoryRecord)) {
					filesFiltered.add(file);
				} else {
					LOG.info((((file.isDirectory()) ? "Folder " : "File") + file.getAbsolutePath() + " ignored as it's already listed in history"));
				}
			}
		}
		// When nothing was filtered out the original array is returned, not a copy.
		if (filesToFilter == null || filesFiltered.size() == filesToFilter.length) {
			return filesToFilter;
		}
		File[] files = new File[filesFiltered.size()];
		files = filesFiltered.toArray(files);
		return files;
	}

	private static class FileSearcher implements Runnable {
		private final ArrayBlockingQueue<File[]> queue;
		private final File[] root;
		private final int depth;
		private final Set<String> filesHistory;
		private final RepositoryType repositoryType;
		private final FileFilter fileFilter;

		FileSearcher(ArrayBlockingQueue<File[]> queue, FileFilter fileFilter, File[] root, int depth,
				Set<String> filesHistory, RepositoryType repositoryType) {
			this.queue = queue;
			this.fileFilter = fileFilter;
			this.root = root;
			this.depth = depth;
			this.filesHistory = filesHistory;
			this.repositoryType = repositoryType;
		}

		@Override
		public void run() {
			try {
				findFilesRecursivelyByDepth(fileFilter, root, depth);
			} catch (InterruptedException e) {
				// Interruption ends the search early; the finally block still queues the end
				// marker.
				LOG.error("File search interrupted", e);
			} catch (Exception e) {
				LOG.error("File search crashed", e);
			} finally {
				// An empty array marks the end of the search for the consumer
				try {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Adding end flag to files queue");
					}
					// put blocks until the consumer frees a slot, so the marker is always
					// delivered unless this thread is interrupted.
					queue.put(new File[0]);
				} catch (InterruptedException e) {
					LOG.error("File search failed to set end flag", e);
				}
			}
		}

		/**
		 * Searches the given directories and their subdirectories down to
		 * <code>depth</code> levels, putting the matching files of each
		 * directory into the queue as an array sorted by name
		 * 
		 * @param filter
		 * @param rootDirs
		 * @param depth
		 * @throws InterruptedException
		 */
		private void findFilesRecursivelyByDepth(final FileFilter filter, File[] rootDirs, int depth)
				throws InterruptedException {
			File dir = null;
			for (int dirIdx = 0; dirIdx < rootDirs.length; dirIdx++) {
				dir = rootDirs[dirIdx];
				// Get the entries matching the filter
				File[] files = dir.listFiles(filter);
				// A root that is missing or cannot be listed gives null and is passed over.
				if (files == null) {
					continue;
				}

				if (filesHistory != null) {
					files = filterFiles(files, filesHistory, repositoryType);
				}
				// Empty batches are never queued, so an empty array always means the end of the
				// search.
				if (files.length > 0) {
					// Files within a folder are queued by name ignoring case; subfolders below are
					// ordered case-sensitively.
					Arrays.sort(files, new Comparator<File>() {
						@Override
						public int compare(File o1, File o2) {
							if (o1 == null && o2 == null) {
								return 0;
							}
							if (o1 == null) {
								return -1;
							}
							if (o2 == null) {
								return 1;
							}
							return o1.getName().compareToIgnoreCase(o2.getName());
						}
					});
					if (LOG.isDebugEnabled()) {
						LOG.debug("Selecting files for processing: ");
					}
					// Blocks while the queue is full, which throttles the search to the consumer's
					// pace.
					queue.put(files);
					if (LOG.isDebugEnabled()) {
						for (int i = 0; i < files.length; i++) {
							File tempFile = files[i];
							LOG.debug("'" + (tempFile != null ? tempFile.getAbsolutePath() : "Null file!")
									+ "' added to queue.");
						}
					}
				}
				// Get the list of folders
				FileFilter dirFilter = FileFilterUtils.directoryFileFilter();

				File[] dirs = dir.listFiles(dirFilter);
				Arrays.sort(dirs, new Comparator<File>() {
					@Override
					public int compare(File o1, File o2) {
						if (o1 == null && o2 == null) {
							return 0;
						}
						if (o1 == null) {
							return -1;
						}
						if (o2 == null) {
							return 1;
						}
						return o1.getName().compareTo(o2.getName());
					}
				});

				// Depth counts down one per level; with depth 2 the search covers Root, Root/D1
				// and Root/D1/D2, but not deeper.
				if (depth != 0) {
					for (File folder : dirs) {
						File[] folders = new File[1];
						folders[0] = folder;
						findFilesRecursivelyByDepth(filter, folders, depth - 1);
					}
				}
			}
		}
	}

	public static ArrayList<File> filterFiles(ArrayList<File> filesToFilter, String sourceType,
			RepositoryType repositoryType) throws IOException {
		// Loads the history itself; without a history file the input list is returned unchanged.
		Set<String> filesHistory = loadHistoryFile(sourceType);
		if (filesHistory == null) {
			return filesToFilter;
		}
		ArrayList<File> filesFiltered = new ArrayList<File>();
		if (filesToFilter != null) {
			for (File file : filesToFilter) {
				String fileHistoryRecord = getCleanHistoryLine(generateFileHistoryRecord(file, repositoryType));
				if (!filesHistory.contains(fileHistoryRecord)) {
					filesFiltered.add(file);
				} else {
					LOG.info((((file.isDirectory()) ? "Folder " : "File") + file.getAbsolutePath() + " ignored as it's already listed in history"));
				}
			}
		}
		if (filesFiltered == null || filesFiltered.size() == filesToFilter.size()) {
			return filesToFilter;
		}
		return filesFiltered;
	}
}
