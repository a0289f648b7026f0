/*
 * Keeps one ClassPathXmlApplicationContext per XML path in a static map and returns the three
 * service beans from it by bean name. All three getters go through getContext, so they share
 * whichever context the path has already loaded.
 */
package au.com.obbetix.datafactory.core.context;

import au.com.obbetix.datafactory.core.spring.service.SpringDatabaseService;
import au.com.obbetix.datafactory.core.spring.service.SpringJmsCamelService;
import au.com.obbetix.datafactory.core.spring.service.SpringJmsService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The archive services, beans of the Spring XML named by smart.spring.context. Each XML file is
 * loaded once and its context shared by every caller.
 */
public class SpringContext {

	/**
	 * Keyed by the exact path string, so two spellings of one file load two separate contexts.
	 * This class never closes or removes a context.
	 */
	private static final Map<String, ClassPathXmlApplicationContext> contexts = new HashMap<String, ClassPathXmlApplicationContext>();

	/**
	 * The lock keeps concurrent first calls for one path from building two contexts. The first
	 * call loads the whole XML and fails if it can't be read. Later calls return the cached
	 * instance.
	 */
	private static synchronized ClassPathXmlApplicationContext getContext(String springContextFile) {
		ClassPathXmlApplicationContext context = contexts.get(springContextFile);
		if (context == null) {
			context = new ClassPathXmlApplicationContext(springContextFile);
			contexts.put(springContextFile, context);
		}
		return context;
	}

	public static SpringJmsService getJmsService(boolean loadBalanced, String springContextFile) {
		// getBean fails when the context holds no bean of this name that is assignable to the
		// requested class.
		return getContext(springContextFile).getBean("SpringJmsService", SpringJmsService.class);
	}

	public static SpringJmsCamelService getJmsCamelService(boolean loadBalanced, String springContextFile) {
		return getContext(springContextFile).getBean("SpringJmsCamelService", SpringJmsCamelService.class);
	}

	public static SpringDatabaseService getDatabaseService(boolean loadBalanced, String springContextFile) {
		return getContext(springContextFile).getBean("SpringDatabaseService", SpringDatabaseService.class);
	}
}
