/*
 * Post-processor that removes, in place, every record whose add flag is false and returns the same
 * collection. Its elements must be IDataRecord.
 */
package au.com.obbetix.datafactory.smart.builder.json;

import au.com.obbetix.datafactory.data.IDataRecord;

import java.util.Collection;
import java.util.Iterator;

public class SolrJsonRecordDeleter implements SolrJsonPostProcessor
{
	@Override
	public <C extends Collection<? extends Object>> C processRecords( C docs )
	{
		// The iterator is cast unchecked, so an element of another type fails only when it is read
		// as an IDataRecord.
		Iterator<IDataRecord> iterator = (Iterator<IDataRecord>) docs.iterator();
		
		while( iterator.hasNext() )
		{
			IDataRecord record = iterator.next();
			if( !record.isAddFlag() )
			{
				// Removing through the iterator changes the batch in place without a concurrent
				// modification error.
				iterator.remove();
			}
		}
		
		return docs;
	}
}
