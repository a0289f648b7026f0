/*
 * Loads a parser-job XML file into a DOM and answers lookups against it. load must run first: it
 * parses the file, records the ParserJob name, indexes the Parser children by their name
 * attribute, and keeps the InputSource element and its Solr child. The per-parser getters then
 * read attributes and children of the indexed Parser elements, while the static Solr getters read
 * the Solr element held in a static field. The static helpers getElement, getText and
 * getChildNodes look only at direct children, and handlers also use them to read their own
 * configuration.
 */
package au.com.obbetix.datafactory.parser.configuration;

import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *
 * Configuration class to manage the parser configurations  
 */
@Service
public class Configuration {

	private static final Logger logger = Logger.getLogger(Configuration.class);
	private static final String INPUT_SOURCE = "InputSource";
	private static final String SOLR = "Solr";
	private static final String MARKET = "market";
	private static final String DELETE = "delete";
	private static final String UPDATE = "update";
	private static final String ADD_RATE = "addRate";
	private static final String RETREIVAL_RATE = "retreivalRate";
	private static final String SOLR_LOCATION = "location";
	private static final String TYPE = "type";
	private static final String PARSER_JOB = "ParserJob";
	private static final String NAME = "name";
	private static final String PARSER = "Parser";
	private static final String RECORD_DELIMITER = "RecordDelimiter";
	private static final String VALUE = "value";
	private static final String RECORD_BUFFER_SIZE = "recordBufferSize";
	private static final String RECORD_NOTIFIER = "RecordNotifier";
	private static final String RECORD = "Record";
	private static final String HANDLERS = "Handlers";
	private static final String HANDLER = "Handler";
	/**
	 * Static, so every instance shares the Solr element from the most recent load, and the static
	 * Solr getters throw NullPointerException until some load has run.
	 */
	private static Element solr = null;
	private Document document;
	private Element inputSource = null;
	private String parserJobName = "";
	/**
	 * Raw map from each Parser's name attribute to its Element; null until load runs.
	 */
	private Map parsers = null;
	
	public void load(String configFile) throws ConfigurationException
	{
		// try-with-resources closes the stream whether parsing succeeds or throws.
		try (FileInputStream is = new FileInputStream(configFile)) {
			if(logger.isInfoEnabled())
				logger.info("Configuration.load() ");
			
			InputSource configInputSource = new InputSource(is);
			DOMParser parser = new DOMParser();
			// do not resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(configInputSource);
			this.document = parser.getDocument();
			// ParserJob must be the document's root element, because getElement searches only the
			// document's direct children; otherwise it returns null and the next line throws a
			// NullPointerException that is not wrapped as ConfigurationException.
			Element parseJob = getElement(this.document, PARSER_JOB);
			this.parserJobName = parseJob.getAttribute(NAME);
			this.parsers = getParsers(parseJob, PARSER);
			// InputSource and its Solr child are looked up only as direct children; if InputSource
			// is absent, the Solr lookup throws NullPointerException.
			this.inputSource = getElement(parseJob, INPUT_SOURCE);
                        this.solr = getElement(inputSource, SOLR);
                }
		catch (FileNotFoundException e) {
			logger.error("Configuration.load() FileNotFoundException", e);
			throw new ConfigurationException("Configuration.load() FileNotFoundException", e);
		}
		catch (SAXException e) {
			logger.error("Configuration.load() FileNotFoundException", e);
			throw new ConfigurationException("Configuration.load() SAXException", e);
		}
		catch (IOException e) {
			logger.error("Configuration.load() FileNotFoundException", e);
			throw new ConfigurationException("Configuration.load() IOException", e);
		}		
	}

	/**
	 * Returns the first direct child element with exactly this tag name, or null; grandchildren
	 * are never searched.
	 */
	public static Element getElement(Node node, String elementName)  {
		NodeList children = node.getChildNodes();
		int size = children.getLength();
		Element element = null;
		for (int i = 0; i < size; i++) {
		    Node child = children.item(i);
		    if (child.getNodeType() == Node.ELEMENT_NODE && 
					child.getNodeName().equals(elementName)) {
				element = (Element) child;
				break;
 			}
 		}
		return element;
	}


	/**
	 * Returns the trimmed value of the first direct text child, or null if there is none; for
	 * <Value> 42 </Value> it returns 42. CDATA sections are a different node type and are skipped.
	 */
	public static String getText(Node node) {
		NodeList children = node.getChildNodes();
		int size = children.getLength();
		String text = null;
		for (int i = 0; i < size; i++) {
		    Node child = children.item(i);
		    if (child.getNodeType() == Node.TEXT_NODE) {
				text= child.getNodeValue().trim();
				break;
		    }
		}
		return text;
	}


	public static String getInputSourceType(Element configElement)  {
		String inputSourceType = configElement.getAttribute(TYPE);
		if(null != inputSourceType) {
			if(inputSourceType.length() > 0) {
			} else {
			}
		} 
		return inputSourceType;
	}


	/**
	 * The names come back in HashMap iteration order, not document order.
	 */
	public String[] getParserNames() {
		Set keySet = this.parsers.keySet();
		int size = keySet.size();
		Object[] keys = keySet.toArray();
		String[] names = new String[size];
		for(int i = 0; i < size; i++) {
			names[i] = (String)keys[i];	
		}
		return names;
	}


