package au.com.obbetix.datafactory.monitor;

/**
 * Marker interface that implemented by classes who want to transfer their
 * collected data togother with monitor object
 * 
 */
public interface IDataExchanger {
}
