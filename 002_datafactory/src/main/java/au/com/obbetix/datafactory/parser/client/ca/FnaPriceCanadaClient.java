/*
 * Command-line entry point: loads the Spring context from core-context.xml, fetches the
 * SpringPriceUpdateService bean, and runs one price-update job for the configuration file named by
 * the first argument, with fixed mail settings.
 */
package au.com.obbetix.datafactory.parser.client.ca;

import au.com.obbetix.datafactory.parser.service.spring.SpringPriceUpdateService;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class FnaPriceCanadaClient {

	/**
	 * @param args fna-price-ca-config.xml
	 */
	public static void main(String[] args) 
	{ 
	     ClassPathXmlApplicationContext ctx =  
	           new ClassPathXmlApplicationContext(new String[] { "core-context.xml" });                                                                 

	     SpringPriceUpdateService service =  
	       (SpringPriceUpdateService)ctx.getBean("SpringPriceUpdateService");

	// The argument is checked only after the Spring context has started, so a missing argument
	// fails after that startup cost.
	if (args.length == 0 || args[0] == null)
		throw new IllegalArgumentException("please supply fna-price-ca-config.xml");
		
	service.runJob(args[0], "smtp.mail.example", "notifications@mail.example",
		"FNA Price File Canada", "recipient@mail.example", "processing");

	}
	
	}
