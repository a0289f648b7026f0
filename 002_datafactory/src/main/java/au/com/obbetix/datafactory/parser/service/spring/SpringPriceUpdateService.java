package au.com.obbetix.datafactory.parser.service.spring;

import au.com.obbetix.datafactory.parser.configuration.Configuration;
import au.com.obbetix.datafactory.parser.exceptions.ChainedException;
import au.com.obbetix.datafactory.parser.inputsources.InputSourceFactory;
import au.com.obbetix.datafactory.parser.inputsources.InputSourceIF;
import au.com.obbetix.datafactory.parser.parsers.ParserIF;
import au.com.obbetix.datafactory.parser.parsers.ParserJobComposer;

import java.io.InputStream;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * Runs one price update job (bean SpringPriceUpdateService of core-context.xml): the job
 * configuration names the input source, the parsers and their handler chains.
 */
@Service
public class SpringPriceUpdateService {
	private static final Logger logger = Logger.getLogger(SpringPriceUpdateService.class);

	/**
	 * Loads the configuration, opens the input source, deletes first where configured, parses
	 * every stream the source has, completes the handlers, advances the sequence file by the
	 * number of streams parsed and sends the notification mail. Job failures are logged here.
	 */
	public void runJob(String configFile, String hostServer, String sender, String subject,
			String recipient, String text) {
		if (logger.isInfoEnabled()) {
			logger.info("SpringPriceUpdateService.runJob() " + configFile);
		}
		InputSourceIF inputSource = null;
		try {
			Configuration configuration = new Configuration();
			configuration.load(configFile);
			inputSource = InputSourceFactory.create(configuration);
			inputSource.open();
			ParserIF[] parsers = ParserJobComposer.createParsers(configuration);
			int counter = 0;
			for (int p = 0; p < parsers.length; p++) {
				parsers[p].delete();
				counter = 0;
				for (int i = 0; i < inputSource.getNumInputStreams(); i++) {
					InputStream stream = inputSource.getInputStream(i);
					if (stream != null) {
						parsers[p].startParse(stream, inputSource.getInputStreamName(i));
						counter++;
					}
				}
				parsers[p].afterProcessing();
			}
			inputSource.updateLatestSequenceInFile(counter);
			inputSource.sendEmailNotification(hostServer, sender, subject, recipient, text);
		} catch (ChainedException e) {
			logger.error("SpringPriceUpdateService.runJob() " + configFile, e);
		} finally {
			close(inputSource);
		}
	}

	private void close(InputSourceIF inputSource) {
		try {
			if (inputSource != null) {
				inputSource.close();
			}
		} catch (ChainedException e) {
			logger.error("SpringPriceUpdateService.close()", e);
		}
	}
}
