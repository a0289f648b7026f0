/*
 * Turns a list of Handler configuration elements into a linked handler chain, in list order. Each
 * element's class attribute is instantiated reflectively, and the new handler configures itself
 * from its element, which may recursively build condition chains. It is then linked as the
 * successor of the one before, and the first handler becomes the head that is returned.
 */
package au.com.obbetix.datafactory.parser.handlers;

import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;

import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * 
 *         Factory class that creates the Handler Chains.
 */
public class HandlerChainBuilder {
	private static final String ATTRIBUTE_HANDLER_CLASS = "class";
	private static final String ATTRIBUTE_TYPE = "type";
	private static final Logger logger = Logger.getLogger(HandlerChainBuilder.class);
	
	/**
	 * 
	 * @param handlersNodes
	 * @return
	 * @throws ConfigurationException
	 */
	public static HandlerIF createHandlerChain(List handlersNodes)
			throws ConfigurationException {
		if(logger.isDebugEnabled())
			logger.debug("HandlerChainBuilder.createHandlerChain() ");
		// Stays null for an empty list, so callers get null rather than a chain.
		HandlerIF handlerHead = null;
		HandlerIF previousHandler = null;
		// Declared outside the loop so the catch blocks can name the class that failed.
		String handlerClassStr = null;
		String handlerTypeStr = null;
		try {
			int size = handlersNodes.size();
			for (int i = 0; i < size; i++) {
				Element handlerNode = (Element) handlersNodes.get(i);
				handlerClassStr = handlerNode.getAttribute(ATTRIBUTE_HANDLER_CLASS);
				handlerTypeStr = handlerNode.getAttribute(ATTRIBUTE_TYPE);
				if(logger.isDebugEnabled())
					logger.debug("Instantiating handler of type : " + handlerClassStr);
				// The class attribute must name a HandlerIF implementation with a public
				// no-argument constructor; a class that is not a HandlerIF makes the cast throw
				// ClassCastException.
				Class handlerClass = Class.forName(handlerClassStr);
				HandlerIF handler = (HandlerIF) handlerClass.newInstance();
				if (handler.getHandlerType().isType(handlerTypeStr)) {
				} else {
				}
				// configure runs before linking, so a handler that fails configuration throws
				// ConfigurationException and no partial chain is returned.
				handler.configure(handlerNode);
				if (0 == i) {
					if(logger.isDebugEnabled())
						logger.debug("Head handler is set to type : " + handlerClassStr);
					handlerHead = handler;
				}
				if (previousHandler != null) {
					previousHandler.setSuccessor(handler);
				}
				previousHandler = handler;
			}
		} catch (ClassNotFoundException cnfe) {
			throw new ConfigurationException("HandlerChainBuilder.createHandlerChain() " + handlerClassStr, cnfe);
		} catch (InstantiationException ie) {
			throw new ConfigurationException("HandlerChainBuilder.createHandlerChain() " + handlerClassStr, ie);
		} catch (IllegalAccessException iae) {
			throw new ConfigurationException("HandlerChainBuilder.createHandlerChain() " + handlerClassStr, iae);
		}
		return handlerHead;
	}
}
