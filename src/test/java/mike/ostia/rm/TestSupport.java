package mike.ostia.rm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBilling;
import com.parse.ParseBackend;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import mike.ostia.rm.autostop.AutostopApplication;
import mike.ostia.rm.autostop.utils.ParseRegistrationHelper;
import mike.ostia.rm.liveannounce.LiveAnnounceCleanerSingleton;
import mike.ostia.rm.managers.LiveAnnounceManager;

import geonames.GeoNamesServer;

/**
 * Shared steps of the tests: a fresh phone and backend, and the phone's part in running the app
 * (letting background work and the main looper run).
 */
public final class TestSupport {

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
		AutostopApplication.deleteLiveAnnounce(null);
		clearStatic(LiveAnnounceManager.class, "sharedInstance");
		clearStatic(LiveAnnounceCleanerSingleton.class, "sharedInstance");
		GeoNamesServer.start(GEONAMES_PORT);
	}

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
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > deadline) {
					fail("condition not reached");
				}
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The next activity the given one started, waiting for it; fails if none comes.
	 */
	public static Intent nextStartedActivity(final Activity activity) {
		final Intent[] next = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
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
		ParseRegistrationHelper.setDefaultUserData(user);
		try {
			user.signUp();
		} catch (ParseException e) {
			throw new AssertionError(e);
		}
		return user;
	}
}
