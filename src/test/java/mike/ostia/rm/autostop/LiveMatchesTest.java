/*
 * Checks which announces of the other side a driver is shown as matches. The driver adds an
 * announce to Brasov, and passenger announces posted beforehand match only if their destination
 * lies within the destination radius around Brasov. rows waits for the list adapter and renders
 * every row as "user to destination, now in current location", so one string comparison checks the
 * whole list. The match notification is tested both ways: it appears after an add that has a match
 * and is removed once an update finds none.
 */
package mike.ostia.rm.autostop;

import static mike.ostia.rm.autostop.LiveSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

import mike.ostia.rm.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LiveMatchesTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	@Test
	public void listShowsTheOtherSideGoingWithinMyDestinationRadiusAndOffersTheMap() throws Exception {
		TestSupport.signUp("ioana", "secret1");
		post("ioana", 0, 44.45, 26.05, "Bucuresti", "Fagaras", 45.8416, 24.9731);
		TestSupport.signUp("maria", "secret3");
		post("maria", 0, 44.45, 26.05, "Bucuresti", "Sibiu", 45.7928, 24.1521);
		TestSupport.signUp("ana", "secret2");
		Activity dash = openDashboard(1);
		add(dash, "Brasov", 44.43, 26.10);

		dash.findViewById(R.id.bOpenLiveList).performClick();
		Activity list = Robolectric.buildActivity(LiveAnnouncesActivity.class,
				TestSupport.nextStartedActivity(dash)).setup().get();
		// Only the Fagaras announce is listed, because the Sibiu one lies outside the radius in
		// use.
		assertEquals("ioana to Fagaras, now in Bucuresti", rows(list));
		assertEquals(View.VISIBLE, list.findViewById(R.id.bShowMap).getVisibility());
		list.findViewById(R.id.bShowMap).performClick();
		assertEquals(LiveMapActivity.class.getName(),
				TestSupport.nextStartedActivity(list).getComponent().getClassName());
	}

	@Test
	public void theDestinationBoxSpansTheRadiusInDegreesOfLatitudeAndOfLongitudeThere() throws Exception {
		// Around Brasov (45.6486, 25.6061) 20 km span 0.1797 degrees of latitude, 0.2570 of longitude.
		TestSupport.signUp("ioana", "secret1");
		// Brasov plus 0.1790 degrees of latitude and 0.2560 of longitude, both within the box, so
		// this corner matches.
		post("ioana", 0, 44.45, 26.05, "Bucuresti", "NE corner", 45.8276, 25.8621);
		// Brasov plus 0.1850 degrees of latitude, beyond the 0.1797 limit, so it is left out.
		post("ioana", 0, 44.45, 26.05, "Bucuresti", "north", 45.8336, 25.6061);
		// 0.2670 degrees of longitude west of Brasov, beyond the 0.2570 limit, so it is left out.
		post("ioana", 0, 44.45, 26.05, "Bucuresti", "west", 45.6486, 25.3391);
		TestSupport.signUp("ana", "secret2");
		// Committed before the dashboard opens, so the search uses a 20 km radius.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("destinationRadius", "20").commit();
		Activity dash = openDashboard(1);
		add(dash, "Brasov", 44.43, 26.10);

		dash.findViewById(R.id.bOpenLiveList).performClick();
		assertEquals("ioana to NE corner, now in Bucuresti", rows(Robolectric.buildActivity(
				LiveAnnouncesActivity.class, TestSupport.nextStartedActivity(dash)).setup().get()));
	}

	@Test
	public void matchesFoundAreNotifiedTheNotificationOpensTheListAndNoMatchesRemoveIt() throws Exception {
		TestSupport.signUp("ioana", "secret1");
		post("ioana", 0, 44.45, 26.05, "Bucuresti", "Fagaras", 45.8416, 24.9731);
		TestSupport.signUp("ana", "secret2");
		add(openDashboard(1), "Brasov", 44.43, 26.10);

		final ShadowNotificationManager notifications =
				shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
		// After an add that has a match, the notification is posted under id 101, and its content
		// intent opens the same list.
		Notification found = notifications.getNotification(101);
		assertEquals("Matching announces found", shadowOf(found).getContentTitle().toString());
		assertEquals("ioana to Fagaras, now in Bucuresti", rows(Robolectric.buildActivity(
				LiveAnnouncesActivity.class, shadowOf(found.contentIntent).getSavedIntent()).setup().get()));

		// Removing the only match and firing the next update must make that update clear the
		// notification.
		new ParseQuery<ParseObject>("LivePassengerAnnounces").find().get(0).deleteEventually();
		fireUpdateAlarm(44.50, 26.00);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return notifications.getNotification(101) == null;
			}
		});
	}

	/** The rows the list shows, once it has loaded. */
	static String rows(Activity list) {
		final ListView view = (ListView) list.findViewById(R.id.lvLiveAnnounces);
		// The adapter is set only after the announces load, so the looper runs until it exists.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view.getAdapter() != null;
			}
		});
		StringBuilder rows = new StringBuilder();
		// Rows are joined with "; ", and an empty list gives an empty string.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			View row = view.getAdapter().getView(i, null, view);
			rows.append(i > 0 ? "; " : "").append(text(row, R.id.tvUsername)).append(" to ")
					.append(text(row, R.id.tvDestination)).append(", now in ").append(text(row, R.id.tvCurrentLocation));
		}
		return rows.toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
