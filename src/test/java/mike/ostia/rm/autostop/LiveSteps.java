/*
 * Shared steps for the live-announce tests, which import them statically. openDashboard and
 * openForm build activities with Robolectric and use TestSupport.idleUntil to wait for a visible
 * state. add chains openForm, the Add click, runTracker on the next started service, and
 * ParseBAIUpdateService on the one after it. Started services come from the application shadow's
 * queue in order, and each nextService call takes one, so callers must take them in the order the
 * app starts them. Broadcast counting, local provider queries and system-service lookups all go
 * through app(), the current Robolectric application.
 */
package mike.ostia.rm.autostop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;

import com.parse.ParseGeoPoint;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.objects.LiveCoordinateRoute;
import mike.ostia.rm.objects.UserInfo;
import mike.ostia.rm.service.GPSTrackerService;
import mike.ostia.rm.service.ParseBAIUpdateService;

/** The user's and the phone's steps shared by the live announce tests. */
final class LiveSteps {

	/**
	 * Actions counted with broadcasts(): add waits for a new LIVE_STATUS, and LiveUpdateTest waits
	 * for a new MY_STATUS after an update.
	 */
	static final String LIVE_STATUS = "mike.ostia.rm.ACTION_LIVE_ANNOUNCES_STATUS_CHANGED";
	static final String MY_STATUS = "mike.ostia.rm.ACTION_MY_ANNOUNCE_STATUS_CHANGED";

