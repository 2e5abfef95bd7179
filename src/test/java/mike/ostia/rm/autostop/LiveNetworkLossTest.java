/*
 * Checks how the live-announce cleaner reacts when the network is lost and regained on a
 * Robolectric phone. The test switches the shadow ConnectivityManager's active network and sends
 * the connectivity broadcast. It finds the cleaner thread by scanning every thread's stack and
 * wakes it once per simulated check. The first half shows that a regained network stops the
 * cleaner and keeps the local announce. The second half shows that 24 checks after a fresh loss
 * remove the announce from the backend and from the local table. stopCleaner runs after each test
 * so no cleaner thread outlives it.
 */
package mike.ostia.rm.autostop;

import static mike.ostia.rm.autostop.LiveSteps.*;
import static mike.ostia.rm.provider.AutostopContentProvider.CONTENT_URI_MY_ANNOUNCE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.liveannounce.LiveAnnounceCleanerSingleton;

/**
 * The cleaner sleeps 2 minutes per check on AsyncTask's serial executor, blocking every later
 * AsyncTask meanwhile: the test wakes it (each wake ends one check) instead of waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveNetworkLossTest {

	/**
	 * The application's ConnectivityManager; its shadow decides which network counts as active.
	 */
	private ConnectivityManager connectivity;

	@Before
	public void setUp() {
		TestSupport.freshStart();
		connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@After
	public void stopCleaner() throws InterruptedException {
		// Stops the cleaner, then keeps interrupting any thread that still has a cleaner frame, 5
		// ms apart, until none is left.
		LiveAnnounceCleanerSingleton.getSharedInstance(app()).killCleaner();
		for (Thread cleaner = cleaner(); cleaner != null; cleaner = cleaner()) {
			cleaner.interrupt();
			Thread.sleep(5);
		}
	}

	@Test
	public void losingTheNetworkStartsTheCleanerRegainingStopsItAndLongEnoughEndsTheAnnounce() throws Exception {
		TestSupport.signUp("ioana", "secret1");
		final Activity dash = openDashboard(0);
		add(dash, "Fagaras", 44.43, 26.10);
		// The default active network is kept here so it can be restored after the loss.
		NetworkInfo network = connectivity.getActiveNetworkInfo();

		// One check runs with no network, the network comes back, then one more check runs; after
		// that the cleaner thread must be gone.
		network(null);
		wakeCleaner(1);
		network(network);
		wakeCleaner(1);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cleaner() == null;
			}
		});
		// Row count "1": the user's own announce is still stored locally.
		assertEquals("1", local(CONTENT_URI_MY_ANNOUNCE, null));

		// Regained and lost again while the check sleeps: the cleaner goes on, counting from then.
		network(null);
		wakeCleaner(1);
		network(network);
		network(null);
		// 23 checks after the second loss leave the announce on the backend; the 24th check at the
		// next step removes it.
		wakeCleaner(23);
		assertEquals(1, new ParseQuery<ParseObject>("LivePassengerAnnounces").find().size());
		wakeCleaner(1);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The dashboard re-enables the open button once the user has no announce left.
				return dash.findViewById(R.id.bOpenLiveAnnounce).isEnabled();
			}
		});
		assertEquals(0, new ParseQuery<ParseObject>("LivePassengerAnnounces").find().size());
		assertEquals("0", local(CONTENT_URI_MY_ANNOUNCE, null));
	}

	/**
	 * A null active network means no network; the main looper is idled so the connectivity
	 * receivers have run before this returns.
	 */
	private void network(NetworkInfo active) {
		shadowOf(connectivity).setActiveNetworkInfo(active);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Wakes the running cleaner from its sleep the given number of times, as that many checks. */
	private static void wakeCleaner(int times) {
		for (int i = 0; i < times; i++) {
			// One-element array so the anonymous Callable can hand the found thread back out.
			final Thread[] cleaner = new Thread[1];
			TestSupport.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					cleaner[0] = cleaner();
					return cleaner[0] != null;
				}
			});
			cleaner[0].interrupt();
			// Thread.sleep clears the interrupt flag when it throws, so a cleared flag shows this
			// check has taken the wake; without this wait the next interrupt could land in the
			// same sleep.
			TestSupport.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return !cleaner[0].isInterrupted();
				}
			});
		}
	}

	/** The thread running a cleaner check, or null. */
	private static Thread cleaner() {
		// Returns the first thread with any frame whose class name ends in
		// LiveAnnounceCleanerAsync, or null when no such thread exists.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().endsWith("LiveAnnounceCleanerAsync")) {
					return thread.getKey();
				}
			}
		}
		return null;
	}
}
