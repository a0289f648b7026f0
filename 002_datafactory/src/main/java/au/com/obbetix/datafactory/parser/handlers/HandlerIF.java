/*
 * Interface for a handler in a chain. A handler reports its type, links to a successor and
 * receives records through notifyRecord. It also offers commit, delete, complete and optimize
 * operations that return an int, plus an afterProcessing hook.
 */
package au.com.obbetix.datafactory.parser.handlers;

import au.com.obbetix.datafactory.parser.configuration.ConfigurableIF;
import au.com.obbetix.datafactory.parser.exceptions.HandlerException;
import au.com.obbetix.datafactory.parser.records.RecordIF;

/**
 * Interface to be implemented by all Handlers
 */
public interface HandlerIF extends ConfigurableIF {
	
	public HandlerType getHandlerType();
	
	public void setSuccessor(HandlerIF successor);

	public HandlerIF getSuccessor();

	public void notifyRecord(RecordIF record) throws HandlerException;
	
	public int commit() throws HandlerException;
	
	public int delete() throws HandlerException;
	
	public int complete() throws HandlerException;
	
	public int optimize() throws HandlerException;
	
	public void afterProcessing() throws HandlerException;

}
