/*
 * Extracts only the first page of each PDF with the external pdftotext tool and feeds every line
 * of that page to the PDFTitleBuilder as its own record. For each source it prepares fresh
 * MetaData and a parser, starts the source on the builder, runs the tool into one shared temp
 * file, then reads that file back. Stderr from runs that produce no text is gathered per file and
 * mailed once after all sources are read, and close completes the builder.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.IPDFTitleBuilder;
import au.com.obbetix.datafactory.builder.impl.PDFTitleBuilder;
import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.common.Utils;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

/**
 * This is a PDF reader and it converts the first page of the PDF file into text lines then sends them to the underlying builder.
 * 
 */
public class PDFTitleReader implements IDataReader {
	private static final Logger logger = Logger.getLogger(PDFTitleReader.class);
	private final IBuildersFactory factory;
        private final IPDFTitleBuilder builder;
        protected SourceProcessMonitor sourceProcessMonitor;
        /**
         * Executable path assembled in the constructor from the tools folder, the tool's subfolder
         * and the tool name.
         */
        String exe = "";
        /**
         * One temp output file reused for every source: deleted before each run and cleared after
         * being read.
         */
        File pdfTempFile = null;

	/**
	 * Creates data reader instance
	 * 
	 * @param conf
	 *            Application Configuration
	 * @param factory
	 *            Factories provider
         * @param sourceProcessMonitor
         * @param doPost
	 * @throws Exception
	 */
	public PDFTitleReader(Configuration conf, IBuildersFactory factory, SourceProcessMonitor sourceProcessMonitor, boolean doPost) throws Exception {
            exe = ApplicationPropertiesReader.getToolsFolder();
            exe = exe + ApplicationPropertiesReader.getToolsSubFolder("pdftotext");
            exe = exe + "pdftotext" ;
            pdfTempFile = new File(ApplicationPropertiesReader.getPdfTempSourceFolder());
            this.factory = factory;
            builder = new PDFTitleBuilder(conf, factory, sourceProcessMonitor, doPost);
            this.sourceProcessMonitor = sourceProcessMonitor;
	}

	@Override
	public void readData(List<File> sources, SourceTypeMetaData sourceMetaData) throws BadFileFormatException, IOException, Exception {
            if(logger.isInfoEnabled()) logger.info("PDFTitleReader");
            String sourceFile="";
            // Holds, per failed file, the stderr lines reported by the tool; it is mailed only
            // after the loop ends.
            HashMap<String,HashSet<String>>  emailTextMap = new HashMap<String,HashSet<String>>();
            for(File source : sources) {
                 MetaData metaData = new MetaData(sourceMetaData);
                 metaData.setId(RecordIdGenerator.nextId());
                 DataSourcePropertiesReader.validateMetaDataSourceName(metaData, source);
                 IRecordParser parser = factory.createRecordParser(source, metaData, sourceProcessMonitor, builder);
                 // The source must be started on the builder before any of its lines are added.
                 builder.startNewSource(parser, metaData);

                 // Removing the previous output keeps a failed run from leaving the last source's
                 // text behind for the length check and the read below.
                 if (pdfTempFile.exists())
                        pdfTempFile.delete();
                 sourceFile = source.getPath();
                 // Only page 1 is extracted, with its physical layout kept and no form feed.
                 String[] cmd = new String[]{exe, "-f", "1","-l","1", "-layout", "-nopgbrk", sourceFile, pdfTempFile.getAbsolutePath() };
                 Process exec = Runtime.getRuntime().exec(cmd);
                 // stderr is read to its end before the wait, so a full pipe cannot block the tool.
                 byte[] errorOutput = exec.getErrorStream().readAllBytes();
                 // Waits for the tool to exit so page 1's text is fully written before it is read.
                 exec.waitFor();
                 String line = null;
                 BufferedReader input = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errorOutput)));
                 // Stderr lines are held in a set, so a repeated line appears once in the email.
                 HashSet<String> error = emailTextMap.get(source.getAbsolutePath());
                        if(error == null)
                            error = new HashSet<String>();
                 while ((line = input.readLine()) != null) {
                        // File.length() is 0 when the file is missing or empty, so stderr is
                        // treated as an error only when no text was produced.
                        if (pdfTempFile.length() == 0) {
                           error.add(line);
                        }
                        logger.info("Source File: "+ sourceFile);
                        logger.info("Error Line: "+ line);
                     }
                     input.close();
                 // Stores the set under a per-file failure message only when it holds a line, so
                 // successful files add nothing to the email.
                 if(error.size()>0)
                 {
                    emailTextMap.put("Processing file "+source.getAbsolutePath()+ " failed.",error);
                    error = null;
                 }


                 // Makes sure the temp file's parent directory exists before the file is created
                 // and read; when the directory is missing and cannot be made, readData throws
                 // IOException, later sources are not read and no email is sent.
                 if (!pdfTempFile.getParentFile().isDirectory() && !pdfTempFile.getParentFile().mkdirs()) {
                    throw new IOException("Unable to create PDF Temp Directory:" + pdfTempFile.getParentFile());
                }
                if (!pdfTempFile.exists()) {
                    // An empty file lets the FileReader open it and produce no records when the
                    // tool wrote nothing.
                    pdfTempFile.createNewFile();
                }
                BufferedReader in = new BufferedReader(new FileReader(pdfTempFile));
                String str;
                 // Every line of page 1 goes to the builder in order, empty lines included.
                 while ((str = in.readLine()) != null)
                    builder.addRecord(str);
                in.close();
                // Clears the shared temp file before the next source is extracted.
                Utils.clearFileContents(pdfTempFile);
            }
                        
               try{
                   // Mail errors are logged, not rethrown, so readData returns normally once every
                   // source is read.
                   if(emailTextMap.size() >0)
                   {
                        ReaderExceptionSender sender = new ReaderExceptionSender();
                        sender.sendEmail(emailTextMap,"TMC Live "+factory.getSourceType()+" files not processed");
                   }
                }
                catch(Exception e)
                {
                    logger.error(e.getMessage(),e);
                }
                        
	}



    @Override
    public void close(boolean completeSource) throws Exception {
        // Completes the shared builder; call it after readData has handled all sources.
        builder.complete(completeSource);
    }

    @Override
    public IBuilder getBuilder() {
        return builder;
    }

}
