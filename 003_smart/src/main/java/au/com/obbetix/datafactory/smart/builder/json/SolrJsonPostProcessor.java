/*
 * Hook given each batch of docs; the returned collection replaces that batch.
 */
package au.com.obbetix.datafactory.smart.builder.json;

import java.util.Collection;

public interface SolrJsonPostProcessor
{
	<C extends Collection<? extends Object>> C processRecords( C docs );
}
