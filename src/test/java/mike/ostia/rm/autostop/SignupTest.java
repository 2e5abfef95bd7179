/*
 * Drives the sign-up form under Robolectric. Each test fills the form through TestSupport, clicks
 * the dialog's sign-up button, and then checks the next started activity and the ParseUser records
 * found by username. A success must open the dashboard, store the email and the starting counters,
 * and give a password that logs in again. A refusal must store nothing new, leave no current user
 * and keep the form open.
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;


import com.parse.ParseException;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mike.ostia.rm.TestSupport;

/** Sign-up with username, password and email from the login form. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	/**
	 * Looks users up by the stored username field, so the size of the list tells whether a refused
	 * sign-up still wrote a record.
	 */
	private static List<ParseUser> usersNamed(String username) throws ParseException {
		return ParseUser.getQuery().whereEqualTo("username", username).find();
	}

	@Test
	public void aNewAccountGetsTheStartingCreditsAndOpensTheDashboard() throws ParseException {
		SignupActivity signup = TestSupport.fillSignupForm(R.id.bSignup, "bob", "pw123", "bob@example.com");
		signup.findViewById(R.id.bSignupDialog).performClick();

		assertEquals(DashboardActivity.class.getName(),
				TestSupport.nextStartedActivity(signup).getComponent().getClassName());
		// get(0) also proves a record was stored, because an empty result would throw here.
		ParseUser stored = usersNamed("bob").get(0);
		assertEquals("bob@example.com", stored.getString("email"));
		assertEquals(100, stored.getInt("usr_messages"));
		assertEquals(20, stored.getInt("usr_live_announces"));
		assertEquals(50, stored.getInt("usr_offline_announces"));
		ParseUser.logOut();
		// Logging out first makes this a fresh password check, and an equal objectId shows it
		// reaches the account just created.
		assertEquals(stored.getObjectId(), ParseUser.logIn("bob", "pw123").getObjectId());
	}

	@Test
	public void aTakenUsernameOrAnEmailThatIsNoAddressIsRefusedAndTheFormStays() throws ParseException {
		TestSupport.signUp("bob", "first1");
		ParseUser.logOut();
		SignupActivity signup = TestSupport.fillSignupForm(R.id.bSignup, "bob", "pw123", "other@example.com");
		assertEquals(signup.getString(R.string.toast_auth_er_username_taken),
				TestSupport.toastAfterClick(signup.findViewById(R.id.bSignupDialog)));
		// There is still only one bob, so the refused form did not add a second record with the
		// same name.
		assertEquals(1, usersNamed("bob").size());
		assertNull(ParseUser.getCurrentUser());
		assertNull(shadowOf(signup).getNextStartedActivity());
		assertFalse(signup.isFinishing());

		// An email that is no address is refused too.
		TestSupport.toastAfterClick(TestSupport.fillSignupForm(R.id.bSignup, "carl", "pw123", "abc")
				.findViewById(R.id.bSignupDialog));
		assertEquals(0, usersNamed("carl").size());
		assertNull(ParseUser.getCurrentUser());
	}
}
