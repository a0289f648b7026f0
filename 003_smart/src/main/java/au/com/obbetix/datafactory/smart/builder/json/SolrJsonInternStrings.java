/*
 * Post-processor that visits every record in a batch and hands it to the subclass's intern method.
 * Subclasses call internString so that equal values share one String instance through a map kept
 * per instance.
 */
package au.com.obbetix.datafactory.smart.builder.json;

import java.util.Collection;
import java.util.HashMap;

public abstract class SolrJsonInternStrings implements SolrJsonPostProcessor
{
	private static final String DEFAULT_VAL = "";
	HashMap<String, String> map;
	
	public SolrJsonInternStrings( ) {
		super();
		map = new HashMap<String, String>();
	}

	@Override
	public <C extends Collection<? extends Object>> C processRecords(C docs)
	{
		for( Object record : docs )
		{
			intern( record );
		}
		
		return docs;
	}
	
	public abstract void intern( Object record );
	
	public String internString( String s )
	{
		// The first instance seen for a value is stored and returned for every later equal string,
		// so duplicates can be released. The map only ever grows.
		String val = map.get(s);
		if( val != null )
		{
			return val;
		}
		
		map.put(s, s);
		
		return s;
	}
}
