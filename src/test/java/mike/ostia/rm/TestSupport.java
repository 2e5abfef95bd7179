/*
 * Static helpers that the tests chain together. freshStart resets the backend and the process-wide
 * singletons, the idle helpers drive the main looper while background threads work, and the form
 * helpers click through the real activities and wait on toasts, dialogs or started activities.
 * Each waiting step polls through idleUntil, so a step that never completes fails after ten
 * seconds instead of hanging. The form helpers rely on the activities' own layouts and ids, so
 * they break when those change.
 */
package mike.ostia.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.vending.billing.InAppBilling;
import com.parse.ParseBackend;
import com.parse.ParseException;
import com.parse.ParseUser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import mike.ostia.rm.autostop.AddAnnounceActivity;
import mike.ostia.rm.autostop.AutostopApplication;
import mike.ostia.rm.autostop.LoginActivity;
import mike.ostia.rm.autostop.OfflineActivity;
import mike.ostia.rm.autostop.R;
import mike.ostia.rm.autostop.SignupActivity;
import mike.ostia.rm.autostop.WallActivity;
import mike.ostia.rm.autostop.utils.ParseRegistrationHelper;
import mike.ostia.rm.liveannounce.LiveAnnounceCleanerSingleton;
import mike.ostia.rm.managers.LiveAnnounceManager;

import geonames.GeoNamesServer;

/**
 * Shared steps of the tests: a fresh phone and backend, and the phone's part in running the app
 * (letting background work and the main looper run).
 */
public final class TestSupport {

	/**
	 * The port the GeoNames replacement server listens on; AutostopLauncher starts it on the same
	 * number.
	 */
	public static final int GEONAMES_PORT = 47841;

	private TestSupport() {
	}

	/**
	 * Empties the Parse backend and the app's process-wide caches, so that a test starts as on a
	 * new phone, and makes sure the GeoNames replacement server runs.
	 */
	public static void freshStart() {
		ParseBackend.reset();
		InAppBilling.setPaidForTests(false);
		// Clears the cached live announce and its creation time, which would otherwise survive
		// between tests in the same process.
		AutostopApplication.deleteLiveAnnounce(null);
		// The singletons are reset through reflection, so whatever reads these fields next finds
		// null rather than an instance from an earlier test.
		clearStatic(LiveAnnounceManager.class, "sharedInstance");
		clearStatic(LiveAnnounceCleanerSingleton.class, "sharedInstance");
		GeoNamesServer.start(GEONAMES_PORT);
	}

