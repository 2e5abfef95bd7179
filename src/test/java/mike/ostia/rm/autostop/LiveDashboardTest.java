/*
 * Checks the live dashboard for a passenger, opened with openDashboard(0), whose announce goes to
 * LivePassengerAnnounces. buttons reports the enabled state of the add, list, map and remove
 * buttons in one string, so each expectation is a single comparison, and moving counts the
 * animated children of the scene. The add helper leaves an announce in place, and removal must
 * then undo it on the backend, in the local table and in the alarm schedule.
 */
package mike.ostia.rm.autostop;

import static mike.ostia.rm.autostop.LiveSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.provider.AutostopContentProvider;

@RunWith(RobolectricTestRunner.class)
public class LiveDashboardTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	@Test
	public void buttonsFollowTheAnnounceAndTheAnimationStartsAndStops() throws Exception {
		TestSupport.signUp("ioana", "secret1");
		Activity dash = openDashboard(0);
		assertEquals("add list map remove: true false false false", buttons(dash));
		add(dash, "Fagaras", 44.43, 26.10);
		assertEquals("add list map remove: false true true true", buttons(dash));
		// A freshly opened dashboard shows the same state, so the button state is read from stored
		// data rather than kept by the first screen.
		assertEquals("add list map remove: false true true true", buttons(openDashboard(0)));

		ViewGroup scene = (ViewGroup) ((ViewGroup) dash.findViewById(R.id.cview)).getChildAt(0);
		// The scene's animations restart without end, so idling would never finish: frames run
		// only as the test moves the clock, a frame at a time.
		ShadowChoreographer.setPaused(true);
		dash.findViewById(R.id.bAnimate).performClick();
		// Steps through 16 ms frames until the scene holds five children, capped at 2000 frames so
		// a scene that never fills cannot hang the test.
		for (int frame = 0; frame < 2000 && scene.getChildCount() < 5; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(5);
		}
		// Four of the scene's children move while the animation runs, and a second tap stops them
		// all.
		assertEquals(4, moving(scene));
		dash.findViewById(R.id.bAnimate).performClick();
		assertEquals(0, moving(scene));
	}

	@Test
	public void removeTakesTheAnnounceOffTheBackendAndThePhoneAndStopsTheUpdates() throws Exception {
		TestSupport.signUp("ioana", "secret1");
		final Activity dash = openDashboard(0);
		add(dash, "Fagaras", 44.43, 26.10);
		assertEquals(1, new ParseQuery<ParseObject>("LivePassengerAnnounces").find().size());

		dash.findViewById(R.id.bRemoveLiveAnnounce).performClick();
		// Removal is asynchronous, and the add button coming back enabled marks its end.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dash.findViewById(R.id.bOpenLiveAnnounce).isEnabled();
			}
		});
		assertFalse(dash.findViewById(R.id.bRemoveLiveAnnounce).isEnabled());
		assertEquals(0, new ParseQuery<ParseObject>("LivePassengerAnnounces").find().size());
		assertEquals("0", local(AutostopContentProvider.CONTENT_URI_MY_ANNOUNCE, null));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	private static String buttons(Activity dash) {
		return "add list map remove: " + dash.findViewById(R.id.bOpenLiveAnnounce).isEnabled() + " "
				+ dash.findViewById(R.id.bOpenLiveList).isEnabled() + " "
				+ dash.findViewById(R.id.bOpenLiveMap).isEnabled() + " "
				+ dash.findViewById(R.id.bRemoveLiveAnnounce).isEnabled();
	}

	/** The cars and clouds shown moving. */
	private static int moving(ViewGroup scene) {
		int count = 0;
		for (int i = 0; i < scene.getChildCount(); i++) {
			View child = scene.getChildAt(i);
			// A child counts only if it is visible and still holds an animation, so stopping it
			// either by hiding it or by clearing its animation reads as not moving.
			count += child.getVisibility() == View.VISIBLE && child.getAnimation() != null ? 1 : 0;
		}
		return count;
	}
}
