package au.com.obbetix.datafactory.core.spring.service;

import au.com.obbetix.datafactory.data.IRecord;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.stereotype.Service;

/**
 * Archives records by sending each one as a JMS object message to the template's default
 * destination.
 */
@Service("SpringJmsService")
public class SpringJmsService {

	@Autowired
	private JmsTemplate jmsTemplate;

	public void sendMessage(IRecord record) {
		jmsTemplate.convertAndSend(record);
	}
}
