/*
 * Contract for objects that set themselves up from a DOM configuration element.
 */
package au.com.obbetix.datafactory.parser.configuration;

import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;

import org.w3c.dom.Element;

public interface ConfigurableIF  {
	public void configure(Element node) throws ConfigurationException;
}
