/*
 * Reads Solr results by requesting the JSON response writer over a URL and streaming the reply
 * with Jackson instead of SolrJ's binding. getBeans either builds a select URL from a prefix and a
 * query or opens a given URL. It then scans forward for status, QTime and params in the header,
 * and then numFound, start and docs. Finally it maps docs into the collection type named by a
 * TypeReference. Because the scan only moves forward, the header fields must come before the
 * response fields in the reply. The prepareQuery overloads set start, rows and fields for
 * subclasses that page.
 */
package au.com.obbetix.datafactory.smart.builder.json;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.solr.client.solrj.SolrQuery;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.MappingJsonFactory;
import org.codehaus.jackson.type.TypeReference;

public abstract class SolrJsonAbstractStorageRetrieval {
	
	/**
	 * Builds the request URL from the prefix plus the query, so the query gains wt and version
	 * parameters as a side effect.
	 */
	protected <C extends Collection<? extends Object>> SolrJsonResponse<C> getBeans( URL urlPrefix, SolrQuery query, TypeReference<C> typeReference ) throws Exception
	{
		SolrJsonResponse<C> resp;
		resp = new SolrJsonResponse<C>();
		MappingJsonFactory f = new MappingJsonFactory();
		
		// The parser is created before the try block, so close runs only once a parser exists.
		JsonParser jp = createJsonParser( f, prepareURL( urlPrefix, query ));

		try
		{
			resp = processResponseHeader(jp, resp);
			resp = processResponse(jp, resp, typeReference);
		}
		finally
		{
			jp.close();
		}
		return resp;
	}

	/**
	 * Opens the given URL as is, with no query appended. It suits a saved reply or a fully built
	 * request, which still has to follow the header-then-response layout.
	 */
	protected <C extends Collection<? extends Object>> SolrJsonResponse<C> getBeans( URL file, TypeReference<C> typeReference ) throws Exception
	{
		SolrJsonResponse<C> resp;
		resp = new SolrJsonResponse<C>();
		MappingJsonFactory f = new MappingJsonFactory();
		
		JsonParser jp = createJsonParser( f, file );

		try
		{
			resp = processResponseHeader(jp, resp);
			resp = processResponse(jp, resp, typeReference);
		}
		finally
		{
			jp.close();
		}
		return resp;
	}
	
	private JsonParser createJsonParser( MappingJsonFactory f, URL url )
			throws JsonParseException, IOException
	{
		return f.createJsonParser( url );
	}
	
	private JsonParser createJsonParser( MappingJsonFactory f, File file )
			throws JsonParseException, IOException
	{
		return f.createJsonParser( file );
	}
	
	protected SolrQuery prepareQuery( String solrQuery ) 
	{
		return new SolrQuery( solrQuery );
	}

	protected SolrQuery prepareQuery( String solrQuery, int start, int batchSize ) 
	{
		SolrQuery q  = new SolrQuery( solrQuery );
		q.setStart( start );
		q.setRows( batchSize );
		return q;
	}

	/**
	 * Changes and returns the same query object, so start and rows persist on it for later
	 * requests.
	 */
	protected SolrQuery prepareQuery( SolrQuery solrQuery, int start, int batchSize ) 
	{
		solrQuery.setStart( start );
		solrQuery.setRows( batchSize );
		return solrQuery;
	}

	protected SolrQuery prepareQuery( String solrQuery, int start, int batchSize, String ... fields ) 
	{
		SolrQuery q  = prepareQuery(solrQuery, start, batchSize);
		q.setFields( fields );
		return q;
	}

	/**
	 * Start, rows and fields are all written onto the caller's query object.
	 */
	protected SolrQuery prepareQuery( SolrQuery solrQuery, int start, int batchSize, String ... fields ) 
	{
		SolrQuery q  = prepareQuery(solrQuery, start, batchSize);
		q.setFields( fields );
		return q;
	}

	private URL prepareURL( URL urlPfx, SolrQuery query ) throws MalformedURLException
	{
        // The URL is the prefix, then "/select?", then the query's parameter string.
        StringBuffer ub = new StringBuffer();
        ub.append( urlPfx.toString() );
        ub.append( "/select?" );
        // Forces a JSON reply, which the token scan below requires; set replaces any wt value the
        // query already had.
        query.set("wt", new String[] {"json"});
        query.set("version", new String[] {"2.2"});
        ub.append(query.toString());
        
        return new URL( ub.toString() );
	}
	
	private <C extends Collection<? extends Object>> SolrJsonResponse<C> processResponseHeader(JsonParser jp, SolrJsonResponse<C> resp)
			throws JsonParseException, IOException
	{
		fastForward(jp, JsonToken.VALUE_NUMBER_INT, "status");
		// Status and QTime are kept as the token's text, not parsed as numbers.
		resp.setStatus(jp.getText());
		
		fastForward(jp, JsonToken.VALUE_NUMBER_INT, "QTime");
		resp.setQtime(jp.getText());
		
		fastForward(jp, JsonToken.START_OBJECT, "params");
		
		// Reads the whole params object into a string map, leaving the parser just past it and
		// ready to search for numFound.
		HashMap<String, String> params = jp.readValueAs(new TypeReference<HashMap<String, String>>(){});
		resp.setParams(params);

		return resp;
	}

	/**
	 * Reads the {@code docs} value of the {@code response} json object into a collection
	 * described by the given type reference. It also uses the json fields {@code numFound}
	 * and {@code start} to fill the {@link SolrJsonResponse}.
	 */
	private <C extends Collection<? extends Object>> SolrJsonResponse<C> processResponse(JsonParser jp, SolrJsonResponse<C> resp, TypeReference<C> typeReference)
			throws JsonParseException, IOException
	{
		fastForward(jp, JsonToken.VALUE_NUMBER_INT, "numFound");
		resp.setNumFound(jp.getIntValue());
		
		fastForward(jp, JsonToken.VALUE_NUMBER_INT, "start");
		resp.setStart(jp.getIntValue());
		
		fastForward(jp, JsonToken.START_ARRAY, "docs");
		// Interning field names helps when many docs repeat the same keys, since each name is then
		// held once.
		jp.enable(JsonParser.Feature.INTERN_FIELD_NAMES);
		// Binds the whole docs array into the collection type given by the type reference, in one
		// read.
		resp.setDocs(jp.readValueAs(typeReference));
		return resp;
	}
	
	/**
	 * Matches on both token type and field name. A string param named "start" is a VALUE_STRING,
	 * so it never matches the numeric "start" sought later. No token is consumed when the current
	 * one already matches. A reply that ends without the token fails.
	 */
	private void fastForward( JsonParser jp, JsonToken token, String tokenName ) throws JsonParseException, IOException
	{
		while( !(jp.getCurrentToken() == token && StringUtils.equals(jp.getCurrentName(), tokenName)))
		{
			if( jp.nextToken() == null )
			{
				throw new JsonParseException( "No " + tokenName + " in the reply", jp.getCurrentLocation() );
			}
		}
	}
}