	/**
	 * Fails the test with AssertionError if the field is missing or cannot be set, for example
	 * after a rename.
	 */
	private static void clearStatic(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the main looper, letting AsyncTasks and other background work go on, until the
	 * condition holds; fails after ten seconds.
	 */
	public static void idleUntil(Callable<Boolean> condition) {
		// The condition is checked after each idle pass and before the deadline, so a condition
		// that becomes true on the last pass still succeeds.
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > deadline) {
					// fail throws AssertionError, which is an Error, so the catch below for
					// Exception does not swallow it.
					fail("condition not reached");
				}
				// The short sleep gives background threads such as AsyncTask workers time to post
				// their results to the looper.
				Thread.sleep(5);
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Lets background work and the main looper run for a while, for steps that must show that
	 * nothing (more) happens.
	 */
	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle pass runs whatever was posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view and returns the text of the toast that follows, waiting for it. */
	public static String toastAfterClick(View view) {
		// Resetting first means an older toast cannot satisfy the wait.
		ShadowToast.reset();
		view.performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The next activity the given one started, waiting for it; fails if none comes.
	 */
	public static Intent nextStartedActivity(final Activity activity) {
		final Intent[] next = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity consumes the intent, so a second call for the same start
				// would wait and fail.
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/**
	 * Signs a new user up on the backend with the credits a new account gets, as the sign-up
	 * form does; the user is then the current user.
	 */
	public static ParseUser signUp(String username, String password) {
		ParseUser user = new ParseUser();
		user.setUsername(username);
		user.setPassword(password);
		user.setEmail(username + "@example.com");
		// The default credits are set before signUp so they are saved with the new account.
		ParseRegistrationHelper.setDefaultUserData(user);
		try {
			user.signUp();
		} catch (ParseException e) {
			throw new AssertionError(e);
		}
		return user;
	}

	/**
	 * Offline Add form: types the name into a place field, taps its check button and picks the
	 * name from GeoNames' places; false if the form said that no place was found.
	 */
	public static boolean checkPlace(Activity form, int fieldId, int checkButtonId, final String name) {
		((EditText) form.findViewById(fieldId)).setText(name);
		// Counting toasts and remembering the last dialog lets the wait tell a new result from an
		// earlier check's result.
		final int toasts = ShadowToast.shownToastCount();
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		form.findViewById(checkButtonId).performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				// The wait ends when the form toasts that no place was found or a new list dialog
				// opens; && binds before ||, so the dialog test is the second alternative.
				return ShadowToast.shownToastCount() > toasts
						|| latest != before && latest.getListView() != null;
			}
		});
		if (ShadowToast.shownToastCount() > toasts) {
			return false;
		}
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The name must match an item exactly as the picker lists it; the list is sorted, so the
		// index is looked up rather than assumed.
		int index = Arrays.asList(shadowOf(picker).getItems()).indexOf(name);
		shadowOf(picker).clickOnItem(index);
		// Runs the click handler that fills the field and stores the picked place.
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Offline Add form: sets the date and then the time through their pickers. */
	public static void setDateAndTime(Activity form, Calendar when) {
		form.findViewById(R.id.bSetDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, as the picker expects.
		date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button fires the date listener, which also warns on an invalid
		// date.
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		form.findViewById(R.id.bSetTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The current user posts an offline announce through the Add form; returns the form. */
	public static Activity postOfflineAnnounce(int userType, String start, String destination,
			Calendar when, String phone) {
		final Activity form = Robolectric.buildActivity(AddAnnounceActivity.class,
				new Intent().putExtra("userType", userType)).setup().get();
		checkPlace(form, R.id.etStartLocation, R.id.bCheckStartLocation, start);
		checkPlace(form, R.id.etLocation, R.id.bCheckDestinationLocation, destination);
		setDateAndTime(form, when);
		((EditText) form.findViewById(R.id.etPhoneNumber)).setText(phone);
		form.findViewById(R.id.bAddAnnounce).performClick();
		// Waits for finish, which the form calls only when the manager reports success; a failed
		// post ends the test after ten seconds.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.isFinishing();
			}
		});
		return form;
	}

	/** Days from now at the given time of day. */
	public static Calendar daysFromNow(int days, int hourOfDay, int minute) {
		Calendar when = Calendar.getInstance();
		// Adding to DAY_OF_MONTH rolls over month and year ends; seconds and milliseconds stay as
		// they are now.
		when.add(Calendar.DAY_OF_MONTH, days);
		when.set(Calendar.HOUR_OF_DAY, hourOfDay);
		when.set(Calendar.MINUTE, minute);
		return when;
	}

	/** The offline screen's wall, once it lists the given number of announces. */
	public static ActivityController<WallActivity> openWall(int userType, final int rows) {
		Activity offline = Robolectric.buildActivity(OfflineActivity.class,
				new Intent().putExtra("userType", userType)).setup().get();
		// The wall is opened by building the activity from the intent the offline screen started,
		// as the system would.
		offline.findViewById(R.id.bWall).performClick();
		ActivityController<WallActivity> wall = Robolectric.buildActivity(WallActivity.class,
				nextStartedActivity(offline)).setup();
		final ListView list = (ListView) wall.get().findViewById(R.id.lvWall);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getChildCount() == rows;
			}
		});
		// After the count is reached, the extra 100 ms and the assertion catch rows that keep
		// arriving.
		idleFor(100);
		assertEquals(rows, list.getChildCount());
		return wall;
	}

	/**
	 * Login form: taps the given sign-up button and types the details into the form it opens.
	 */
	public static SignupActivity fillSignupForm(int signupButtonId, String username, String password,
			String email) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The sign-up screen is built from the intent the login screen starts, so any of its
		// sign-up buttons can be used.
		login.findViewById(signupButtonId).performClick();
		SignupActivity signup = Robolectric.buildActivity(SignupActivity.class,
				nextStartedActivity(login)).setup().get();
		((EditText) signup.findViewById(R.id.etUserSignup)).setText(username);
		((EditText) signup.findViewById(R.id.etPassSignup)).setText(password);
		((EditText) signup.findViewById(R.id.etEmailSignup)).setText(email);
		return signup;
	}
}
