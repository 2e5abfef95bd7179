/*
 * Tests the settings screen opened from the login form's info button. It checks the defaults of
 * the four list preferences, and that a changed destination radius is the one the live match list
 * applies. It also checks the email, rate and tutorial entries and the GPS prompt. Live announces
 * are stored through MyAnnounceHandler and LiveAnnounceHandler, whose callbacks the test waits on,
 * and matches counts the rows LiveAnnouncesActivity shows. List views are measured and laid out by
 * hand, so getChildAt returns rows that can be clicked.
 */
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.parse.ParseGeoPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.dbhandlers.LiveAnnounceHandler;
import mike.ostia.rm.dbhandlers.MyAnnounceHandler;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.objects.LiveCoordinateRoute;
import mike.ostia.rm.objects.UserInfo;

/**
 * The settings screen: its four list preferences, and a chosen value is the one the live
 * code reads; its feedback and about entries.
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
		// Each store callback sets one flag, and the idleUntil below waits for both.
		final boolean[] stored = new boolean[2];
		// Destinations at latitude 45.07 and 45.61 are 0.54 degrees apart, about 60 km at roughly
		// 111 km a degree. That is inside the default 80 km radius and outside 50 km.
		new MyAnnounceHandler(RuntimeEnvironment.getApplication()).addMyAnnounce(
				announce("ann", 1, 45.07), a -> stored[0] = true);
		new LiveAnnounceHandler(RuntimeEnvironment.getApplication()).addLiveAnnounce(
				announce("bob", 0, 45.61), ok -> stored[1] = ok);
		TestSupport.idleUntil(() -> stored[0] && stored[1]);
		// With the default radius bob's announce matches ann's.
		assertEquals(1, matches());

		AutoPreferenceActivity settings = openFromLoginForm();
		Map<String, String> defaults = new HashMap<String, String>();
		defaults.put("searchRadius", "30");
		defaults.put("destinationRadius", "80");
		defaults.put("arrivalRadius", "5000");
		defaults.put("lifetimeAnnounce", "14400000");
		// After the screen opens, the default preferences hold exactly these four string values.
		// lifetimeAnnounce is in milliseconds: 14400000 is four hours.
		assertEquals(defaults, PreferenceManager.getDefaultSharedPreferences(settings).getAll());

		ListPreference radius = (ListPreference) settings.findPreference("destinationRadius");
		tap(settings, "destinationRadius");
		AlertDialog choices = (AlertDialog) radius.getDialog();
		ListView entries = choices.getListView();
		// Without a measure and layout the dialog's list has no children to click.
		entries.measure(0, 0);
		entries.layout(0, 0, 480, 800);
		assertEquals("50 km", radius.getEntries()[1].toString());
		// Position 1 is the 50 km entry, as the assertion above shows.
		entries.performItemClick(entries.getChildAt(1), 1, 1);
		// The preference closes its dialog through a post the host does not run: close it here.
		choices.dismiss();
		TestSupport.idleFor(50);

		// With a 50 km radius, bob's destination about 60 km off no longer matches.
		assertEquals(0, matches());
	}

	private static AutoPreferenceActivity openFromLoginForm() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.bInfo).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(AutoPreferenceActivity.class, open).setup().get();
	}

	/** Taps the settings row of the preference with this key. */
	private static void tap(AutoPreferenceActivity settings, String key) {
		ListView rows = settings.getListView();
		rows.measure(0, 0);
		// A height of 3200 is tall enough for every row to be laid out, so child i is the row at
		// adapter position i.
		rows.layout(0, 0, 480, 3200);
		for (int i = 0; i < rows.getCount(); i++) {
			// Compared by identity: the row item is the very Preference object with this key.
			if (rows.getItemAtPosition(i) == settings.findPreference(key)) {
				rows.performItemClick(rows.getChildAt(i), i, i);
			}
		}
	}

	@Test
	public void theFeedbackAndAboutEntriesSendAnEmailRateTheAppAndShowTheWholeTutorial() {
		TestSupport.signUp("ann", "secret");
		AutoPreferenceActivity settings = openFromLoginForm();
		ShadowActivity shadow = shadowOf(settings);

		tap(settings, "email");
		Intent email = shadow.getNextStartedActivity();
		assertEquals("mailto:feedback@example.com", email.getDataString());
		assertEquals("Autostop feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("Sent from Autostop by ann"));

		tap(settings, "rate");
		assertEquals("market://details?id=mike.ostia.rm.autostop", shadow.getNextStartedActivity().getDataString());

		tap(settings, "tutorial");
		Intent tutorial = shadow.getNextStartedActivity();
		TutorialActivity pages = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
		assertEquals(9, ((ViewPager) pages.findViewById(R.id.view_pager)).getAdapter().getCount());

		// With no market app to open the link, the toast says so.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(settings, "rate");
		assertEquals("Cannot open the market.", ShadowToast.getTextOfLatestToast());
	}

	/** The number of matching announces the live list shows. */
	private static int matches() {
		LiveAnnouncesActivity list = Robolectric.buildActivity(LiveAnnouncesActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lvLiveAnnounces);
		// The adapter is set only after the background load, so null means not loaded yet.
		TestSupport.idleUntil(() -> rows.getAdapter() != null);
		int count = rows.getAdapter().getCount();
		// The map button shows only when there is at least one match.
		assertEquals(count > 0 ? View.VISIBLE : View.GONE, list.findViewById(R.id.bShowMap).getVisibility());
		return count;
	}

	private static LiveAnnounce announce(String user, int userType, double destinationLatitude) {
		// Both test announces share the Milano start and the Torino name; only the destination
		// latitude differs, and the uuid comes from the user name.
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
		// Runs the main-looper work the click posted, before the started activity and finishing
		// state are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(prompt).getNextStartedActivity().getAction());
		assertTrue(prompt.isFinishing());

		GPSSettingsActivity cancelled = Robolectric.buildActivity(GPSSettingsActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel starts nothing but still finishes the prompt.
		assertNull(shadowOf(cancelled).getNextStartedActivity());
		assertTrue(cancelled.isFinishing());
	}
}
