/*
 * Tests the offline wall, the list of other users' trips. It covers what a passenger sees and the
 * details opened by a tap, and which announces are left out. It also covers the five-minute local
 * copy and the way a new announce bypasses it, and the no-network message on resume. Backend rows
 * are edited directly through ParseQuery to stand for changes made elsewhere. firstRow renders the
 * first row as "user: from - to".
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import mike.ostia.rm.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class OfflineWallTest {

	/**
	 * The userType values passed to TestSupport for each side.
	 */
	private static final int PASSENGER = 0;
	private static final int DRIVER = 1;

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	private static String firstRow(WallActivity wall) {
		// Only the first child is read, so each test arranges for the expected trip to be row 0.
		View row = ((ListView) wall.findViewById(R.id.lvWall)).getChildAt(0);
		return text(row, R.id.tvUser) + ": " + text(row, R.id.tvFrom) + " - " + text(row, R.id.tvTo);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static ParseObject backendAnnounce(String user) throws Exception {
		// Takes the first driver announce of this user; each user posts at most one driver
		// announce in these tests.
		return new ParseQuery<ParseObject>("DriverAnnouncesRO").whereEqualTo("user", user).find().get(0);
	}

	@Test
	public void aPassengersWallListsADriversAnnounceAndATapOpensItsDetails() {
		TestSupport.signUp("dan", "secret1");
		Calendar when = TestSupport.daysFromNow(1, 7, 45);
		TestSupport.postOfflineAnnounce(DRIVER, "Sibiu", "Brasov", when, "0722111222");
		TestSupport.signUp("pia", "secret2");

		WallActivity wall = TestSupport.openWall(PASSENGER, 1).get();
		View row = ((ListView) wall.findViewById(R.id.lvWall)).getChildAt(0);
		assertEquals("dan: Sibiu - Brasov", firstRow(wall));
		// The date column shows two-digit month, day and year separated by slashes.
		assertEquals(String.format("%1$tm/%1$td/%1$ty", when), text(row, R.id.tvDate));

		((ListView) wall.findViewById(R.id.lvWall)).performItemClick(row, 0, 0);
		Intent details = shadowOf(wall).getNextStartedActivity();
		assertEquals(OfflineAnDialogActivity.class.getName(), details.getComponent().getClassName());
	}

	@Test
	public void theWallLeavesOutTheUsersOwnTheSameSidesAndOlderAnnounces() throws Exception {
		Calendar tomorrow = TestSupport.daysFromNow(1, 9, 0);
		TestSupport.signUp("dan", "secret1");
		TestSupport.postOfflineAnnounce(DRIVER, "Sibiu", "Brasov", tomorrow, "0722111222");
		TestSupport.signUp("ed", "secret3");
		TestSupport.postOfflineAnnounce(DRIVER, "Arad", "Deva", tomorrow, "");
		// Ed also posts as a passenger, which is the same side as pia's passenger wall.
		TestSupport.postOfflineAnnounce(PASSENGER, "Iasi", "Bacau", tomorrow, "");
		TestSupport.signUp("pia", "secret2");
		// Pia's own driver trip is posted under her account, so it must not appear on her wall.
		TestSupport.postOfflineAnnounce(DRIVER, "Oradea", "Zalau", tomorrow, "");
		// Time passes: ed's trip is now six hours old.
		ParseObject old = backendAnnounce("ed");
		// 6 * 3600000L is 21,600,000 ms, six hours before now; the L keeps the product in long
		// arithmetic.
		old.put("date", System.currentTimeMillis() - 6 * 3600000L);
		old.save();

		// Dan's trip is the first row, ahead of pia's own trip, ed's passenger trip and ed's
		// six-hour-old trip.
		assertEquals("dan: Sibiu - Brasov", firstRow(TestSupport.openWall(PASSENGER, 1).get()));
	}

	@Test
	public void withinFiveMinutesTheWallReadsTheLocalCopyUnlessTheUserAddedAnAnnounce() throws Exception {
		TestSupport.signUp("dan", "secret1");
		TestSupport.postOfflineAnnounce(DRIVER, "Sibiu", "Brasov", TestSupport.daysFromNow(1, 7, 45), "");
		TestSupport.signUp("pia", "secret2");
		// The first open fetches from the backend and stores the local copy along with the time it
		// was taken.
		TestSupport.openWall(PASSENGER, 1).pause().stop().destroy();

		// Dan changes his trip on the backend.
		changeDansDestination("Fagaras");
		ActivityController<WallActivity> wall = TestSupport.openWall(PASSENGER, 1);
		// The backend change is not shown, because the open falls within five minutes of the
		// stored copy.
		assertEquals("dan: Sibiu - Brasov", firstRow(wall.get()));
		wall.pause().stop().destroy();

		// Five minutes pass.
		SharedPreferences data = wall.get().getSharedPreferences("datadetails", Context.MODE_PRIVATE);
		data.edit().putLong("lastmodified", data.getLong("lastmodified", 0) - 300000L).commit();
		assertEquals("dan: Sibiu - Fagaras", firstRow(TestSupport.openWall(PASSENGER, 1).get()));

		changeDansDestination("Deva");
		// Pia adding her own announce makes the next open fetch again even though the copy is
		// fresh, so Deva appears.
		TestSupport.postOfflineAnnounce(PASSENGER, "Sibiu", "Deva", TestSupport.daysFromNow(1, 7, 0), "");
		assertEquals("dan: Sibiu - Deva", firstRow(TestSupport.openWall(PASSENGER, 1).get()));
	}

	private static void changeDansDestination(String destination) throws Exception {
		ParseObject announce = backendAnnounce("dan");
		announce.put("destinationName", destination);
		announce.save();
	}

	@Test
	public void withoutNetworkOnResumeTheWallSaysSoAndListsNothing() {
		TestSupport.signUp("dan", "secret1");
		TestSupport.postOfflineAnnounce(DRIVER, "Sibiu", "Brasov", TestSupport.daysFromNow(1, 7, 45), "");
		TestSupport.signUp("pia", "secret2");
		// Paused first so the network can be removed before onResume runs.
		ActivityController<WallActivity> wall = TestSupport.openWall(PASSENGER, 1).pause();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how Robolectric stands for no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		wall.resume();
		assertEquals(wall.get().getString(R.string.toast_err_network_error), ShadowToast.getTextOfLatestToast());
		// getCount reads the adapter, so this shows the list is empty, not just unlaid.
		assertEquals(0, ((ListView) wall.get().findViewById(R.id.lvWall)).getCount());
	}
}