	/**
	 * Keys each matching direct child by its name attribute; a later Parser with the same name
	 * replaces the earlier one, so duplicates collapse to the last.
	 */
	private Map getParsers(Node node, String elementName) {
		NodeList children = node.getChildNodes();
		int size = children.getLength();
		Map map = new HashMap();
		for (int i = 0; i < size; i++) {
		    Node child = children.item(i);
		    if (child.getNodeType() == Node.ELEMENT_NODE && 
					child.getNodeName().equals(elementName)) {
				String name = ((Element)child).getAttribute(NAME);
				map.put(name, child);
			}
		}
		return map;
	}


	/**
	 * An unknown parser name yields a null Element and so a NullPointerException; the other
	 * per-parser getters behave the same way.
	 */
	public String getParserType(String parserName) {
		Element parser = (Element)parsers.get(parserName);
		return parser.getAttribute(TYPE);
	}

	public static String getSolrLocation() {
		return solr.getAttribute(SOLR_LOCATION);
	}

	public static String getMarket() {
		return solr.getAttribute(MARKET);
	}

	/**
	 * Boolean(String) is true only for "true" in any letter case; any other value, such as "yes",
	 * gives false.
	 */
	public static Boolean isDeleteFirst() {
		return new Boolean(solr.getAttribute(DELETE));
	}

	public static Boolean isUpdateRequired() {
		return new Boolean(solr.getAttribute(UPDATE));
	}

	/**
	 * Integer.parseInt throws NumberFormatException, unwrapped, when the attribute is not a whole
	 * number; "50" gives 50.
	 */
	public static int addRate() {
		return Integer.parseInt(solr.getAttribute(ADD_RATE));
	}

	public static int retreivalRate() {
		return Integer.parseInt(solr.getAttribute(RETREIVAL_RATE));
	}

	public String getParserDelimiter(String parserName) {
		Element parser = (Element)parsers.get(parserName);
		// Uses the first direct RecordDelimiter child; if there is none, getAttribute throws
		// NullPointerException.
		Element parserDelimiter = getElement(parser, RECORD_DELIMITER);
		return parserDelimiter.getAttribute(VALUE);
	}

	public int getRecordBufferSize(String parserName) throws ConfigurationException {
		Element parser = (Element)parsers.get(parserName);
		String recordBufferSizeStr = parser.getAttribute(RECORD_BUFFER_SIZE);
		// The -1 is never returned: either the parse succeeds or the method throws.
		int recordBufferSize = -1;
		try {
			recordBufferSize = Integer.parseInt(recordBufferSizeStr);
		}
		catch(NumberFormatException nfe) {
			logger.error("Configuration.load() FileNotFoundException", nfe);
			throw new ConfigurationException("Configuration.getRecordBufferSize() NumberFormatException", nfe);
		}	
		return recordBufferSize;
	}

	public static Element getRecordConfig(Element recordNotifier) {
		return getElement(recordNotifier, RECORD);	
	}

	/**
	 * Requires a Handlers child, and returns its Handler children in document order as the list
	 * that HandlerChainBuilder.createHandlerChain takes.
	 */
	public static List getHandlersConfig(Element recordNotifier) {
		Element handlers = getElement(recordNotifier, HANDLERS);
		return getChildNodes(handlers, HANDLER);	
	}

	public Element getInputSourceConfig() {
		return this.inputSource;
	}
    
	public void setInputSourceConfig(Element inputSource) {
		this.inputSource = inputSource;
	}

	
	/**
	 * Unlike getElement, this matches by node name alone on any node type and returns every direct
	 * match in document order, or an empty list.
	 */
	public static List getChildNodes(Node node, String nodeName) {
		NodeList allChildren = node.getChildNodes();
		List children = new ArrayList(); 
		int size = allChildren.getLength();
		for(int i = 0; i < size; i++) {
			Node myNode = allChildren.item(i);
			if(nodeName.equals(myNode.getNodeName())) {
				children.add(myNode);
			}
		}
		return children;
	}

	public String[] getRecordNotifierNames(String parserName) {
		Element parser = (Element)parsers.get(parserName);
		// getElementsByTagName searches all descendants, not only direct children, so notifiers
		// nested anywhere under the Parser are counted, in document order.
		NodeList notifiers = parser.getElementsByTagName(RECORD_NOTIFIER);
		String[] names = new String[notifiers.getLength()];
		int size = notifiers.getLength();
		for(int i = 0; i < size; i++) {
			Element notifier = (Element)notifiers.item(i);
			names[i] = notifier.getAttribute(NAME);	
		}
		return names;
	}

	public Element getRecordNotifierConfig(String parserName, String notifierName) throws ConfigurationException {
		Element notifier = null;
		Element parser = (Element)parsers.get(parserName);
		NodeList list = parser.getElementsByTagName(RECORD_NOTIFIER);
		int size = list.getLength();
		for(int i = 0; i < size; i++) {
			Element tmp = (Element)list.item(i);	
			// The first notifier whose name matches exactly is used; later ones with the same name
			// are never reached here.
			if(tmp.getAttribute(NAME).equals(notifierName)) {
				notifier = tmp;
				break;
			}
		}
		if(notifier == null) {
			throw new ConfigurationException("Configuration.getRecordNotifierConfig() notifier " + notifierName);
		}
		return notifier;
	}

}
