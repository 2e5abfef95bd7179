/*
 * Follows the first launch of the app. The splash opens the tutorial for a result, the tutorial
 * shows five pages and its skip button finishes it, and the splash, once handed that result, opens
 * the login form. Lifecycle calls are made by hand in the order Android makes them, and a second
 * splash checks that the tutorial appears only once.
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import mike.ostia.rm.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	@Test
	public void firstLaunchShowsTheTutorialAndSkipLeadsToTheLoginForm() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowActivity.IntentForResult tutorialIntent = shadowOf(splash.get()).getNextStartedActivityForResult();
		assertEquals(TutorialActivity.class.getName(), tutorialIntent.intent.getComponent().getClassName());
		// Clears the tutorial launch so that the check after the result sees only what the splash
		// started in reply.
		shadowOf(splash.get()).clearNextStartedActivities();

		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent.intent)
				.setup().get();
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.view_pager);
		assertEquals(5, pager.getAdapter().getCount());
		boolean firstPageShown = false;
		// A ViewPager holds views only for pages near the current one, so the first page's text is
		// searched for among its children rather than at a fixed index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView text = (TextView) pager.getChildAt(i).findViewById(R.id.image_description);
			firstPageShown |= text.getText().toString().equals(tutorial.getString(R.string.tut_login));
		}
		assertTrue(firstPageShown);

		tutorial.findViewById(R.id.bSkip).performClick();
		assertTrue(tutorial.isFinishing());
		splash.pause().stop();
		// Hands back the code the skip button set, delivered between stop and restart, as when a
		// real tutorial returns.
		shadowOf(splash.get()).receiveResult(tutorialIntent.intent, shadowOf(tutorial).getResultCode(), null);
		splash.restart().resume();

		Intent login = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		// A later launch skips the tutorial.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
