package au.com.obbetix.datafactory.parser.job;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the Quartz scheduler of price-update-context.xml, which runs PriceUpdateJob on its
 * trigger until the process ends.
 */
public class PriceUpdateScheduler {

	public static void main(String[] args) {
		new ClassPathXmlApplicationContext("price-update-context.xml");
	}
}
