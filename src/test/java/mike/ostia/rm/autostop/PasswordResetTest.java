/*
 * Tests the reset-password dialog on the login form. A known email gets the app's reset toast, and
 * an unknown one gets the backend's error message shown as it is. Setup signs anna up and logs her
 * out before building the login form.
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;

import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import mike.ostia.rm.TestSupport;

/** Password reset from the login form. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

	private LoginActivity login;

	@Before
	public void setUp() {
		TestSupport.freshStart();
		TestSupport.signUp("anna", "secret1");
		ParseUser.logOut();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private String resetPasswordOf(String email) {
		login.findViewById(R.id.bResetPassword).performClick();
		// The reset button opens an AlertDialog, taken as the latest one shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.etPassReset)).setText(email);
		// Enters the address, clicks the dialog's confirm button and returns the toast text shown
		// after it.
		return TestSupport.toastAfterClick(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void aKnownEmailIsAnsweredWithTheResetToast() {
		// signUp gave anna this address, so the backend finds her.
		assertEquals(login.getString(R.string.toast_reset_pass_response), resetPasswordOf("anna@example.com"));
	}

	@Test
	public void anUnknownEmailIsAnsweredWithTheBackendsMessage() {
		// The backend's own error text passes through to the toast unchanged.
		assertEquals("no user found with email nobody@example.com", resetPasswordOf("nobody@example.com"));
	}
}
