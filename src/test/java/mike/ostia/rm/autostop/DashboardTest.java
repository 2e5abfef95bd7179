/*
 * Checks the dashboard for the user signed up in setUp. storedChannels reads the push channels
 * saved on the first installation object, myAnnounceRows counts the rows in the own-announce
 * table, and opened taps a button and returns the intent that tap started. The first test moves
 * the role gauge across screen recreation and reads the "userType" extra each part is opened with:
 * 1 goes with the driver title and 0 with the passenger title. The second test builds all the
 * state a live announce leaves behind, then logs out from the menu and checks that every piece of
 * it is gone.
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.managers.MyLiveAnnounceLifecycleManager;
import mike.ostia.rm.provider.AutostopContentProvider;

/** The dashboard: role, the parts it opens, the push channel, the menu and log-out. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.freshStart();
		TestSupport.signUp("fred", "pw123");
	}

	private static Object storedChannels() throws ParseException {
		// Takes the first installation; after a fresh start the test expects it to be subscribed
		// to a channel named after the signed-up user.
		return new ParseQuery<ParseObject>("_Installation").find().get(0).get("channels");
	}

	private int myAnnounceRows() {
		// An empty projection is enough because only the row count is read; the cursor is closed
		// afterwards so the provider is not left holding it.
		Cursor rows = context.getContentResolver().query(AutostopContentProvider.CONTENT_URI_MY_ANNOUNCE,
				new String[] {}, null, null, null);
		int count = rows.getCount();
		rows.close();
		return count;
	}

	private static Intent opened(DashboardActivity dashboard, int button) {
		dashboard.findViewById(button).performClick();
		// Returns null if the click opened nothing, which makes the caller's getComponent or
		// getIntExtra fail.
		return shadowOf(dashboard).getNextStartedActivity();
	}

	@Test
	public void theGaugePicksTheRoleThatTheLiveAndOfflinePartsOpenWith() throws ParseException {
		ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
		DashboardActivity dashboard = controller.get();
		assertEquals(Arrays.asList("fred"), storedChannels());
		// Each role is kept when the screen is recreated (e.g. turned).
		dashboard = controller.recreate().get();
		assertEquals(dashboard.getString(R.string.label_i_am_driver), dashboard.getTitle());
		// Before any tap the gauge stands on driver, and the live part opens with userType 1.
		assertEquals(1, opened(dashboard, R.id.bLive).getIntExtra("userType", -1));

		dashboard.findViewById(R.id.ivPassenger).performClick();
		assertEquals(dashboard.getString(R.string.label_i_am_passenger), dashboard.getTitle());
		dashboard = controller.recreate().get();
		assertEquals(dashboard.getString(R.string.label_i_am_passenger), dashboard.getTitle());
		// The gauge image keeps its selected state through recreation, not just the title.
		assertTrue(dashboard.findViewById(R.id.ivPassenger).isSelected());

		Intent live = opened(dashboard, R.id.bLive);
		assertEquals(LiveDashboardActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(0, live.getIntExtra("userType", -1));
		Intent offline = opened(dashboard, R.id.bOffline);
		assertEquals(OfflineActivity.class.getName(), offline.getComponent().getClassName());
		assertEquals(0, offline.getIntExtra("userType", -1));
		assertEquals(MessageActivity.class.getName(),
				opened(dashboard, R.id.bMyMessages).getComponent().getClassName());
	}

	@Test
	public void logOutCancelsTheLiveAnnounceEmptiesTheChannelsAndReturnsToTheLoginForm() throws ParseException {
		// A live announce as the live part leaves it: on the backend, cached, stored, its updates scheduled.
		ParseObject announce = new ParseObject("LiveDriverAnnounces");
		announce.put("username", "fred");
		announce.put("uuid", "fred-1");
		announce.put("currentLocationGeopoint", new ParseGeoPoint(45.8, 24.15));
		announce.put("optionalLocations", "");
		// Saved synchronously so the backend row exists before log-out is expected to delete it.
		announce.save();
		AutostopApplication.setLiveAnnounce(announce);
		context.getContentResolver().insert(AutostopContentProvider.CONTENT_URI_MY_ANNOUNCE,
				LiveAnnounce.convertParseAnnounceToContentValues(announce));
		new MyLiveAnnounceLifecycleManager(context, 1).updateLiveAnnounce();
		final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Waiting for the update alarm to exist means the later null check proves that log-out
		// cancelled it.
		TestSupport.idleUntil(() -> shadowOf(alarms).getNextScheduledAlarm() != null);

		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		Menu menu = new RoboMenu(dashboard);
		// The menu is built by hand on a RoboMenu so its items can be read and selected directly.
		dashboard.onCreateOptionsMenu(menu);
		// The log-out item carries the current username in its title.
		assertEquals("Log out (fred)", menu.findItem(R.id.iLogOut).getTitle().toString());
		dashboard.onOptionsItemSelected(menu.findItem(R.id.iLogOut));

		assertEquals(LoginActivity.class.getName(),
				TestSupport.nextStartedActivity(dashboard).getComponent().getClassName());
		assertTrue(dashboard.isFinishing());
		assertNull(ParseUser.getCurrentUser());
		assertEquals(Arrays.asList(), storedChannels());
		// The backend deletion and the provider delete both run asynchronously, so each is awaited
		// rather than asserted at once.
		TestSupport.idleUntil(() -> new ParseQuery<ParseObject>("LiveDriverAnnounces").find().isEmpty());
		TestSupport.idleUntil(() -> myAnnounceRows() == 0);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertNull(AutostopApplication.getLiveAnnounce());
		// Reading with a default of true means a false result proves that log-out wrote the flag.
		assertFalse(context.getSharedPreferences("userdetails", 0).getBoolean("autologin", true));
	}
}
