/*
 * Logs the elapsed time between two millisecond timestamps as hours, minutes and seconds. Each
 * call stores its start in a static field, so the one-argument printTime measures from the last
 * start passed in, or from 0 if none was.
 */
package au.com.obbetix.datafactory.common;

import java.util.Formatter;

import org.apache.log4j.Logger;

public class TimeUtils
{
	private static long start;

	public static void printTime(final long finish, final Logger log)
	{		
		printTime(start, finish, log);
	}
	
	public static void printTime(final long start, final long finish, final Logger log)
	{
	
		log.info(getTime(start, finish).toString());
	
	}
	
	private static Formatter getTime(final long start, final long finish)
	{
	
		TimeUtils.start = start;
		
		long secs = (finish - start) / 1000;
		
		Formatter f = new Formatter();
	
		// The %1$d, %2$d and %3$d specifiers reuse the same three values, so 3725 secs prints "1
		// hours 2 minutes and 5 seconds [ 1:2:5 ]".
		f.format("DONE !%nPosting took %d hours %d minutes and %d seconds   [ %1$d:%2$d:%3$d ]", secs / 3600, secs % 3600 / 60, secs % 3600 % 60);
		
		return f;
	
	}

}
