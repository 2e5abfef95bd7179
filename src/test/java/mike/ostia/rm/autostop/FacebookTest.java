/*
 * Exercises sign-up through the Facebook button and account linking from the dashboard menu.
 * facebookSignup fills the sign-up form, clears earlier toasts, submits and runs the pending
 * looper tasks, so any toast read afterwards belongs to that attempt. toastAfterLinking does the
 * same for the link menu item and waits until a toast appears. The tests then read the result back
 * from the backend by logging in, and compare credits, email, object id and link state.
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mike.ostia.rm.TestSupport;

/** Sign-up with the Facebook sign-in stand-in, and linking Facebook from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	private static SignupActivity facebookSignup(String username, String password, String email) {
		SignupActivity signup = TestSupport.fillSignupForm(R.id.bSignupWithFacebook, username, password, email);
		// Without this reset, a toast from an earlier attempt on the reused form could satisfy a
		// later endsWith check.
		ShadowToast.reset();
		signup.findViewById(R.id.bSignupDialog).performClick();
		// A zero duration still runs the tasks already posted to the main looper.
		TestSupport.idleFor(0);
		return signup;
	}

	private static String toastAfterLinking(DashboardActivity dashboard) {
		ShadowToast.reset();
		shadowOf(dashboard).clickMenuItem(R.id.iLinkAccount);
		// Linking finishes asynchronously, so the looper runs until some toast has been shown.
		TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aFirstSignInMakesANewUserWithTheTypedDetails() throws ParseException {
		SignupActivity signup = facebookSignup("carl", "pw123", "carl@example.com");

		assertEquals(DashboardActivity.class.getName(),
				TestSupport.nextStartedActivity(signup).getComponent().getClassName());
		assertTrue(signup.isFinishing());
		// Logging out and back in with the typed password proves the account was stored on the
		// backend with those details, not just cached.
		ParseUser.logOut();
		ParseUser user = ParseUser.logIn("carl", "pw123");
		assertEquals("carl@example.com", user.getString("email"));
		// A new account starts with 100 messages, 20 live announces and 50 offline announces, the
		// same numbers a paid purchase refills to.
		assertEquals(100, user.getInt("usr_messages"));
		assertEquals(20, user.getInt("usr_live_announces"));
		assertEquals(50, user.getInt("usr_offline_announces"));
		assertTrue(ParseFacebookUtils.isLinked(user));
	}

	@Test
	public void aLaterSignInAsksWhetherToOverrideTheAccount() throws ParseException {
		// The first sign-up is completed and its started activity consumed, so the later
		// started-activity checks see only the second attempt.
		TestSupport.nextStartedActivity(facebookSignup("carl", "pw123", "carl@example.com"));

		SignupActivity refused = facebookSignup("carl2", "pw456", "carl2@example.com");
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// A second Facebook sign-up finds the Facebook identity already tied to an account and
		// asks before touching it.
		assertEquals(refused.getString(R.string.dialog_mes_facebook_override_account),
				shadowOf(question).getMessage());
		question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idleFor(0);
		assertTrue(refused.isFinishing());
		// Declining finishes the form without opening the dashboard, and the first account still
		// logs in with its original password.
		assertNull(shadowOf(refused).getNextStartedActivity());
		String id = ParseUser.logIn("carl", "pw123").getObjectId();

		SignupActivity accepted = facebookSignup("carl2", "pw456", "carl2@example.com");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(DashboardActivity.class.getName(),
				TestSupport.nextStartedActivity(accepted).getComponent().getClassName());
		ParseUser user = ParseUser.logIn("carl2", "pw456");
		// Accepting rewrites the existing account in place: the same object id now answers to the
		// new username, password and email.
		assertEquals(id, user.getObjectId());
		assertEquals("carl2@example.com", user.getString("email"));
	}

	@Test
	public void invalidInputNamesTheFieldAndMakesNoUser() throws ParseException {
		SignupActivity signup = facebookSignup("carl", "pw123", "not-an-email");
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Email is not valid"));
		// The form is reused with one bad field per attempt, and each toast ends with the name of
		// that field.
		signup = facebookSignup("carl jones", "pw123", "carl@example.com");
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Username is not valid"));
		signup = facebookSignup("carl", "", "carl@example.com");
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Password is not valid"));

		assertFalse(signup.isFinishing());
		assertNull(shadowOf(signup).getNextStartedActivity());
		// No attempt reached the backend, so the user query returns nothing.
		assertTrue(ParseUser.getQuery().find().isEmpty());
	}

	@Test
	public void linkingFromTheDashboardLinksOnceThenSaysItIsAlreadyLinked() {
		ParseUser dora = TestSupport.signUp("dora", "pw123");
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

		assertEquals(dashboard.getString(R.string.toast_fb_account_linked_success), toastAfterLinking(dashboard));
		assertTrue(ParseFacebookUtils.isLinked(dora));
		// A second link request for a user who is already linked does not relink; it shows the
		// other toast instead.
		assertEquals(dashboard.getString(R.string.toast_fb_account_already_linked), toastAfterLinking(dashboard));
	}

	@Test
	public void linkingAFacebookAccountThatIsAnotherUsersFails() {
		ParseUser erin = TestSupport.signUp("erin", "pw123");
		// Linking the first user makes the second user's link attempt meet a Facebook identity
		// that is already in use.
		ParseFacebookUtils.link(erin, null, null);
		ParseUser dora = TestSupport.signUp("dora", "pw123");
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

		// The toast carries the backend's error text rather than an app string.
		assertEquals("this auth is already used", toastAfterLinking(dashboard));
		assertFalse(ParseFacebookUtils.isLinked(dora));
		assertTrue(ParseFacebookUtils.isLinked(erin));
	}
}
