/*
 * Checks the live map for a driver whose own announce is placed by add, shown against passenger
 * announces posted by other users. The map field is filled from the map fragment after the screen
 * is built, and marker and icon then look up markers by their destination title. Marker icons
 * distinguish the user's own marker, other announces with and without a phone, and the selected
 * marker. Tapping a marker fills the selection panel with every announce at that point.
 */
package mike.ostia.rm.autostop;

import static mike.ostia.rm.autostop.LiveSteps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.mapannounce.MarkerOtherLiveAnnounce;

@RunWith(RobolectricTestRunner.class)
public class LiveMapTest {

	private GoogleMap map;

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	@Test
	public void mapShowsMeAndTheOthersListsTheTappedPointAndFollowsTheBroadcasts() throws Exception {
		TestSupport.signUp("ioana", "secret1");
		post("ioana", 0, 44.45, 26.05, "Bucuresti", "Fagaras", 45.8416, 24.9731);
		TestSupport.signUp("maria", "secret3");
		post("maria", 0, 44.45, 26.05, "Bucuresti", "Sibiu", 45.7928, 24.1521, "");
		TestSupport.signUp("elena", "secret4");
		post("elena", 0, 44.40, 26.45, "Bucuresti", "Sfantu Gheorghe", 45.8667, 25.7833);
		TestSupport.signUp("ana", "secret2");
		LiveDashboardActivity dash = (LiveDashboardActivity) openDashboard(1);
		add(dash, "Brasov", 44.43, 26.20);

		dash.findViewById(R.id.bOpenLiveMap).performClick();
		LiveMapActivity screen = Robolectric.buildActivity(LiveMapActivity.class,
				TestSupport.nextStartedActivity(dash)).setup().get();
		map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Four markers are expected: the user's own and the three posted announces.
				return map.getMarkers().size() == 4;
			}
		});
		assertEquals(44.43, marker("Brasov").getPosition().latitude, 0);
		assertEquals(R.drawable.me, icon("Brasov"));
		assertEquals(R.drawable.car_m_u, icon("Fagaras"));
		assertEquals(R.drawable.car_m_u, icon("Sfantu Gheorghe"));
		// The own marker uses the me icon, and the announce posted with an empty phone gets a
		// different car icon from the other two.
		assertEquals(R.drawable.car_n_u, icon("Sibiu"));

		// ioana and maria stand at one point; elena, 0.4 degrees east, is 36 px away at zoom 7.
		map.clickMarker(marker("Fagaras"));
		View panel = screen.findViewById(R.id.flSelectedAnnounces);
		assertEquals(View.VISIBLE, panel.getVisibility());
		ListAdapter selected = ((ListView) screen.findViewById(R.id.lvSelectedAnnounces)).getAdapter();
		// Only the two announces at the tapped point are listed; the third is too far away on
		// screen to be grouped with them.
		assertEquals(2, selected.getCount());
		assertEquals("maria ioana", user(selected, 0) + " " + user(selected, 1));
		// maria gave no phone: her row has no Call button; ioana's keeps it.
		ListView rows = (ListView) screen.findViewById(R.id.lvSelectedAnnounces);
		assertEquals(View.GONE, selected.getView(0, null, rows).findViewById(R.id.bCall).getVisibility());
		assertEquals(View.VISIBLE, selected.getView(1, null, rows).findViewById(R.id.bCall).getVisibility());
		// The tapped marker switches to the selected icon, and tapping empty map hides the panel
		// and restores the unselected icon.
		assertEquals(R.drawable.car_m_s, icon("Fagaras"));
		map.clickMap(new LatLng(45.0, 25.0));
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(R.drawable.car_m_u, icon("Fagaras"));

		// The list shown when new announces come is emptied with the old markers.
		map.clickMarker(marker("Fagaras"));
		post("irina", 0, 44.90, 26.00, "Ploiesti", "Sfantu Gheorghe", 45.8667, 25.7833);
		// The new announce is posted near the position that the update alarm then reports, so the
		// refreshed map shows it.
		fireUpdateAlarm(44.94, 26.02);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// After the refresh only the user's marker, moved to the new position, and the new
				// announce remain; the earlier markers are removed.
				return map.getMarkers().size() == 2 && marker("Brasov").getPosition().latitude == 44.94;
			}
		});
		// The Sfantu Gheorghe marker now sits at 44.90, so it is the newly posted announce rather
		// than the earlier one at 44.40.
		assertEquals(44.90, marker("Sfantu Gheorghe").getPosition().latitude, 0);
		// The panel's list, still open from the earlier tap, is emptied along with the old
		// markers.
		assertEquals(0, rows.getCount());
	}

	@Test
	public void withoutAnAnnounceOfMineTheMapOpensEmpty() {
		TestSupport.signUp("ana", "secret2");
		// Opened directly, with no announce of the user's own; tapping the map must not fail, and
		// no marker is added.
		LiveMapActivity screen = Robolectric.buildActivity(LiveMapActivity.class).setup().get();
		map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		TestSupport.idleFor(200);
		map.clickMap(new LatLng(45.0, 25.0));
		assertEquals(0, map.getMarkers().size());
	}

	private Marker marker(String title) {
		Marker found = null;
		for (Marker marker : map.getMarkers()) {
			// Keeps the last match and returns null when no marker has the title, so callers fail
			// with a NullPointerException on a wrong title.
			found = marker.getTitle().equals(title) ? marker : found;
		}
		return found;
	}

	private int icon(String title) {
		return marker(title).getIcon().getResourceId();
	}

	private static String user(ListAdapter list, int row) {
		// Rows of the selection list are MarkerOtherLiveAnnounce objects, and the name comes from
		// their announce data.
		return ((MarkerOtherLiveAnnounce) list.getItem(row)).getMapAnnounceData().getAnnounceUser();
	}
}
