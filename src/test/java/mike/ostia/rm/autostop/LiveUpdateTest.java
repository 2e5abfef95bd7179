/*
 * Tests how the user's own live announce is updated after it has been added. Each test starts with
 * ana, user type 1, and an announce to Brasov added from a fix at 44.43, 26.10. The shadowed
 * geocoder names the locality. Updates go through the scheduled alarm and the tracker. A finished
 * update shows up as a new MY_STATUS broadcast, and results are read from the LiveDriverAnnounces
 * backend class and the local provider. assertCancelled is the common end state: no local row, the
 * open button enabled, no backend row and no alarm.
 */
package mike.ostia.rm.autostop;

import static mike.ostia.rm.autostop.LiveSteps.*;
import static mike.ostia.rm.provider.AutostopContentProvider.CONTENT_URI_LIVE_ANNOUNCES;
import static mike.ostia.rm.provider.AutostopContentProvider.CONTENT_URI_MY_ANNOUNCE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.concurrent.Callable;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.managers.LiveAnnounceManager;
import mike.ostia.rm.objects.LiveUpdateData;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveSteps.PlaceGeocoder.class)
public class LiveUpdateTest {

	/**
	 * Kept for the remove click and for assertCancelled's button check.
	 */
	private Activity dash;

	@Before
	public void setUp() {
		TestSupport.freshStart();
		TestSupport.signUp("ana", "secret2");
		// Set before add so the first fix is named Bucuresti; tests change it before later fixes.
		PlaceGeocoder.locality = "Bucuresti";
		dash = openDashboard(1);
		add(dash, "Brasov", 44.43, 26.10);
	}

	@Test
	public void theAlarmUpdatesPositionAndNameOnTheBackendAndLocallyAndFetchesTheOthersAgain() throws Exception {
		// Another user's announce on the backend, so a refetch after the update can be seen
		// locally.
		post("ioana", 0, 44.90, 26.00, "Ploiesti", "Fagaras", 45.8416, 24.9731);
		PlaceGeocoder.locality = "Ploiesti";
		// The alarm starts the tracker as an update (modifier 2), not as a new announce.
		alarms().peekNextScheduledAlarm().operation.send();
		Intent tracker = nextService();
		assertEquals(2, tracker.getIntExtra("announceModifier", 0));
		runTracker(tracker, 44.94, 26.02);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "ioana".equals(local(CONTENT_URI_LIVE_ANNOUNCES, "username"));
			}
		});

		ParseObject mine = new ParseQuery<ParseObject>("LiveDriverAnnounces").find().get(0);
		assertEquals("Ploiesti 44.94", mine.getString("currentLocationName") + " "
				+ mine.getParseGeoPoint("currentLocationGeopoint").getLatitude());
		// Both the backend and the local row must carry the new locality and the new latitude.
		assertEquals("Ploiesti 44.94", local(CONTENT_URI_MY_ANNOUNCE, "start_location") + " "
				+ local(CONTENT_URI_MY_ANNOUNCE, "start_y"));
		// Still exactly one alarm after the update: it is not scheduled a second time.
		assertEquals(1, alarms().getScheduledAlarms().size());
	}

	@Test
	public void arrivingWithinTheArrivalRadiusCancelsTheAnnounce() throws Exception {
		// Brasov is at 45.6486, 25.6061: 0.0495 degrees north is 5.5 km away, 0.0405 is 4.5 km.
		update(45.6981, 25.6061);
		// At 5.5 km the announce survives; the 4.5 km fix below cancels it, so the arrival radius
		// lies between the two.
		assertEquals("1", local(CONTENT_URI_MY_ANNOUNCE, null));
		fireUpdateAlarm(45.6891, 25.6061);
		assertCancelled();
	}

	@Test
	public void anUpdateCancelsAnAnnounceOlderThanItsLifetime() throws Exception {
		// The lifetime is in milliseconds as text: 3600000 is 60 minutes, so an announce 50
		// minutes old survives and one 70 minutes old is cancelled.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("lifetimeAnnounce", "3600000").commit();
		AutostopApplication.setLiveAnnounceDateCreated(System.currentTimeMillis() - 50 * 60000);
		update(44.50, 26.00);
		assertEquals("1", local(CONTENT_URI_MY_ANNOUNCE, null));
		AutostopApplication.setLiveAnnounceDateCreated(System.currentTimeMillis() - 70 * 60000);
		fireUpdateAlarm(44.60, 25.90);
		assertCancelled();
	}

	@Test
	public void aPositionArrivingWhileAnUpdateRunsIsDroppedAndTheNextOneGoesThrough() throws Exception {
		final int updates = broadcasts(MY_STATUS);
		// The two positions are sent back to back, so the second arrives while the first update
		// still runs.
		app().sendBroadcast(position(2, 44.50, "Brasov"));
		app().sendBroadcast(position(2, 44.60, "Brasov"));
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return broadcasts(MY_STATUS) > updates;
			}
		});
		TestSupport.idleFor(300);
		// After 300 ms more only one MY_STATUS broadcast has come, and the backend holds the first
		// latitude, 44.50: the second position was dropped.
		assertEquals(updates + 1, broadcasts(MY_STATUS));
		assertEquals(44.50, backendLatitude(), 0);
		// A later update at 44.70 still goes through, so dropping one position does not block the
		// ones after it.
		update(44.70, 26.00);
		assertEquals(44.70, backendLatitude(), 0);
	}

	@Test
	public void anUpdateThatFindsNoAnnounceLeavesTheNextOnesFree() throws Exception {
		dash.findViewById(R.id.bRemoveLiveAnnounce).performClick();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return local(CONTENT_URI_MY_ANNOUNCE, null).equals("0");
			}
		});
		// Runs an update while no announce exists; the idle lets it finish before a new announce
		// is added and updated.
		LiveAnnounceManager.getSharedInstance(app()).updateMyLiveAnnounce(
				new LiveUpdateData(new Date(), "Ploiesti", new ParseGeoPoint(44.5, 26.0)), null);
		TestSupport.idleFor(200);
		add(dash, "Brasov", 44.43, 26.10);
		update(44.70, 26.00);
		assertEquals(44.70, backendLatitude(), 0);
	}

	/** An update from the alarm with a fix at lat/lng, once it is stored and checked. */
	private static void update(double lat, double lng) throws Exception {
		final int updates = broadcasts(MY_STATUS);
		fireUpdateAlarm(lat, lng);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return broadcasts(MY_STATUS) > updates;
			}
		});
		// The extra 200 ms lets the work that follows the broadcast finish before the caller
		// asserts.
		TestSupport.idleFor(200);
	}

	private static double backendLatitude() throws Exception {
		// Reads the first backend row; each test has only ana's announce in this class.
		return new ParseQuery<ParseObject>("LiveDriverAnnounces").find().get(0)
				.getParseGeoPoint("currentLocationGeopoint").getLatitude();
	}

	private void assertCancelled() throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return local(CONTENT_URI_MY_ANNOUNCE, null).equals("0")
						&& dash.findViewById(R.id.bOpenLiveAnnounce).isEnabled();
			}
		});
		assertEquals(0, new ParseQuery<ParseObject>("LiveDriverAnnounces").find().size());
		// Cancelling also clears the scheduled update alarm.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}
}
