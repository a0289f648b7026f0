/*
 * Keeps a class logger and a per-instance, initially empty list of GlobalEventListener objects.
 */
package au.com.obbetix.datafactory.common.event;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GlobalEventProcessor {

    private static final Logger LOG = Logger.getLogger( GlobalEventProcessor.class );

    private List<GlobalEventListener> listeners = new ArrayList<GlobalEventListener>();

}
