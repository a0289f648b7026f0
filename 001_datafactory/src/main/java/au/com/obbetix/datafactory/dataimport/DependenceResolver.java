package au.com.obbetix.datafactory.dataimport;

import org.apache.log4j.Logger;

/**
 * Some tasks depend on others, i.e. optimization which needs to wait
 * for the data source tasks to complete. The dependent task waits in
 * resolveDependenceStatus until releaseWaitStatus is called.
 */
public abstract class DependenceResolver {
	private static final Logger LOG = Logger.getLogger(DependenceResolver.class);
	
	private boolean wait;

	protected DependenceResolver(boolean wait) {
		this.wait = wait;
	}

	public synchronized void releaseWaitStatus() {
		wait = false;
		notifyAll();
	}

	protected synchronized void resolveDependenceStatus() {
		// Looping re-checks the flag after every wake-up, so only releaseWaitStatus lets the job
		// proceed.
		while (wait) {
			try {
				LOG.info("\n\n\nJob is dependent on other job(s). Wait()" + this + "\n\n\n");
				wait();
				LOG.info("\n\n\nJob is waking from Wait()" + this + "\n\n\n");
			} catch (InterruptedException e) {
				LOG.error("\n\n\nProcess interrupted" + this + "\n\n\n", e);
				// An interrupt ends the wait even though the flag is still set; the flag of the
				// interrupt is kept for the caller.
				Thread.currentThread().interrupt();
				break;
			}
		}
	}

}
