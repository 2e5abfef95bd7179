/*
 * Follows adding a live announce from the form, through the position tracker, to the backend
 * update service, with geocoding answered by PlaceGeocoder, whose locality the tests set.
 * openDashboard(1) opens the live part as a driver, so the user's announce lands in
 * LiveDriverAnnounces and the list fetched afterwards holds the passenger announces posted by
 * others. The framework does not run started services here, so the tests take each started intent
 * with nextService and run the service themselves, in the order add, tracker, update service. Each
 * test also checks what must not happen: a failed add writes nothing, and a repeated tap or
 * position makes no second announce.
 */
package mike.ostia.rm.autostop;

import static mike.ostia.rm.autostop.LiveSteps.*;
import static mike.ostia.rm.provider.AutostopContentProvider.CONTENT_URI_LIVE_ANNOUNCES;
import static mike.ostia.rm.provider.AutostopContentProvider.CONTENT_URI_MY_ANNOUNCE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.service.GPSTrackerService;
import mike.ostia.rm.service.ParseBAIUpdateService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveSteps.PlaceGeocoder.class)
public class LiveAddTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	@Test
	public void addUploadsSpendsStoresFetchesTheOtherSideAndSchedulesUpdates() throws Exception {
		TestSupport.signUp("ioana", "secret1");
		post("ioana", 0, 44.45, 26.05, "Bucuresti", "Fagaras", 45.8416, 24.9731);
		TestSupport.signUp("ana", "secret2");
		// The current location name saved with the announce comes from this locality.
		PlaceGeocoder.locality = "Bucuresti";
		Activity dash = openDashboard(1);
		final Activity form = openForm(dash, "Brasov");
		((EditText) form.findViewById(R.id.etTel)).setText("0722123456");
		form.findViewById(R.id.bAddAnnounce).performClick();
		// The add click only starts the tracker service; nothing is uploaded until the test runs
		// that service.
		Intent tracker = nextService();
		assertEquals(form.getString(R.string.label_adding_announce), state(form));
		// The open button stays disabled while an add is in progress, which blocks a second add
		// from the dashboard.
		assertFalse(dash.findViewById(R.id.bOpenLiveAnnounce).isEnabled());
		runTracker(tracker, 44.43, 26.10);
		// The tracker starts the update service in turn, and its intent is handled synchronously
		// here.
		Robolectric.buildIntentService(ParseBAIUpdateService.class, nextService()).create().handleIntent();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both the form to close and the other side's one announce to be stored
				// locally, since the upload and the fetch finish asynchronously.
				return form.isFinishing() && local(CONTENT_URI_LIVE_ANNOUNCES, null).equals("1");
			}
		});

		ParseObject mine = new ParseQuery<ParseObject>("LiveDriverAnnounces").find().get(0);
		assertEquals("ana in Bucuresti to Brasov, 0722123456", mine.getString("username") + " in "
				+ mine.getString("currentLocationName") + " to " + mine.getString("destinationLocationName")
				+ ", " + mine.getString("phoneNumber"));
		assertEquals(44.43, mine.getParseGeoPoint("currentLocationGeopoint").getLatitude(), 0);
		// The destination coordinates come from geocoding the typed place name, not from the
		// current position.
		assertEquals(45.6486, mine.getDouble("destinationLocationLatitude"), 0);
		// The add spent one of the 20 live announce credits a new account starts with, leaving 19.
		assertEquals(19, ParseUser.getCurrentUser().getInt("usr_live_announces"));
		assertEquals(mine.getString("uuid"), local(CONTENT_URI_MY_ANNOUNCE, "uuid"));
		assertEquals("ioana", local(CONTENT_URI_LIVE_ANNOUNCES, "username"));
		// The fetched announce keeps its phone flag as the string "1".
		assertEquals("1", local(CONTENT_URI_LIVE_ANNOUNCES, "has_phone"));
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// The update alarm repeats every 300000 ms and fires the SEND_UPDATE_MESSAGE action.
		assertEquals(300000L, alarm.interval);
		assertEquals("mike.ostia.rm.SEND_UPDATE_MESSAGE", shadowOf(alarm.operation).getSavedIntent().getAction());
		assertTrue(dash.findViewById(R.id.bRemoveLiveAnnounce).isEnabled());
	}

	@Test
	public void anUnknownPlaceLocationOffOrNoCreditStopsTheAdd() throws Exception {
		ParseUser ana = TestSupport.signUp("ana", "secret2");
		final Activity form = openForm(openDashboard(1), "Atlantida");
		form.findViewById(R.id.bAddAnnounce).performClick();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(form.getString(R.string.toast_location_no_destination_found));
			}
		});
		// After the failed geocode the form returns to its no-announce state and stays open for
		// the next attempt.
		assertEquals(form.getString(R.string.label_no_announce), state(form));

		// With location switched off, the tracker, once run, opens the GPS settings screen through
		// the application context rather than through the form.
		shadowOf(locationManager()).setLocationEnabled(false);
		((EditText) form.findViewById(R.id.etDestination)).setText("Brasov");
		form.findViewById(R.id.bAddAnnounce).performClick();
		Robolectric.buildService(GPSTrackerService.class, nextService()).create().startCommand(0, 1);
		assertEquals(GPSSettingsActivity.class.getName(),
				shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		ana.put("usr_live_announces", 0);
		ana.save();
		// With the live announce credit at 0, the add goes straight to the buy question, index 1
		// being the live announce credit; the check below shows that no failed attempt in this
		// test left a backend row.
		form.findViewById(R.id.bAddAnnounce).performClick();
		Intent buyer = TestSupport.nextStartedActivity(form);
		assertEquals(BuyerOpenActivity.class.getName(), buyer.getComponent().getClassName());
		assertEquals(1, buyer.getIntExtra("buyer_opener", 0));
		assertEquals(0, new ParseQuery<ParseObject>("LiveDriverAnnounces").find().size());
	}

	@Test
	public void aSecondTapOrPositionWhileAddingIsDroppedAndALaterAddReplacesMine() throws Exception {
		TestSupport.signUp("ana", "secret2");
		// A position for a new announce while logged out adds nothing and blocks no later add.
		ParseUser.logOut();
		app().sendBroadcast(position(1, 44.43, "Brasov"));
		TestSupport.idleFor(200);
		ParseUser.logIn("ana", "secret2");
		Activity form = openForm(openDashboard(1), "Brasov");
		form.findViewById(R.id.bAddAnnounce).performClick();
		// The second tap lands while the first add is in progress and must start no service: after
		// the first start is consumed, none follows within 300 ms.
		form.findViewById(R.id.bAddAnnounce).performClick();
		nextService();
		TestSupport.idleFor(300);
		assertNull(shadowOf(app()).getNextStartedService());

		app().sendBroadcast(position(1, 44.43, "Brasov"));
		// The Sibiu position arrives while the Brasov one is still being added and is dropped, so
		// the backend ends up with only Brasov.
		app().sendBroadcast(position(1, 44.43, "Sibiu"));
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return local(CONTENT_URI_MY_ANNOUNCE, null).equals("1");
			}
		});
		// The extra idle time lets a wrongly accepted second position show up before the check.
		TestSupport.idleFor(200);
		assertEquals("[Brasov]", destinations());
		// Once the first add is done, a new position replaces the existing announce instead of
		// adding a second one.
		app().sendBroadcast(position(1, 44.43, "Sibiu"));
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return destinations().equals("[Sibiu]");
			}
		});
	}

	private static String destinations() throws Exception {
		StringBuilder all = new StringBuilder();
		for (ParseObject announce : new ParseQuery<ParseObject>("LiveDriverAnnounces").find()) {
			// Joins the destination names as "[a, b]"; with no announces the result is only "]",
			// since the opening bracket is written with the first name.
			all.append(all.length() == 0 ? "[" : ", ").append(announce.getString("destinationLocationName"));
		}
		return all.append("]").toString();
	}

	private static String state(Activity form) {
		return ((TextView) form.findViewById(R.id.etState)).getText().toString();
	}
}
