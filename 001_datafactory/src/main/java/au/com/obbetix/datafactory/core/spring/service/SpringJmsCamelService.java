package au.com.obbetix.datafactory.core.spring.service;

import au.com.obbetix.datafactory.data.IRecord;

import org.apache.camel.ProducerTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Archives records through a Camel route, which spreads them over its JMS queues.
 */
@Service("SpringJmsCamelService")
public class SpringJmsCamelService {

	@Autowired
	private ProducerTemplate producerTemplate;

	@Value("${archive.route.endpoint:direct:archive}")
	private String endpoint;

	public void sendMessage(IRecord record) {
		producerTemplate.sendBody(endpoint, record);
	}
}
