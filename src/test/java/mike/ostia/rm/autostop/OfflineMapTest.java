/*
 * Tests the passenger's offline map: which posted driver trips are drawn as markers and lines, the
 * panel that lists the trips starting at a tapped marker, and that a map reopened within five
 * minutes draws the same from its local copy. The posting helper sets the country preference to
 * MD, so announces land in DriverAnnouncesMD. openMap waits until the expected number of markers
 * exists, and shown turns each marker into a title and position text for a single string
 * comparison.
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import mike.ostia.rm.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	/**
	 * On a phone in Moldova two drivers post from Chisinau (one without a phone) and one from a
	 * place GeoNames does not know; then pia, a passenger, signs up. Ed leaves a minute after dan,
	 * as the form keeps the seconds of when it opened and the lists go by date.
	 */
	private static void driversPostInMoldova() {
		// COUNTRY_B in the POSITION preferences picks the country suffix of the table the form
		// saves to, hence DriverAnnouncesMD below; commit writes it before the first post.
		RuntimeEnvironment.getApplication().getSharedPreferences("POSITION", Context.MODE_PRIVATE).edit()
				.putString("COUNTRY_B", "MD").commit();
		Calendar tomorrow = TestSupport.daysFromNow(1, 8, 30);
		TestSupport.signUp("dan", "secret1");
		TestSupport.postOfflineAnnounce(1, "Chisinau", "Balti", tomorrow, "0722111222");
		TestSupport.signUp("ed", "secret3");
		// Ed posts one minute later and gives no phone, so his row sorts after dan's and has no
		// Call button.
		TestSupport.postOfflineAnnounce(1, "Chisinau", "Odesa", TestSupport.daysFromNow(1, 8, 31), "");
		TestSupport.signUp("vic", "secret4");
		// This start place gets no coordinates, so vic's trip is stored but not drawn.
		TestSupport.postOfflineAnnounce(1, "Hanul Vechi", "Balti", tomorrow, "0733444555");
		TestSupport.signUp("pia", "secret2");
	}

	/** The passenger's offline map, opened from the offline screen, once the drawn announces came. */
	private static OfflineMapActivity openMap(final int markers) {
		Activity offline = Robolectric.buildActivity(OfflineActivity.class,
				new Intent().putExtra("userType", 0)).setup().get();
		offline.findViewById(R.id.bMaps).performClick();
		OfflineMapActivity activity = Robolectric.buildActivity(OfflineMapActivity.class,
				TestSupport.nextStartedActivity(offline)).setup().get();
		final GoogleMap map = map(activity);
		// Markers come from a background query, so the test waits until the count matches. The
		// idle that follows lets any extra markers appear, so the exact list comparison would
		// catch them.
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return map.getMarkers().size() == markers;
			}
		});
		TestSupport.idleFor(200);
		return activity;
	}

	private static GoogleMap map(OfflineMapActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static List<String> shown(GoogleMap map) {
		List<String> shown = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			shown.add(String.format("%s %.2f,%.2f", marker.getTitle(), marker.getPosition().latitude,
					marker.getPosition().longitude));
		}
		return shown;
	}

	/**
	 * Each drawn trip adds a Start and a Stop marker in date order, so two trips give four
	 * markers. Dan's and ed's trips both start in Chisinau, so the same Start position appears
	 * twice, and vic's trip is absent. Positions are rounded to two decimals.
	 */
	private static final String DRAWN = "[Start 47.01,28.86, Stop 47.76,27.93, Start 47.01,28.86, Stop 46.48,30.73]";

	@Test
	public void theMapDrawsEachTripAndATapOnAStartListsTheTripsThatStartThere() throws Exception {
		driversPostInMoldova();
		// Vic's trip is saved too, without its start point.
		assertEquals(3, new ParseQuery<ParseObject>("DriverAnnouncesMD").find().size());
		OfflineMapActivity activity = openMap(4);
		GoogleMap map = map(activity);
		// The camera starts on a fixed point, not on a marker: 47.0 differs from the 47.01 start
		// by more than the 1e-3 tolerance.
		assertEquals(47.0, map.getCameraTarget().latitude, 1e-3);
		assertEquals(29.0, map.getCameraTarget().longitude, 1e-3);
		assertEquals(DRAWN, shown(map).toString());
		// One polyline per drawn trip.
		assertEquals(2, map.getPolylines().size());

		View panel = activity.findViewById(R.id.flSelectedAnnounces);
		assertEquals(View.GONE, panel.getVisibility());
		// Marker 0 is the Chisinau start, shared by dan's and ed's trips, so the panel lists both.
		map.clickMarker(map.getMarkers().get(0));
		TestSupport.idleFor(100);
		assertEquals(View.VISIBLE, panel.getVisibility());
		ListView list = (ListView) activity.findViewById(R.id.lvSelectedAnnounces);
		// getChildCount counts laid-out rows, two here, in the same date order as the markers.
		assertEquals(2, list.getChildCount());
		assertEquals("dan", ((TextView) list.getChildAt(0).findViewById(R.id.tvUser)).getText().toString());
		assertEquals("ed", ((TextView) list.getChildAt(1).findViewById(R.id.tvUser)).getText().toString());
		// ed gave no phone: his row has no Call button; dan's keeps it.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.bCall).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.bCall).getVisibility());
		list.getChildAt(0).findViewById(R.id.bCall).performClick();
		assertEquals("tel:0722111222", shadowOf(activity).getNextStartedActivity().getDataString());
		// Messaging needs no phone: ed's row still opens MessageHolderActivity addressed to him.
		list.getChildAt(1).findViewById(R.id.bMessage).performClick();
		Intent message = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageHolderActivity.class.getName(), message.getComponent().getClassName());
		assertEquals("ed", message.getStringExtra("receiver"));

		// A tap on the map away from any marker hides the panel again.
		map.clickMap(new LatLng(45.0, 27.0));
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void readFromTheLocalCopyTheFlagsStillDecideWhatIsDrawn() {
		driversPostInMoldova();
		// The first open fetches from the backend and fills the phone's copy; the second open,
		// moments later, reads that copy.
		openMap(4);
		// Within five minutes the map reads the phone's copy: ed's trip without a phone is still
		// drawn, vic's trip without a start point is still left out.
		assertEquals(DRAWN, shown(map(openMap(4))).toString());
	}
}
