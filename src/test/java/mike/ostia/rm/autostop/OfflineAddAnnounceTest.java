/*
 * Robolectric tests that drive the add-announce form through its three outcomes. In the first, a
 * driver's announce is saved to the driver table and a credit update service is started. In the
 * second, bad input is refused with a toast. In the third, a user with no offline credits is sent
 * to the purchase screen. Each test starts from TestSupport.freshStart and signs a user up. It
 * then builds the activity from an intent carrying a userType extra and clicks buttons. Finally it
 * reads the backend through ParseQuery to see what was stored, polling with TestSupport.idleUntil
 * wherever the save runs in the background.
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.service.ParseBAIUpdateService;

@RunWith(RobolectricTestRunner.class)
public class OfflineAddAnnounceTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	/**
	 * Returns every row of the table, so a test can assert an exact count or that nothing was
	 * stored at all.
	 */
	private static List<ParseObject> stored(String table) throws Exception {
		return new ParseQuery<ParseObject>(table).find();
	}

	/**
	 * Reads the credit counter from the backend, not from the local user object, so it sees what
	 * the update service wrote; get(0) throws if no user has this name.
	 */
	private static int offlineCredits(String username) throws Exception {
		return ParseUser.getQuery().whereEqualTo("username", username).find().get(0)
				.getInt("usr_offline_announces");
	}

	@Test
	public void addSavesTheAnnounceInTheDriversTableAndSpendsOneOfflineCredit() throws Exception {
		TestSupport.signUp("dan", "secret1");
		// userType 1 is the driver side here: the form it opens is titled for drivers and saves
		// into DriverAnnouncesRO.
		Activity offline = Robolectric.buildActivity(OfflineActivity.class,
				new Intent().putExtra("userType", 1)).setup().get();
		offline.findViewById(R.id.bAdd).performClick();
		// The form is built from the intent the offline screen started, so whatever extras that
		// screen passes are the ones the form runs with.
		final Activity form = Robolectric.buildActivity(AddAnnounceActivity.class,
				TestSupport.nextStartedActivity(offline)).setup().get();
		assertEquals(form.getString(R.string.title_add_driver), form.getTitle());

		assertTrue(TestSupport.checkPlace(form, R.id.etStartLocation, R.id.bCheckStartLocation, "Sibiu"));
		assertTrue(TestSupport.checkPlace(form, R.id.etLocation, R.id.bCheckDestinationLocation, "Targu Mures"));
		// One day ahead at 7:45, so the date passes the form's future-date check.
		Calendar when = TestSupport.daysFromNow(1, 7, 45);
		TestSupport.setDateAndTime(form, when);
		((EditText) form.findViewById(R.id.etPhoneNumber)).setText("0722111222");
		form.findViewById(R.id.bAddAnnounce).performClick();
		// The save runs in the background and the form finishes only after it succeeds, so waiting
		// on isFinishing puts the toast and backend checks after the save.
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.isFinishing();
			}
		});
		assertEquals(form.getString(R.string.toast_add_ann_success), ShadowToast.getTextOfLatestToast());

		List<ParseObject> saved = stored("DriverAnnouncesRO");
		assertEquals(1, saved.size());
		ParseObject a = saved.get(0);
		// Joining the fields into one string lets a single assertion show every mismatch. Only the
		// start latitude and destination longitude are compared, and they are the values the place
		// checks stored.
		assertEquals("dan Sibiu 45.7928 Targu Mures 24.5575 0722111222", a.getString("user") + " "
				+ a.getString("startLocationName") + " " + a.getDouble("startLocationLat") + " "
				+ a.getString("destinationName") + " " + a.getDouble("destinationLong") + " "
				+ a.getString("phoneNumber"));
		// Dividing both sides by 60000 compares whole minutes, so the seconds the form keeps from
		// when it opened cannot fail the test.
		assertEquals(when.getTimeInMillis() / 60000, a.getLong("date") / 60000);
		assertTrue(stored("PassengerAnnouncesRO").isEmpty());

		// The phone starts the credit update the form asked for.
		Intent update = shadowOf(form).getNextStartedService();
		// The form hands the spend to a service through the update extra; 2 is the value for an
		// offline announce, while the message test expects 0.
		assertEquals(2, update.getIntExtra("update", -1));
		// Robolectric does not run started services by itself, so the test creates the service
		// with the form's intent and delivers one start command.
		Robolectric.buildService(ParseBAIUpdateService.class, update).create().startCommand(0, 1);
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// One credit below the balance signUp gives, read from the backend once the
				// service's background save lands.
				return offlineCredits("dan") == 49;
			}
		});
	}

	@Test
	public void aMissingPlaceOrARefusedDateIsNotSavedAndTheUserIsTold() throws Exception {
		TestSupport.signUp("pia", "secret2");
		// userType 0 opens the passenger form, whose announces go to PassengerAnnouncesRO.
		Activity form = Robolectric.buildActivity(AddAnnounceActivity.class,
				new Intent().putExtra("userType", 0)).setup().get();
		assertTrue(TestSupport.checkPlace(form, R.id.etLocation, R.id.bCheckDestinationLocation, "Brasov"));
		// Only the destination was checked, so the missing start place stops the save before any
		// date or credit check.
		form.findViewById(R.id.bAddAnnounce).performClick();
		assertEquals(form.getString(R.string.toast_add_ann_err_provide_location), ShadowToast.getTextOfLatestToast());

		// A query of three letters finds nothing.
		assertFalse(TestSupport.checkPlace(form, R.id.etStartLocation, R.id.bCheckStartLocation, "Ias"));
		// A failed start lookup shows the same not-found toast as a failed destination lookup.
		assertEquals(form.getString(R.string.toast_location_no_destination_found), ShadowToast.getTextOfLatestToast());

		// A past date is refused as soon as it is set. The toast is reset before the click, so the
		// second assertion can only pass on a new refusal from the submit.
		TestSupport.setDateAndTime(form, TestSupport.daysFromNow(-1, 10, 0));
		assertEquals(form.getString(R.string.toast_add_ann_err_not_valid_date), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		form.findViewById(R.id.bAddAnnounce).performClick();
		assertEquals(form.getString(R.string.toast_add_ann_err_not_valid_date), ShadowToast.getTextOfLatestToast());

		// Logged out while the credit is checked: the save is refused and the user is told.
		TestSupport.setDateAndTime(form, TestSupport.daysFromNow(1, 10, 0));
		// The full name resolves where the three-letter query did not, so only the login state is
		// left to fail.
		assertTrue(TestSupport.checkPlace(form, R.id.etStartLocation, R.id.bCheckStartLocation, "Iasi"));
		ShadowToast.reset();
		form.findViewById(R.id.bAddAnnounce).performClick();
		// There is no idling between the click and the logout, so the background credit check runs
		// with no current user.
		ParseUser.logOut();
		TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(form.getString(R.string.toast_add_ann_err), ShadowToast.getTextOfLatestToast());

		// Gives any late save time to happen before the test asserts that the form stayed open and
		// nothing was stored.
		TestSupport.idleFor(300);
		assertFalse(form.isFinishing());
		assertTrue(stored("PassengerAnnouncesRO").isEmpty());
	}

	@Test
	public void withNoOfflineCreditLeftThePurchaseQuestionOpensAndNothingIsSaved() throws Exception {
		ParseUser pia = TestSupport.signUp("pia", "secret2");
		// Saved to the backend so that the form's credit check reads zero.
		pia.put("usr_offline_announces", 0);
		pia.save();
		final Activity form = Robolectric.buildActivity(AddAnnounceActivity.class,
				new Intent().putExtra("userType", 0)).setup().get();
		TestSupport.checkPlace(form, R.id.etStartLocation, R.id.bCheckStartLocation, "Iasi");
		TestSupport.checkPlace(form, R.id.etLocation, R.id.bCheckDestinationLocation, "Suceava");
		form.findViewById(R.id.bAddAnnounce).performClick();

		// With no credit, clicking add opens BuyerOpenActivity, with buyer_opener 2, instead of
		// saving.
		Intent buyer = TestSupport.nextStartedActivity(form);
		assertEquals(BuyerOpenActivity.class.getName(), buyer.getComponent().getClassName());
		assertEquals(2, buyer.getIntExtra("buyer_opener", -1));
		// Building the buyer screen is what shows the no-offline-announces dialog whose title is
		// checked next.
		Robolectric.buildActivity(BuyerOpenActivity.class, buyer).setup();
		assertEquals(form.getString(R.string.dialog_title_no_offline_announces),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		TestSupport.idleFor(300);
		assertTrue(stored("PassengerAnnouncesRO").isEmpty());
		// No service was started, so no credit was spent; the backend counter still reads 0.
		assertNull(shadowOf(form).getNextStartedService());
		assertEquals(0, offlineCredits("pia"));
	}
}
