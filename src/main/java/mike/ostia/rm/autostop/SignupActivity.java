/*
 * Signup screen that registers a user either directly or through Facebook, chosen by the
 * "signup_type" intent extra. A click on the signup button reads the three text fields. It then
 * either runs LoginAsync with them or hands them to FacebookAuthentication, which reports back
 * through the ParseFacebook callbacks. A new Facebook user is sent on to the dashboard with the
 * typed password, and the other outcomes only show a toast. The progress dialog is shown and
 * removed on request through DialogManagerActivityInterface, and it is also removed on pause.
 */
package mike.ostia.rm.autostop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import mike.ostia.rm.async.LoginAsync;
import mike.ostia.rm.autostop.utils.AutologinHelper;
import mike.ostia.rm.facebook.DialogManagerActivityInterface;
import mike.ostia.rm.facebook.FacebookAuthentication;
import mike.ostia.rm.facebook.ParseFacebook;

public class SignupActivity extends FragmentActivity implements View.OnClickListener,
		ParseFacebook, DialogManagerActivityInterface {

	private Button bCancelSignup;
	private Button bSignupDialog;
	private ProgressDialog progressDialog;
	private Context context;
	private String username;
	private String password;
	private String email;
	private int signupType;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_signup);
		// 1 selects plain signup and 2 selects Facebook signup, with 1 used when the extra is
		// absent; any other value gets neither a title nor an action on click.
		signupType = getIntent().getIntExtra("signup_type",
				1);
		context = this;
		initializeControls();
		setActivityTitle();
	}

	private void setActivityTitle() {
		switch (signupType) {
		case 1:
			setTitle(getString(R.string.title_signup));
			break;

		case 2:
			setTitle(getString(R.string.title_signup_fb));
			break;
		}
	}

	private void signupSimple() {
		refreshData();
		// Mode 3 of LoginAsync receives username, password and email in that order.
		LoginAsync signup = new LoginAsync(this, 3);
		signup.execute(new String[] { username, password, email });
	}

	private void signupWithFacebook() {
		refreshData();
		FacebookAuthentication fbAuth = new FacebookAuthentication();
		fbAuth.setCallbackActivity(this);
		fbAuth.setListener(this);
		// The typed details are handed to the Facebook flow before authentication starts.
		fbAuth.setUserDetails(username, password, email);
		fbAuth.authenticateWithFacebook();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Parse needs this activity result forwarded to finish the Facebook login started from
		// this screen; without it that login cannot complete.
		ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
	}

	private void initializeControls() {
		if (bCancelSignup == null) {
			bCancelSignup = (Button) findViewById(R.id.bDialogCancel);
			bCancelSignup.setOnClickListener(this);
		}
		if (bSignupDialog == null) {
			bSignupDialog = (Button) findViewById(R.id.bSignupDialog);
			bSignupDialog.setOnClickListener(this);
		}

	}

	private void refreshData() {
		// The fields are read at click time, so edits made after a failed attempt are picked up on
		// the next click.
		password = ((EditText) findViewById(R.id.etPassSignup)).getText()
				.toString();
		email = ((EditText) findViewById(R.id.etEmailSignup)).getText()
				.toString();
		username = ((EditText) findViewById(R.id.etUserSignup)).getText()
				.toString();
	}

	private void executeSignup() {
		if (signupType == 1) {
			signupSimple();
		}
		if (signupType == 2) {
			signupWithFacebook();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bDialogCancel:
			finish();
			break;
		case R.id.bSignupDialog:
			executeSignup();
			break;
		}
	}

	@Override
	public void onNewUserAuthenticathed(ParseUser user) {
		// Uses the password captured by refreshData, not anything taken from the ParseUser, so
		// refreshData must have run in the same signup attempt.
		AutologinHelper.loginToDashboard(context, user.getUsername(), password);
	}

	@Override
	public void onExistingUserAuthenticated(ParseUser user) {
		Toast.makeText(context,
				getString(R.string.toast_auth_existing_user_authenticated),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailedToUpdateUserDetails(ParseException ex) {
		Toast.makeText(
				context,
				getString(R.string.toast_generic_crash_ex) + ex,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAuthenticationCancelled() {
		Toast.makeText(context, getString(R.string.toast_auth_failed),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		removeDialog();
	}

	@Override
	public void showDialogWithMessage(String message) {
		// A single dialog is created lazily and reused, and later calls only change its message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	@Override
	public void removeDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
