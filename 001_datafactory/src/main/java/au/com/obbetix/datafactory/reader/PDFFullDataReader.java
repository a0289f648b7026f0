/*
 * Turns each PDF file into one text record by running the external pdftotext tool on the whole
 * document. The tool writes into a single temp file path reused for every source. The reader reads
 * that file back, joins its lines and passes the text to the PDFFullDataBuilder after calling
 * startNewSource for that file. Stderr output from runs that produce no text is collected per file
 * and mailed in one message after all sources, and close completes the builder.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.IPDFFullDataBuilder;
import au.com.obbetix.datafactory.builder.impl.PDFFullDataBuilder;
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
 * This is a PDF reader and it converts the whole PDF file into text then sends it to the underlying builder as a single record.
 * 
 */
public class PDFFullDataReader implements IDataReader {
	private static final Logger logger = Logger.getLogger(PDFFullDataReader.class);
	private final IBuildersFactory factory;
        private final IPDFFullDataBuilder builder;
        protected SourceProcessMonitor sourceProcessMonitor;
        /**
         * Executable path built in the constructor from the configured tools folder, the tool's
         * subfolder and the tool name.
         */
        String exe = "";
        /**
         * Output path shared by every source: it is deleted before each run and cleared after its
         * text is handed to the builder.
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
	public PDFFullDataReader(Configuration conf, IBuildersFactory factory, SourceProcessMonitor sourceProcessMonitor, boolean doPost) throws Exception {
            exe = ApplicationPropertiesReader.getToolsFolder();
            exe = exe + ApplicationPropertiesReader.getToolsSubFolder("pdftotext");
            exe = exe + "pdftotext" ;
            pdfTempFile = new File(ApplicationPropertiesReader.getPdfTempSourceFolder());
            this.factory = factory;
            builder = new PDFFullDataBuilder(conf, factory, sourceProcessMonitor, doPost);
            this.sourceProcessMonitor = sourceProcessMonitor;
	}

	@Override
	public void readData(List<File> sources, SourceTypeMetaData sourceMetaData) throws BadFileFormatException, IOException, Exception {
            if(logger.isInfoEnabled()) logger.info("PDFDataReader");
            // Collects, for each failed file, the distinct stderr lines from the tool across all
            // sources; it is read once after the loop.
            HashMap<String,HashSet<String>>  emailTextMap = new HashMap<String,HashSet<String>>();
            for(File source : sources) {
                // Each source gets fresh MetaData with its own record id before the parser is
                // made, and startNewSource must precede addRecord.
                MetaData metaData = new MetaData(sourceMetaData);
                metaData.setId(RecordIdGenerator.nextId());
                DataSourcePropertiesReader.validateMetaDataSourceName(metaData, source);
                IRecordParser parser = factory.createRecordParser(source, metaData, sourceProcessMonitor, builder);
                builder.startNewSource(parser, metaData);

                // Removing the previous output makes a failed run leave no file rather than the
                // last source's text, and the length check below depends on that.
                if (pdfTempFile.exists())
                    pdfTempFile.delete();
                // Without -f and -l the tool converts the whole document in one run, with no form
                // feed between pages.
                String[] cmd = new String[]{exe, "-layout", "-nopgbrk", source.getAbsolutePath(), pdfTempFile.getAbsolutePath() };
                Process exec = Runtime.getRuntime().exec(cmd);
                // stderr is read to its end before the wait, so a full pipe cannot block the tool.
                byte[] errorOutput = exec.getErrorStream().readAllBytes();
                // Blocks until the tool exits so the whole output file is present before it is
                // read.
                exec.waitFor();
                String line = null;
                // Stderr bytes are decoded with the platform default charset.
                BufferedReader input = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errorOutput)));
                HashSet<String> error = emailTextMap.get(source.getAbsolutePath());
                    if(error == null)
                        error = new HashSet<String>();

                while ((line = input.readLine()) != null) {
                       // Stderr lines count as errors only when the temp file is empty after the
                       // run.
                       if (pdfTempFile.length() == 0) {
                          error.add(line);
                       }
                       logger.info("Source File: "+ source.getAbsolutePath());
                       logger.info("Error Line: "+ line);
                   }
                // The set is stored under a "Processing file ... failed." message only when it
                // holds a line, so files that convert successfully add nothing to the email.
                if(error.size()>0)
                 {
                    emailTextMap.put("Processing file "+source.getAbsolutePath()+ " failed.",error);
                    error = null;
                 }
                    input.close();
                 // Creating an empty file when the tool wrote none lets FileReader open it.
                 if (!pdfTempFile.exists()) {
                     pdfTempFile.createNewFile();
                 }
                 BufferedReader bf = new BufferedReader(new FileReader(pdfTempFile));
                 // Every line, the last one included, is followed by "\n": output lines "A" and
                 // "B" give the record "A\nB\n".
                 StringBuffer sb = new StringBuffer(); String s=null;
                 int i=1 ;
                 while((s=bf.readLine())!=null)
                       sb.append(s).append("\n");
                 bf.close();
                 // Exactly one record per source; when the tool produced no text, the record is an
                 // empty string.
                 builder.addRecord(sb.toString());
                 // Clears the shared temp file before the next source is converted.
                 Utils.clearFileContents(pdfTempFile);
            }
            
            // An exception while mailing is only logged, so readData completes normally once all
            // sources are read.
            try{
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
