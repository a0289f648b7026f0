package au.com.obbetix.datafactory.parser.notifiers;

import au.com.obbetix.datafactory.parser.configuration.ConfigurableIF;
import au.com.obbetix.datafactory.parser.exceptions.HandlerException;
import au.com.obbetix.datafactory.parser.handlers.HandlerIF;

/**
 * A RecordProcessor implements this interface to receive notifications of the each
 * processed record that has been emitted by a parser.
 */

public interface RecordNotifierIF extends ConfigurableIF {

    /**
     * Returns the name
     * @return String
     */
    public String getName();

    /**
     * Fires a record event to the attached handlers, passing the given record string
     * which will be encoded to it's appopriate record subtype implementation of RecordIF
     * @param recordStr
     * @throws HandlerException
     */
    public void fireRecordEvent(String recordStr) throws HandlerException;

    /**
     * Sets the processing level of the handlers that this notifer will notify.
     *
     * @param level
     */
    public void setLevel(int level);

    /**
     * Returns the head handler state, this is the head of the handler chain that this notifier will
     * notify with an initial event
     * @return HandlerIF
     */
    public HandlerIF getHandler();


}
