/*
 * Base for chain-of-responsibility handlers, each of which processes a record and passes it on to
 * a successor. notifyRecord resets the record's result, records this handler as visited and runs
 * the subclass's handleRecord. If the result then matches a configured Condition, the record goes
 * through that condition's separate chain, and the output is handed to the successor unless
 * processing was stopped. configure builds the condition chains from nested Handler elements
 * through HandlerChainBuilder, and two static helpers walk a chain by successor links to test
 * handler types.
 */
package au.com.obbetix.datafactory.parser.handlers;

import au.com.obbetix.datafactory.parser.configuration.Configuration;
import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;
import au.com.obbetix.datafactory.parser.exceptions.HandlerException;
import au.com.obbetix.datafactory.parser.records.RecordIF;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Base class for all handlers. Implementation details can be taken care of in
 * handleRecord()
 * 
 */
public abstract class HandlerAbstract implements HandlerIF {
	private static final Logger logger = Logger
			.getLogger(Configuration.class);
	protected static final String CONDITION = "Condition";
	private static final String HANDLER = "Handler";
	private static final String ON_RESULT_ATTRIBUTE = "onResult";
	/**
	 * Next handler in the chain; null marks the tail.
	 */
	private HandlerIF successor = null;
	private final HandlerType handlerType;
	/**
	 * Maps an onResult string to the head of the handler chain that runs when the record's result
	 * has that string form.
	 */
	private final HashMap conditions = new HashMap();
	private final Logger log = Logger.getLogger(this.getClass());

	/**
	 * @param type
	 */
	protected HandlerAbstract(HandlerType type) {
		this.handlerType = type;
	}

	/**
	 * 
	 * @param record
	 * @return
	 * @throws HandlerException
	 */
	protected abstract RecordIF handleRecord(RecordIF record)
			throws HandlerException;

	public void notifyRecord(RecordIF record) throws HandlerException {
		RecordIF outputRecord = record;
		if(logger.isDebugEnabled())
			logger.debug("HandlerAbstract.notifyRecord()");
		// Cleared so a result left by an earlier handler cannot trigger this handler's conditions.
		outputRecord.setResult(ResultType.UNSET);
		outputRecord.addVisitedHandler(this);
		if(logger.isDebugEnabled())
			logger.debug("Handler :" + getHandlerType() + " - calling handleRecord on self");
		outputRecord = handleRecord(record);
		if (log.isDebugEnabled()) {
		    log.debug(outputRecord.toString());
		}
		// handleRecord may return a different record; the condition check and the condition chain
		// use the original argument, while the successor gets the returned record.
		String resultType = record.getResult().toString();
		if (conditions.containsKey(resultType)) {
			if (log.isInfoEnabled()) {
			    log.info("Condition result [" + resultType + "] has been met.");
			}
			HandlerIF conditionHandler = (HandlerIF) conditions.get(resultType);
			// The condition chain runs before the successor, and its HandlerException propagates,
			// so a failing condition handler keeps the record from reaching the successor.
			conditionHandler.notifyRecord(record);
		}
		// A handler ends the main chain here by setting stop-processing on the record; any matched
		// condition chain has already run by this point.
		if (successor != null && outputRecord.getStopProcessing() == false) {
			successor.notifyRecord(outputRecord);
		}
	}

	public void setSuccessor(HandlerIF successor) {
		this.successor = successor;
	}

	public HandlerIF getSuccessor() {
		return this.successor;
	}

	public HandlerType getHandlerType() {
		return handlerType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.obbetix.datafactory.parser.configuration.ConfigurableIF#configure(org.w3c.dom.Element)
	 */

	public void configure(Element configNode) throws ConfigurationException {
		if(logger.isDebugEnabled())
			logger.debug("HandlerAbstract.configure() ");
			
		// Each Condition maps its onResult text to a nested handler chain; one without Handler
		// elements is skipped. A later Condition with the same onResult replaces an earlier one.
		// Keys are stored exactly as written, but lookup uses ResultType.toString(), so "Deleted"
		// never matches "deleted".
		List conditionList = Configuration
				.getChildNodes(configNode, CONDITION);
		int size = conditionList.size();
		for (int i = 0; i < size; i++) {
			Element conditionElement = (Element) conditionList.get(i);
			String type = conditionElement.getAttribute(ON_RESULT_ATTRIBUTE);
			if (ResultType.isValidType(type)) {
			} else {
			}

			// Handlers inside a Condition form their own chain, kept apart from this handler's
			// successor.
			List handlerNodeList = Configuration.getChildNodes(
					conditionElement, HANDLER);
			if (handlerNodeList.isEmpty()) {
				continue;
			}
			HandlerIF handlerHead = HandlerChainBuilder
					.createHandlerChain(handlerNodeList);
			conditions.put(type, handlerHead);
		}
	}

	/**
	 * 
	 * @param headHandler
	 * @param searchHandlerType
	 * @return
	 */
	public static boolean doSuccessorsContainHandlerType(HandlerIF headHandler,
			HandlerType searchHandlerType) {
		// Walks from the head along getSuccessor links, checking the head too; a null head throws
		// NullPointerException, because the do-while reads it before any null test. Types are
		// compared by identity, which works because HandlerType instances are only the fixed
		// constants.
		boolean contains = false;
		HandlerIF currentHandler = headHandler;
		do {
			if (currentHandler.getHandlerType() == searchHandlerType) {
				contains = true;
				break;
			} else {
				currentHandler = currentHandler.getSuccessor();
			}
		} while (currentHandler != null);
		return contains;
	}

	/**
	 * 
	 * @param headHandler
	 * @return
	 */
	public static boolean isChainTypePersist(HandlerIF headHandler) {
		// A chain counts as persisting if any handler, the head included, is PERSISTANCE or PTT;
		// condition chains hanging off those handlers are not searched.
		boolean isChainTypePersist = false;
		HandlerIF currentHandler = headHandler;
		do {
			if (currentHandler.getHandlerType() == HandlerType.PERSISTANCE
					|| currentHandler.getHandlerType() == HandlerType.PTT) {
				isChainTypePersist = true;
				break;
			} else {
				currentHandler = currentHandler.getSuccessor();
			}
		} while (currentHandler != null);
		return isChainTypePersist;
	}
}
