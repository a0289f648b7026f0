/*
 * Turns PDF files into line records by running an external pdftotext tool once per page. For each
 * source, PDFBox is used only to count the pages. Each page is then extracted into one temp file
 * path shared by every page and file, read back line by line, and passed to the PDFDataBuilder
 * with a title, page number and line number. Tool stderr from pages that yield no text is
 * collected per file, and after all sources are read the failures are mailed once through
 * ReaderExceptionSender. startNewSource is called per file before any addRecord, and close
 * completes the builder.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.IPDFDataBuilder;
import au.com.obbetix.datafactory.builder.impl.PDFDataBuilder;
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
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;

/**
 * This is a PDF reader and it converts the PDF file page by page into text lines then sends them to the underlying builder.
 * 
 */
public class PDFDataReader implements IDataReader {
	private static final Logger logger = Logger.getLogger(PDFDataReader.class);
	private final IBuildersFactory factory;
        private final IPDFDataBuilder builder;
        protected SourceProcessMonitor sourceProcessMonitor;
        /**
         * Full path of the pdftotext executable, built in the constructor from the tools folder,
         * the tool's subfolder and the tool name.
         */
        String exe = "";
        /**
         * Single temp file the tool writes each page into; it is deleted before each run and
         * cleared after each source.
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
	public PDFDataReader(Configuration conf, IBuildersFactory factory, SourceProcessMonitor sourceProcessMonitor, boolean doPost) throws Exception {
            exe = ApplicationPropertiesReader.getToolsFolder();
            exe = exe + ApplicationPropertiesReader.getToolsSubFolder("pdftotext");
            exe = exe + "pdftotext" ;
            pdfTempFile = new File(ApplicationPropertiesReader.getPdfTempSourceFolder());
            this.factory = factory;
            builder = new PDFDataBuilder(conf, factory, sourceProcessMonitor, doPost);
            this.sourceProcessMonitor = sourceProcessMonitor;
		
	}

	@Override
	public void readData(List<File> sources, SourceTypeMetaData sourceMetaData) throws BadFileFormatException, IOException, Exception {
            if(logger.isInfoEnabled()) logger.info("PDFDataReader");
            String sourceFile="";
            // Maps a per-file failure message to the distinct stderr lines for that file; it is
            // kept across all sources and sent at the end.
            HashMap<String,HashSet<String>>  emailTextMap = new HashMap<String,HashSet<String>>();
            for(File source : sources) {
                // The document is opened only to read its page count and is closed at once; the
                // text itself comes from the external tool.
                PDDocument document = PDDocument.load(source);
                int pages = document.getNumberOfPages();
                document.close();
                StringBuilder title = new StringBuilder();
                // counter is the 1-based page number, while lineNumber keeps counting across every
                // page of the file and is not reset per page.
                int counter = 1;
                int lineNumber = 1;
                MetaData metaData = new MetaData(sourceMetaData);
                metaData.setId(RecordIdGenerator.nextId());
                DataSourcePropertiesReader.validateMetaDataSourceName(metaData, source);
                IRecordParser parser = factory.createRecordParser(source, metaData, sourceProcessMonitor, builder);
                builder.startNewSource(parser, metaData);

                for(;counter<=pages; counter++)
                {
                    // Deleting the old output first means a page the tool fails on leaves no file,
                    // rather than the previous page's text.
                    if (pdfTempFile.exists())
                        pdfTempFile.delete();
                     sourceFile = source.getPath();
                     // Equal -f and -l values extract only the 1-based page counter, -layout
                     // keeps the page's physical layout and -nopgbrk leaves out the form feed.
                     String[] cmd = new String[]{exe, "-f", Integer.toString(counter),"-l",Integer.toString(counter), "-layout", "-nopgbrk", sourceFile, pdfTempFile.getAbsolutePath() };
                     Process exec = Runtime.getRuntime().exec(cmd);
                     // stderr is read to its end before the wait, so a full pipe cannot block the tool.
                     byte[] errorOutput = exec.getErrorStream().readAllBytes();
                     // Waits for the tool to exit so the temp file is complete before it is read.
                     exec.waitFor();
                     String line = null;
                     BufferedReader input = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errorOutput)));
                     // The set is fetched under the same message key it is stored under, so stderr
                     // lines from several pages of one file gather in one set and duplicates
                     // collapse.
                     HashSet<String> error = emailTextMap.get("Processing file "+source.getAbsolutePath()+ " failed.");
                            if(error == null)
                                error = new HashSet<String>();

                     while ((line = input.readLine()) != null) {
                            // File.length() is 0 for a missing or empty file, so stderr counts as
                            // an error only when the page produced no text.
                            if (pdfTempFile.length() == 0) {
                               error.add(line);
                            }
                            logger.info("Source File: "+ sourceFile);
                            logger.info("Error Line: "+ line);
                         }
                     input.close();

                     // The set is stored only when it holds a line, so a file whose pages all
                     // produced text adds no entry to the email.
                     if(error.size()>0)
                     {
                        emailTextMap.put("Processing file "+source.getAbsolutePath()+ " failed.",error);
                        error = null;
                     }

                 if (!pdfTempFile.exists()) {
                        // An empty file is created when the tool wrote none, so the FileReader
                        // below can open it and simply yield no lines.
                        pdfTempFile.createNewFile();
                    }

                 BufferedReader in = new BufferedReader(new FileReader(pdfTempFile));
                 String str;
                 while ((str = in.readLine()) != null) {
                     // Because lineNumber is incremented before the check and never reset, only
                     // the first page's early lines are held back: with 30 lines on page 1, its
                     // first seven lines form the header and title, and the first line of page 2
                     // gets lineNumber 32.
                     lineNumber++;
                     // lineNumber 4 to 8 (the 3rd to 7th lines read) make up the title
                     if(lineNumber < 9){
                         if (lineNumber>3)
                            title.append(str).append(" ");
                     }
                    else if(!str.isEmpty()){
                        builder.addRecord(str, title.toString(), counter, lineNumber);
                    }
                 }
                 in.close();
                }
            // Clears the shared temp file once all pages of this source have been read.
            Utils.clearFileContents(pdfTempFile);
          }
            
            logger.info("the number of pdf errors is " + emailTextMap.size());
            try{
                   // Mail failures are only logged, so readData still returns normally after every
                   // source is read; the subject names the factory's source type.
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
        builder.complete(completeSource);
    }

        @Override
        public IBuilder getBuilder() {
            return builder;
        }
        
    
        /**
         * Standalone check that loads a PDF by relative name from the working directory, prints
         * its page count and the text PDFBox extracts from page 1, and prints the stack trace of
         * any failure.
         */
        public static void main(String[] args)
        {
             try
                {
                    PDDocument document = null;
                    document = PDDocument.load( "S-NV009-07.pdf");
                    System.out.println(document.getNumberOfPages());
                    PDFTextStripper stripper = new PDFTextStripper();
                    stripper.setStartPage(1);
                    stripper.setEndPage(1);

                    System.out.println(stripper.getText(document));
                    document.close();
                }
             catch (Exception e)
             {
                e.printStackTrace();
             }
        }
}
