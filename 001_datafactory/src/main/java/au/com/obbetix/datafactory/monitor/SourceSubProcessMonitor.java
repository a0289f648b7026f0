/*
 * Sub-process monitor that adds nothing to StateData beyond a fixed serialVersionUID.
 */
package au.com.obbetix.datafactory.monitor;

public class SourceSubProcessMonitor extends StateData {
	private static final long serialVersionUID = 1L;
}
