/*
 * Checks ActionsHelper's three launchers by reading the intents Robolectric records: a mail to an
 * address, the app's market page, and a phone call. Each launcher also has a failing path, where
 * nothing is started and the caller learns why through a toast or a callback.
 */
package mike.ostia.rm.autostop.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.autostop.R;

/**
 * ActionsHelper opens the email, market and call screens, or says why it can't.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionsHelperTest {

	private Application app;
	private Activity screen;

	@Before
	public void setUp() {
		TestSupport.freshStart();
		app = RuntimeEnvironment.getApplication();
		// Uses a real Activity that has been set up, because the email case below shows that
		// nothing is started from the bare Application.
		screen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void emailOpensAMailToTheAddressSignedByTheSender() {
		ActionsHelper.sendEmail(screen, "ann", "help@example.com", "Autostop");
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@example.com", mail.getDataString());
		assertEquals("Autostop", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is the text_email_body_ending string followed directly by the sender's name,
		// here "ann".
		assertEquals(app.getString(R.string.text_email_body_ending) + "ann", mail.getStringExtra(Intent.EXTRA_TEXT));

		// Only a screen opens it.
		ActionsHelper.sendEmail(app, "ann", "help@example.com", "Autostop");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void rateOpensTheMarketPageOrSaysItCannot() {
		ActionsHelper.rateApplication(screen);
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent
		// that nothing resolves, and that is the case the toast covers.
		shadowOf(app).checkActivities(true);
		ActionsHelper.rateApplication(screen);
		assertEquals(app.getString(R.string.toast_err_cannot_rate), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNumberIsCalledAndAMissingOrOneDigitNumberIsReportedWrong() {
		// A one-cell array, because the lambdas may change its content but cannot assign to a
		// local int.
		final int[] wrong = new int[1];
		ActionsHelper.callWithNumber(screen, "+39061234567", () -> wrong[0]++);
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+39061234567", call.getDataString());

		// "0" has one digit and null has none, so each reports wrong once, the count ends at 2,
		// and no call intent is queued.
		ActionsHelper.callWithNumber(screen, "0", () -> wrong[0]++);
		ActionsHelper.callWithNumber(screen, null, () -> wrong[0]++);
		assertEquals(2, wrong[0]);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
