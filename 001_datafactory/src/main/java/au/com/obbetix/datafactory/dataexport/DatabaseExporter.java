/*
 * Command-line entry point that loads each Spring XML context from the classpath, fetches the
 * DBAccessService bean, prints its configuration and runs one export per context.
 */
package au.com.obbetix.datafactory.dataexport;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class DatabaseExporter {
	private static String[] configFileNames = new String[] { "dataexport-spring-context.xml" };

	public static void main(String[] args) {
		DatabaseExporter exporter = new DatabaseExporter();

		exporter.doExport(configFileNames);
	}

	/**
	 * A null array throws; an empty array does nothing.
	 */
	public void doExport(String[] configs) {
		if (configs != null) {
			for (int i = 0; i < configs.length; i++) {
				ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(
				        configs[i]);

				DatabaseDao db = (DatabaseDao) ctx.getBean("DBAccessService");
				db.printConfig(System.out);
				db.doExport();
			}
		}
		else {
			throw new RuntimeException(
			        "Sorry, I can not perform data export without a configuration file.");
		}
	}
}
