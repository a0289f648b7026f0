package au.com.obbetix.datafactory.core.spring.service;

import au.com.obbetix.datafactory.data.IRecord;

import org.apache.camel.ProducerTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Archives records through a Camel route, which spreads them over its JMS queues.
 */
@Service("SpringJmsCamelService")
public class SpringJmsCamelService {

	@Autowired
	private ProducerTemplate producerTemplate;

	/** The start of the archive route of the archive context. */
	private static final String ENDPOINT = "direct:archive";

	public void sendMessage(IRecord record) {
		producerTemplate.sendBody(ENDPOINT, record);
	}
}
