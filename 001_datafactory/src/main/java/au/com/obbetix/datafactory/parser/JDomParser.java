/*
 * Reads an XML file whose root holds repeated record elements, each with named field elements,
 * into a map of counts, field names and values, and writes such a map back out as an add/doc/field
 * XML file. getObjectTree numbers records from 1 and keys each value by the field name joined to
 * that number. createObjectTree walks numbers 1 through the stored count and looks values up with
 * the same keys. The two methods share a map layout under the keys noOfChildren, attributes and
 * nameValueMap.
 */
package au.com.obbetix.datafactory.parser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/*
 *	The JDomParser class parses the given xml file & 
 *	returns the Data Map
 */
public class JDomParser	 {
	private static final Logger logger = Logger.getLogger(JDomParser.class);
	public HashMap<String, Object> getObjectTree(String xmlPath){
		
		HashMap<String,Object> returnedMap = new HashMap<String, Object>();
		
		HashMap<String,String> dataMap = new HashMap<String,String>();
		
		// Maps each distinct attribute value to itself, so it works as the set of field names seen
		// in any record.
		HashMap<String,String> attributesMap = new HashMap<String, String>();
		
		int noOfChilds = 0;
		// Record number, 1-based: it is raised before a record's fields are read, so the first
		// record's values carry suffix 1.
		int fieldPosition = 0; 
		
		SAXBuilder saxBuilder = new SAXBuilder();
		// Do not resolve external entities
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// The path is used as the input source's system identifier, so it is resolved as a URI or
		// file path.
		InputSource is = new InputSource(xmlPath);
		try {
			Document doc = saxBuilder.build(is);
			List list = doc.getRootElement().getChildren();
			noOfChilds = list.size();
			Iterator iter = list.iterator();
			while(iter.hasNext()){
				Element element = (Element)iter.next();
				List childrens = element.getChildren();
				Iterator iterChildrens = childrens.iterator();
				Element elementChildrens = null;
				fieldPosition++;
				while(iterChildrens.hasNext()){
					elementChildrens = (Element)iterChildrens.next();
					List attributes = elementChildrens.getAttributes();
					Attribute attribute = null;
					Iterator iterAttributes = attributes.iterator();
					while(iterAttributes.hasNext()){
						attribute = (Attribute)iterAttributes.next();
						if(attributesMap.get(attribute.getValue())==null){
							attributesMap.put(attribute.getValue(), attribute.getValue());
						}
					}
					// A field element without attributes has no name and is left out.
					if (attribute != null) {
						// When an element has several attributes, the key uses the last one's
						// value; a field named title in the third record is stored under title3.
						dataMap.put(attribute.getValue()+fieldPosition, elementChildrens.getText());
					}
				}				
			}
			
			// Counts every child of the root, including any that held no named fields.
			returnedMap.put("noOfChildren", noOfChilds);
			returnedMap.put("attributes", attributesMap);
			returnedMap.put("nameValueMap", dataMap);
			
			if(logger.isInfoEnabled()) {
				logger.info("no of childs "+noOfChilds);
				logger.info("no of attributes "+attributesMap.size());
				logger.info("no of records "+dataMap.size());
			}
		} catch (JDOMException e) {
			// On a parse or read failure the puts above are skipped, so an empty map is returned.
			logger.error(e);
			e.printStackTrace();
		} catch (IOException e) {
			logger.error(e);
			e.printStackTrace();
		}
		
		return returnedMap;
	}
	
	public void createObjectTree(HashMap<String, Object> buildMap, String filePath) throws Exception {
		
		Element root = new Element("add");
		Document doc = new Document(root);
		
		if (buildMap != null) {
			HashMap<String,String> nameValueMap = (HashMap<String,String>)buildMap.get("nameValueMap");
			Integer noOfChilds = (Integer)buildMap.get("noOfChildren");
			HashMap<String,String> attributesMap = (HashMap<String,String>)buildMap.get("attributes");
			
			// Each record number gets one field per known name; a record lacking that name gets
			// the null that the map lookup returns.
			for (int i = 1; i <= noOfChilds; i++) {
				Element docElement = new Element("doc");
				String attributeKey; String value;
				for (Map.Entry<String, String> entry : attributesMap.entrySet()) {
					attributeKey = entry.getKey();
					value = nameValueMap.get(attributeKey+i);
					Element fieldElement = new Element("field");
					fieldElement.setAttribute("name", attributeKey);
					fieldElement.setText(value);
					docElement.addContent(fieldElement);
				}
				root.addContent(docElement);
			}
		}
		
	    XMLOutputter serializer = new XMLOutputter();
	    FileWriter writer = new FileWriter(new File(filePath), StandardCharsets.UTF_8);
	    serializer.output(doc, writer);
	    writer.close();
	}
	
	public static void main(String[] args) {
		JDomParser jdom = new JDomParser();
		// Parses a fixed sample path and discards the result.
		jdom.getObjectTree("c:/Example/workspace/SampleFeeder/src/main/resources/xmldocs/test.xml");
	}
}
