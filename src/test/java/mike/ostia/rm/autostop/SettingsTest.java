package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.parse.ParseGeoPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.dbhandlers.LiveAnnounceHandler;
import mike.ostia.rm.dbhandlers.MyAnnounceHandler;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.objects.LiveCoordinateRoute;
import mike.ostia.rm.objects.UserInfo;

/**
 * Job 11, the settings screen: its four list preferences, and a chosen value is the one the live
 * code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	@Test
	public void aDestinationRadiusChosenInTheSettingsIsTheOneTheMatchListUses() {
		// A driver going to Torino; a passenger going 60 km north of Torino.
		TestSupport.signUp("ann", "secret");
		final boolean[] stored = new boolean[2];
		new MyAnnounceHandler(RuntimeEnvironment.getApplication()).addMyAnnounce(
				announce("ann", 1, 45.07), a -> stored[0] = true);
		new LiveAnnounceHandler(RuntimeEnvironment.getApplication()).addLiveAnnounce(
				announce("bob", 0, 45.61), ok -> stored[1] = ok);
		TestSupport.idleUntil(() -> stored[0] && stored[1]);
		assertEquals(1, matches());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.bInfo).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		AutoPreferenceActivity settings = Robolectric.buildActivity(AutoPreferenceActivity.class, open).setup().get();
		Map<String, String> defaults = new HashMap<String, String>();
		defaults.put("searchRadius", "30");
		defaults.put("destinationRadius", "80");
		defaults.put("arrivalRadius", "5000");
		defaults.put("lifetimeAnnounce", "14400000");
		assertEquals(defaults, PreferenceManager.getDefaultSharedPreferences(settings).getAll());

		ListView rows = settings.getListView();
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 1600);
		ListPreference radius = (ListPreference) settings.findPreference("destinationRadius");
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItemAtPosition(i) == radius) {
				rows.performItemClick(rows.getChildAt(i), i, i);
			}
		}
		AlertDialog choices = (AlertDialog) radius.getDialog();
		ListView entries = choices.getListView();
		entries.measure(0, 0);
		entries.layout(0, 0, 480, 800);
		assertEquals("50 km", radius.getEntries()[1].toString());
		entries.performItemClick(entries.getChildAt(1), 1, 1);
		// The preference closes its dialog through a post the host does not run: close it here.
		choices.dismiss();
		TestSupport.idleFor(50);

		assertEquals(0, matches());
	}

	/** The number of matching announces the live list shows. */
	private static int matches() {
		LiveAnnouncesActivity list = Robolectric.buildActivity(LiveAnnouncesActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lvLiveAnnounces);
		TestSupport.idleUntil(() -> rows.getAdapter() != null);
		int count = rows.getAdapter().getCount();
		assertEquals(count > 0 ? View.VISIBLE : View.GONE, list.findViewById(R.id.bShowMap).getVisibility());
		return count;
	}

	private static LiveAnnounce announce(String user, int userType, double destinationLatitude) {
		LiveAnnounce announce = new LiveAnnounce(new UserInfo(user), user + "-uuid", userType,
				System.currentTimeMillis(), new LiveCoordinateRoute("Milano", "Torino"));
		announce.getRoute().shouldHaveStartLocationCoordinates(new ParseGeoPoint(45.46, 9.19));
		announce.getRoute().shouldHaveDestinationCoordinates(new ParseGeoPoint(destinationLatitude, 7.69));
		return announce;
	}

	@Test
	public void theGpsPromptOpensTheLocationSettingsOnYesAndJustClosesOnCancel() {
		GPSSettingsActivity prompt = Robolectric.buildActivity(GPSSettingsActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(prompt.getString(R.string.dialog_title_gsp_not_set), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(prompt).getNextStartedActivity().getAction());
		assertTrue(prompt.isFinishing());

		GPSSettingsActivity cancelled = Robolectric.buildActivity(GPSSettingsActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(cancelled).getNextStartedActivity());
		assertTrue(cancelled.isFinishing());
	}
}
