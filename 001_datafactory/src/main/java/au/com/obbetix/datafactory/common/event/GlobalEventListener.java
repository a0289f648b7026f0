/*
 * Callback contract: implementers stop all processes they run when called.
 */
package au.com.obbetix.datafactory.common.event;

public interface GlobalEventListener {

    public abstract void cancelAllProcesses();

}
