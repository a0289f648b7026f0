/*
 * Base for handlers that write DTOs to a Solr index through SolrConnector. configure must run
 * first: it reads the market, delete flag, batch size, retrieval rate and update flag from
 * Configuration and builds the connector that every other method uses. Subclasses call add for
 * each document, which buffers documents and sends them in batches. complete sends what remains,
 * and commit and optimize then act on the index. delete removes the configured market's documents
 * only when delete-first is set, and query loads stored documents back as PriceMexico objects.
 */
package au.com.obbetix.datafactory.parser.handlers.solr;

import au.com.obbetix.datafactory.parser.configuration.Configuration;
import au.com.obbetix.datafactory.parser.dto.BaseAbstractDto;
import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;
import au.com.obbetix.datafactory.parser.exceptions.HandlerException;
import au.com.obbetix.datafactory.parser.handlers.HandlerAbstract;
import au.com.obbetix.datafactory.parser.handlers.HandlerType;
import au.com.obbetix.datafactory.parser.price.dto.mx.PriceMexico;
import au.com.obbetix.datafactory.parser.solr.SolrConnector;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrServerException;
import org.w3c.dom.Element;

/**
 * The Class SolrHandler. Generic Solr connector.
 * 
 */
public abstract class SolrHandler extends HandlerAbstract {
	private static final Logger logger = Logger.getLogger(SolrHandler.class);

	private SolrConnector connector = null;
	/**
	 * Documents waiting to be sent; replaced by a new empty list after each batch send from add.
	 */
	private List<BaseAbstractDto> records = new ArrayList<BaseAbstractDto>();
	/**
	 * Market from configuration, used only to build the delete query.
	 */
	private String market = "";
	private boolean isDeleteFirst = false;
	
	
	/**
	 * Public so subclasses can read it; stays false until configure sets it.
	 */
	public boolean isUpdateRequired = false;
	/**
	 * Batch threshold; configure overwrites this default.
	 */
	private int addRate = 2500;
	/**
	 * Passed only to the connector when it is built.
	 */
	private int retreivalRate;

	/**
	 * Instantiates a new SolrHandler handler
	 */
	protected SolrHandler() {
		super(HandlerType.ACTION);
	}

	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.parser.handlers.HandlerAbstract#configure(org.w3c.dom.Element)
	 */
	public void configure(Element configNode) throws ConfigurationException {
		if (logger.isDebugEnabled()) {
			logger.debug("SolrHandler.configure() ");
		}

		// Invoke parent configure method
		super.configure(configNode);

		try {
			this.market = Configuration.getMarket();
			this.isDeleteFirst = Configuration.isDeleteFirst();
			// These calls run before the connector is built, so their values are set even if the
			// URL turns out to be malformed.
			this.addRate = Configuration.addRate();
			this.retreivalRate = Configuration.retreivalRate();		
			// A malformed URL fails the configuration with a ConfigurationException.
			this.connector = new SolrConnector(
					new URL(Configuration.getSolrLocation()),this.retreivalRate);
			this.isUpdateRequired = Configuration.isUpdateRequired();
		} catch (MalformedURLException e) {
			logger.error("SolrHandler.configure() invalid URL");
			throw new ConfigurationException("SolrHandler.configure() invalid URL", e);
		}		
	}

