package au.com.obbetix.datafactory.common;

import org.apache.log4j.Logger;

/**
 * Generates record ids in an efficient manner. This implementation gives a
 * unique enough id pretty quickly. The id is made up of these components:
 * 
 * &lt;PROCESS_ID&gt;&lt;TIME_PREFIX&gt;&lt;TIME_ID&gt;&lt;COUNTER_PREFIX&gt;&lt;ID&gt;
 * 
 */
public class RecordIdGenerator
{
	private static final Logger LOG = Logger.getLogger(RecordIdGenerator.class);
	
	static final String PROCESS_ID = "WS";
	static final String TIME_PREFIX = "-t";
	static final String COUNTER_PREFIX = "-c";
	// Base time in seconds subtracted from the current time.
	private static final long DEFAULT_TIME = 1225932971;
	
	
	/**
	 * Never reset, not even by reset(), so ids keep counting for the life of the JVM.
	 */
	private static long counter = 0;

	// Generate the prefix which is composed of the process id, no of seconds
	// since an arbitrary date (default time provided before).
	private static String idPrefix = generateIdPrefix();

	// The position where the counter starts.
	private static int prefixLength = idPrefix.length();
	
	// The actual id.
	private static StringBuilder id = new StringBuilder(idPrefix);
	
	/**
	 * Returns the next available id.
	 * 
	 * @return The next available id.
	 */
	public static String nextId()
	{
		synchronized (RecordIdGenerator.class)
		{
			counter = counter + 1;
			id.append(counter);
			String newId = id.toString();
			// Trims back to the prefix so the builder is reused. This must stay inside the lock.
			id.delete(prefixLength, id.length());
			return newId;
		}
	}
	
	/**
	 * Compares two ids by their time part and, when equal, by their counter part.
	 * 
	 * @param id1	first id.
	 * @param id2	second id.
	 * @return	the difference of the time parts, or of the counter parts when the
	 * 			time parts are equal; 0 when the ids are the same.
	 */
	public static long compare(String id1, String id2) {
		
		// Both ids need "-t" before "-c". The counter parts must fit in an int, and any parse
		// failure becomes RuntimeException. For example, "WS-t100-c7" against "WS-t100-c12" gives
		// -5.
		int timePrefixIndex1 = id1.indexOf( TIME_PREFIX );
		int timePrefixIndex2 = id2.indexOf( TIME_PREFIX );
		int counterPrefixIndex1 = id1.indexOf( COUNTER_PREFIX );
		int counterPrefixIndex2 = id2.indexOf( COUNTER_PREFIX );
		
		long time1 = 0, time2 = 0;
		int count1 = 0, count2 = 0;
		
		try {
			// Comparison by time details.
			time1 = Long.parseLong(id1.substring( timePrefixIndex1 + TIME_PREFIX.length(), counterPrefixIndex1 ));
			time2 = Long.parseLong(id2.substring( timePrefixIndex2 + TIME_PREFIX.length(), counterPrefixIndex2 ));
			
			if( time1 == time2 ){
				// Comparison by count details.
				count1 = Integer.parseInt( id1.substring( counterPrefixIndex1 + COUNTER_PREFIX.length() ) );
				count2 = Integer.parseInt( id2.substring( counterPrefixIndex2 + COUNTER_PREFIX.length() ) );
				
				return ( count1 - count2 );
			}
		} catch (Exception e) {
			String errorMessage = "Failed to compare ids: " + id1 + " , " + id2;
			LOG.error( errorMessage, e );
			throw new RuntimeException( errorMessage );
		}
			
		return (time1 - time2);
	}
	
	/**
	 * Uses the same class lock as nextId. Only the time part is renewed. The counter continues.
	 */
	public synchronized static void reset()
	{
		idPrefix = generateIdPrefix();
		prefixLength = idPrefix.length();
		id = new StringBuilder(idPrefix);
	}
	
	private static String generateIdPrefix()
	{
		StringBuilder idPrefix = new StringBuilder();
		// A clock of 1,225,933,071 s gives 1,225,933,071 - 1,225,932,971 = 100, so the prefix is
		// "WS-t100-c" and the first id is "WS-t100-c1".
		idPrefix.append(RecordIdGenerator.PROCESS_ID).append(RecordIdGenerator.TIME_PREFIX).append(System.currentTimeMillis() / 1000 - RecordIdGenerator.DEFAULT_TIME).append(RecordIdGenerator.COUNTER_PREFIX);
		return idPrefix.toString();
	}
}
