/*
 * Tests logging in from the form and the automatic log-in from the splash. Each test starts with
 * anna signed up and then logged out. loginForm builds LoginActivity and fills both fields.
 * launchWithStoredLogin marks MyPrefsFile as past its first run, stores the credentials with
 * autologin through BundlesHelper, starts SplashActivity and returns the intent of the activity it
 * opened. Tests then check which activity comes next, the current ParseUser and the stored bundle.
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.EditText;

import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.autostop.utils.BundlesHelper;

/** Log-in from the form and the automatic log-in from the splash. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The application context, used for the shared preferences and the connectivity shadow.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.freshStart();
		TestSupport.signUp("anna", "secret1");
		// Logged out so every test starts with no current user, as the null checks below need.
		ParseUser.logOut();
	}

	private static LoginActivity loginForm(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etUsername)).setText(username);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		return login;
	}

	/** A later launch, after an earlier log-in stored these credentials. */
	private Intent launchWithStoredLogin(String username, String password) {
		context.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("firstTime", false).commit();
		Bundle stored = new Bundle();
		stored.putString("username", username);
		stored.putString("password", password);
		stored.putBoolean("autologin", true);
		// The splash reads these stored values when it starts.
		BundlesHelper.storeDataInSharedPreferences(context, stored);
		// The splash starts one activity: DashboardActivity when the stored log-in works,
		// LoginActivity when it fails.
		return TestSupport.nextStartedActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	@Test
	public void logInOpensTheDashboardAndStoresTheAutologin() {
		LoginActivity login = loginForm("anna", "secret1");
		login.findViewById(R.id.bLogin).performClick();

		assertEquals(DashboardActivity.class.getName(),
				TestSupport.nextStartedActivity(login).getComponent().getClassName());
		assertEquals("anna", ParseUser.getCurrentUser().getUsername());
		Bundle stored = BundlesHelper.getStoredDataInSharedPreferences(login);
		assertEquals("anna", stored.getString("username"));
		assertEquals("secret1", stored.getString("password"));
		assertTrue(stored.getBoolean("autologin"));
	}

	@Test
	public void wrongPasswordAndNoNetworkShowTheirReasonAndStayOnTheForm() {
		LoginActivity login = loginForm("anna", "wrong");
		// A wrong password shows this literal text, unlike the empty-field cases, whose messages
		// come from app resources.
		assertEquals("invalid login parameters", TestSupport.toastAfterClick(login.findViewById(R.id.bLogin)));

		// With no active network the correct password now fails with the connection toast.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
		assertEquals(login.getString(R.string.toast_parse_er_connection_failed),
				TestSupport.toastAfterClick(login.findViewById(R.id.bLogin)));

		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(ParseUser.getCurrentUser());
		// Neither failed attempt stores an autologin flag.
		assertFalse(BundlesHelper.getStoredDataInSharedPreferences(login).getBoolean("autologin"));
	}

	@Test
	public void anEmptyUsernameOrPasswordShowsTheAppsOwnMessageAndStaysOnTheForm() {
		LoginActivity login = loginForm("", "secret1");
		// An empty username is reported first; the empty password is checked in a separate attempt
		// with a valid username.
		assertEquals(login.getString(R.string.toast_auth_er_no_username), TestSupport.toastAfterClick(login.findViewById(R.id.bLogin)));
		((EditText) login.findViewById(R.id.etUsername)).setText("anna");
		((EditText) login.findViewById(R.id.etPassword)).setText("");
		assertEquals(login.getString(R.string.toast_auth_er_no_pass), TestSupport.toastAfterClick(login.findViewById(R.id.bLogin)));

		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(ParseUser.getCurrentUser());
	}

	@Test
	public void splashLogsInWithTheStoredCredentials() {
		Intent next = launchWithStoredLogin("anna", "secret1");

		assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("anna", ParseUser.getCurrentUser().getUsername());
	}

	@Test
	public void failedAutologinOpensTheLoginFormWithTheStoredValues() {
		Intent next = launchWithStoredLogin("anna", "old-password");

		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNull(ParseUser.getCurrentUser());
		// The form built from the splash's intent shows the stored username and password.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals("anna", ((EditText) login.findViewById(R.id.etUsername)).getText().toString());
		assertEquals("old-password", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
	}
}