	/**
	 * Add a record
	 * 
	 * @param r
	 * @throws HandlerException
	 */
	public int add(BaseAbstractDto r) throws HandlerException {
		int status = -1;
		try {
			this.records.add(r);

			// Send to Solr
			if (this.records != null && this.records.size() > this.addRate) {
				// If send throws, the buffer is not replaced, and its documents stay queued when
				// the wrapped HandlerException is raised.
				status = this.connector.send(records);
				this.records = new ArrayList<BaseAbstractDto>();
			}
		} catch (IOException ioe) {
			logger.error("SolrHandler.add() IOException ", ioe);
			throw new HandlerException("SolrHandler.add() IOException ", ioe);
		} catch (SolrServerException solre) {
			logger.error("SolrHandler.add() SolrServerException ", solre);
			throw new HandlerException("SolrHandler.add() SolrServerException ", solre);
		}
		return status;

	}

	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.parser.handlers.HandlerAbstract#complete()
	 */
	public int complete() throws HandlerException {
		// Returns -1 when nothing is buffered, because no send takes place.
		int status = -1;
		try {
			if (this.records != null && this.records.size() > 0) {
				status = this.connector.send(records);
				if (logger.isDebugEnabled()) {
					logger.debug("SolrHandler.configure() add status " + status);
				}
			}
		} catch (IOException ioe) {
			logger.error("SolrHandler.complete() IOException ", ioe);
			throw new HandlerException("SolrHandler.add() IOException ", ioe);
		} catch (SolrServerException solre) {
			logger.error("SolrHandler.complete() SolrServerException ", solre);
			throw new HandlerException("SolrHandler.add() SolrServerException ", solre);
		}
		return status;

	}

	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.parser.handlers.HandlerAbstract#commit()
	 */
	public int commit() throws HandlerException {
		int status = -1;
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("SolrHandler.commit() ");
			}
			// Returns whatever status the connector reports for the commit.
			status = this.connector.commit();
		} catch (IOException ioe) {
			logger.error("SolrHandler.commit() IOException ", ioe);
			throw new HandlerException("SolrHandler.commit() IOException ", ioe);
		} catch (SolrServerException solre) {
			logger.error("SolrHandler.commit() SolrServerException ", solre);
			throw new HandlerException("SolrHandler.commit() SolrServerException ", solre);
		}
		return status;

	}

	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.parser.handlers.HandlerAbstract#optimize()
	 */
	public int optimize() throws HandlerException {
		int status = -1;
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("SolrHandler.optimize() ");
			}
			status = this.connector.optimize();
		} catch (IOException ioe) {
			logger.error("SolrHandler.optimize() IOException ", ioe);
			throw new HandlerException("SolrHandler.optimize() IOException ", ioe);
		} catch (SolrServerException solre) {
			logger.error("SolrHandler.optimize() SolrServerException ", solre);
			throw new HandlerException("SolrHandler.optimize() SolrServerException ", solre);
		}
		return status;

	}

	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.parser.handlers.HandlerAbstract#delete()
	 */
	public int delete() throws HandlerException {
		int status = -1;
		try {
			StringBuffer sb = new StringBuffer();			
			// With market "MX" the query reads "MARKET:MX".
			sb.append("MARKET:" + this.market);
			// When delete-first is off, nothing is sent to Solr and -1 is returned.
			if (this.isDeleteFirst) {
				if (logger.isInfoEnabled()) {
					logger.info("SolrHandler.delete() data for " + sb.toString());
				}
				status = this.connector.delete(sb.toString());
			}
		} catch (IOException ioe) {
			logger.error("SolrHandler.commit() IOException ", ioe);
			throw new HandlerException("SolrHandler.commit() IOException ", ioe);
		} catch (SolrServerException solre) {
			logger.error("SolrHandler.commit() SolrServerException ", solre);
			throw new HandlerException("SolrHandler.commit() SolrServerException ", solre);
		}
		return status;

	}

	/**
	 * execute queries to solr database 
	 * 
	 * @param query
	 * @return List<PriceMexico>
	 * @throws HandlerException
	 */
	public List<PriceMexico> query(String query) throws HandlerException{
		List<PriceMexico> dtoList = new ArrayList<PriceMexico>();
		try {
			// The connector's list replaces the empty default; IO and Solr errors are logged and
			// rethrown as HandlerException.
			dtoList = this.connector.query(query);
		} catch (IOException e) {
			logger.error("SolrHandler.query() IOException ", e);
			throw new HandlerException("SolrHandler.query() IOException ", e);
		} catch (SolrServerException e) {
			logger.error("SolrHandler.query() SolrServerException ", e);
			throw new HandlerException("SolrHandler.query() SolrServerException ", e);
		}
		return dtoList;
	}
	
}
