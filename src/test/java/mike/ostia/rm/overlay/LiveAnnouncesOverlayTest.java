/*
 * Puts two announces on the overlay, each paired with its item, then taps by index. The listener
 * must get the paired announce objects themselves, and after clearing, a tap must reach no
 * listener.
 */
package mike.ostia.rm.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.mapannounce.MapAnnounce;
import mike.ostia.rm.objects.CoordinateRoute;
import mike.ostia.rm.objects.OfflineAnnounce;
import mike.ostia.rm.objects.UserInfo;

/**
 * The overlay reports a tapped item to its listener as the announce it was drawn for.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAnnouncesOverlayTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	@Test
	public void aTappedItemReachesTheListenerAsItsAnnounce() {
		final List<MapAnnounce> tapped = new ArrayList<MapAnnounce>();
		LiveAnnouncesOverlay overlay = new LiveAnnouncesOverlay(new ColorDrawable(), null);
		overlay.setTapListener(announce -> tapped.add(announce));
		MapAnnounce bob = announce("bob");
		MapAnnounce carl = announce("carl");
		// GeoPoint takes microdegrees, so 41900000 is 41.9 degrees.
		overlay.insertPinpoint(new OverlayItem(new GeoPoint(41900000, 12500000), "Napoli", "bob"), bob);
		overlay.insertPinpoint(new OverlayItem(new GeoPoint(45460000, 9190000), "Torino", "carl"), carl);
		assertEquals(2, overlay.size());

		// Tapping index 1 first shows that the index follows insertion order, not tap order, which
		// is why carl comes back first.
		overlay.onTap(1);
		overlay.onTap(0);
		assertEquals(2, tapped.size());
		assertSame(carl, tapped.get(0));
		assertSame(bob, tapped.get(1));

		overlay.removeAllPinpoints();
		// A tap on the emptied overlay adds nothing to the list and does not throw.
		overlay.onTap(0);
		assertEquals(0, overlay.size());
		assertEquals(2, tapped.size());
	}

	private static MapAnnounce announce(String user) {
		// Any MapAnnounce will do here. The username also serves as the uuid, and the route and
		// dates play no part.
		return new OfflineAnnounce(new UserInfo(user), 0, new CoordinateRoute("Roma", "Napoli", false, false), user, 0);
	}
}
