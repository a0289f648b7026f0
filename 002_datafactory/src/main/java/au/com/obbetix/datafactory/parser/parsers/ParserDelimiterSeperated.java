package au.com.obbetix.datafactory.parser.parsers;

import au.com.obbetix.datafactory.parser.exceptions.ParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Implements ParserIF, reads in a stream line by line and passes each non-empty line
 * to the record notifiers.
 */
public class ParserDelimiterSeperated extends ParserAbstract {
    private static final Logger logger = Logger.getLogger(ParserDelimiterSeperated.class);



    public ParserDelimiterSeperated() {

    }


    /**
     * Line by line processing of an input stream.
     *
     * @see ParserIF#startParse(java.io.InputStream, java.lang.String)
     */
    public void parse(InputStream inputSource, String inputStreamName) throws ParseException  {

        if (logger.isDebugEnabled()) {
            logger.debug("ParserDelimiterSeperated.parse()");
        }


        // With no charset given, InputStreamReader decodes using the platform default. readLine
        // splits records on \n, \r or \r\n.
        BufferedReader in = new BufferedReader(new InputStreamReader(inputSource));
        String recordStr = null;

        try {

            // Empty lines are skipped. Lines holding only whitespace are still passed to the
            // notifiers.
            while ((recordStr = in.readLine()) != null) {
                if ((recordStr != null) && (recordStr.length() > 0)) {
                    invokeNotifiers(recordStr);
                }
            }

        } catch (IOException ioe) {
            // Records notified before the IOException stay notified. Only the rest of the stream
            // is lost.
            logger.error("ParserDelimiterSeperated.parse() " + "IOException ", ioe);
            throw new ParseException("ParserDelimiterSeperated.parse() " + "IOException ", ioe);
        }

    }


    /**
     * @see ParserIF#cleanup()
     */
    public void cleanup() {
    }





}
