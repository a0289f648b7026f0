/*
 * Drives SolrJSenderManager against core URLs with nothing behind them. The first test counts
 * error events from two managers through a CountDownLatch, then runs commitAll over the pool. The
 * second test calls SenderFactory.finishAll and joinAll repeatedly under a timeout.
 */
package au.com.obbetix.datafactory.sender;

import static org.junit.jupiter.api.Assertions.assertTrue;

import au.com.obbetix.datafactory.data.IRecord;
import au.com.obbetix.datafactory.monitor.event.EventListener;
import au.com.obbetix.datafactory.testsupport.TestRecord;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Sender managers for Solr cores that do not exist.
 */
class SolrJSenderManagerTest {

	@Test
	void failedPackagesReportTheirErrorAndCommitAllGoesOnPastFailedManagers() throws Exception {
		// One count per missing core; each error event takes one off.
		CountDownLatch errors = new CountDownLatch(2);
		EventListener listener = new EventListener() {
			@Override
			public void fireCompleteEvent() {
			}

			@Override
			public void fireErrorEvent(String message) {
				errors.countDown();
			}
		};
		for (String core : new String[] { "nocore1", "nocore2" }) {
			// Each URL gets its own manager, and each receives one package with a single empty
			// TestRecord, which cannot reach its core.
			SolrJSenderManager.getManager("http://localhost:8983/solr/" + core)
					.send(new IRecordPackage("NOCORE", List.<IRecord>of(new TestRecord()), listener));
		}

		// Fails unless both error events arrive within 30 seconds.
		assertTrue(errors.await(30, TimeUnit.SECONDS));
		// each failed manager leaves the pool while the pool is walked
		SolrJSenderManager.commitAll();
	}

	@Test
	@Timeout(60)
	void finishingAgainAndAgainNeverWaitsOnAnEndedManager() throws Exception {
		// Creates a manager so finishAll has one to end.
		SolrJSenderManager.getManager("http://localhost:8983/solr/unused");
		// Eight rounds of finish then join. The 60-second timeout fails the test if a later round
		// waits on a manager that an earlier round already ended.
		for (int i = 0; i < 8; i++) {
			SenderFactory.finishAll(false);
			SenderFactory.joinAll();
		}
	}
}