	/** The phone's geocoder: every position lies in locality. */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		/**
		 * Static and shared by every shadowed Geocoder, so tests set it before the geocode they
		 * want named; it stays null until set.
		 */
		static String locality;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The position and maxResults are ignored: the result is always a single address that
			// carries only the locality.
			Address address = new Address(Locale.ROOT);
			address.setLocality(locality);
			return Collections.singletonList(address);
		}
	}

	/** What the account's own phone uploads: the announce as convertLiveAnnounceToParseAnnounce makes it. */
	static void post(String username, int userType, double lat, double lng, String place,
			String destination, double destLat, double destLng) throws Exception {
		// Posts with a fixed phone number when the caller gives none.
		post(username, userType, lat, lng, place, destination, destLat, destLng, "0744000111");
	}

	static void post(String username, int userType, double lat, double lng, String place,
			String destination, double destLat, double destLng, String phone) throws Exception {
		UserInfo user = new UserInfo(username);
		user.setPhoneNumber(phone);
		LiveCoordinateRoute route = new LiveCoordinateRoute(place, destination);
		route.shouldHaveStartLocationCoordinates(new ParseGeoPoint(lat, lng));
		route.shouldHaveDestinationCoordinates(new ParseGeoPoint(destLat, destLng));
		// The announce gets a random UUID string and a creation time of now; save() writes it to
		// the backend before post returns.
		new LiveAnnounce(user, UUID.randomUUID().toString(), userType, System.currentTimeMillis(), route)
				.convertLiveAnnounceToParseAnnounce().save();
	}

	/** The live dashboard opened with the user type as the dashboard opens it, once it shows a state. */
	static Activity openDashboard(int userType) {
		// setup() takes the activity through create, start and resume, with the "userType" extra
		// set as the dashboard expects.
		final Activity dash = Robolectric.buildActivity(LiveDashboardActivity.class, new Intent(app(),
				LiveDashboardActivity.class).putExtra("userType", userType)).setup().get();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Either button becomes enabled only once the dashboard knows whether the user
				// already has an announce.
				return dash.findViewById(R.id.bOpenLiveAnnounce).isEnabled()
						|| dash.findViewById(R.id.bRemoveLiveAnnounce).isEnabled();
			}
		});
		return dash;
	}

	/** The add form, opened from the live dashboard, with the destination typed in. */
	static Activity openForm(Activity dash, String destination) {
		dash.findViewById(R.id.bOpenLiveAnnounce).performClick();
		// The click only queues the start; nextStartedActivity takes that intent so the form is
		// built exactly as the dashboard launched it.
		Activity form = Robolectric.buildActivity(LiveAddActivity.class, TestSupport.nextStartedActivity(dash))
				.setup().get();
		((EditText) form.findViewById(R.id.etDestination)).setText(destination);
		// runTracker delivers its fix through NETWORK_PROVIDER, so that provider is enabled
		// beforehand.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return form;
	}

	/**
	 * Adds the user's live announce from the dashboard (form, destination, Add) and plays the
	 * phone's part: one fix at lat/lng, the credit update; returns once the matches were fetched.
	 */
	static void add(Activity dash, String destination, double lat, double lng) {
		final Activity form = openForm(dash, destination);
		// Counted before the click so a broadcast caused by this add can be told apart from
		// earlier ones.
		final int fetches = broadcasts(LIVE_STATUS);
		form.findViewById(R.id.bAddAnnounce).performClick();
		// The first service started after Add goes to the tracker and the next one to
		// ParseBAIUpdateService; swapping them would hand each the wrong intent.
		runTracker(nextService(), lat, lng);
		// handleIntent runs the IntentService's work directly on the test thread.
		Robolectric.buildIntentService(ParseBAIUpdateService.class, nextService()).create().handleIntent();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing() && broadcasts(LIVE_STATUS) > fetches;
			}
		});
	}

	/** Fires the update alarm and plays the phone's part with a fix at lat/lng. */
	static void fireUpdateAlarm(double lat, double lng) throws Exception {
		// peekNextScheduledAlarm leaves the alarm scheduled; sending its PendingIntent starts the
		// tracker that nextService then picks up.
		alarms().peekNextScheduledAlarm().operation.send();
		runTracker(nextService(), lat, lng);
	}

	/** The broadcast GPSTrackerService sends for ana's announce (modifier 1 new, 2 update). */
	static Intent position(int modifier, double lat, String destination) {
		// setPackage keeps the broadcast inside the app; the longitude, destination coordinates,
		// user and phone are fixed, and only modifier, latitude and destination vary.
		return new Intent("mike.ostia.rm.LIVE_LOCATION_UPDATE").setPackage(app().getPackageName())
				.putExtra("announceModifier", modifier).putExtra("announce_timeout", false)
				.putExtra("cur_lat", lat).putExtra("cur_long", 26.0).putExtra("dest_loc", destination)
				.putExtra("dest_lat", 45.7).putExtra("dest_long", 25.0).putExtra("user_name", "ana")
				.putExtra("user_type", 1).putExtra("optionalLocations", "").putExtra("phone_number", "0");
	}

	static void runTracker(Intent service, double lat, double lng) {
		// The service is created and given its start command (flags 0, start id 1) before the fix
		// is simulated.
		Robolectric.buildService(GPSTrackerService.class, service).create().startCommand(0, 1);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf(locationManager()).simulateLocation(fix);
	}

	static Intent nextService() {
		final Intent[] next = new Intent[1];
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedService removes the intent it returns, so the assignment inside
				// the condition keeps it; the wait lasts until some service start is queued.
				return (next[0] = shadowOf(app()).getNextStartedService()) != null;
			}
		});
		return next[0];
	}

	static int broadcasts(String action) {
		int count = 0;
		for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
			// Counts every broadcast with this action sent since the start, so callers compare a
			// count taken before with one taken after.
			count += action.equals(sent.getAction()) ? 1 : 0;
		}
		return count;
	}

	/** A column of the first row of a local table (null when empty), or with column null the row count. */
	static String local(Uri table, String column) {
		Cursor cursor = app().getContentResolver().query(table, null, null, null, null);
		// With column null the result is the row count as text, e.g. "0" or "1", which tests
		// compare as strings.
		String value = column == null ? "" + cursor.getCount()
				: cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
		cursor.close();
		return value;
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	static LocationManager locationManager() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
