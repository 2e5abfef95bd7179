/*
 * Shows the login screen, refills the username and password fields from shared preferences on each
 * resume, and sends button clicks to login, password reset, signup or the preferences screen.
 * Typing in either field sets credentialsChanged. getLoginValues uses that flag to decide whether
 * to write the fields back to shared preferences before it reads the stored pair for the login
 * call. Login and password reset both run through a new LoginAsync, with mode 1 or 2. The activity
 * also supplies the single progress dialog that DialogManagerActivityInterface asks for, and
 * dismisses it when it pauses.
 */
package mike.ostia.rm.autostop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import mike.ostia.rm.async.AsyncLocaleFinder;
import mike.ostia.rm.async.LoginAsync;
import mike.ostia.rm.autostop.utils.BundlesHelper;
import mike.ostia.rm.facebook.DialogManagerActivityInterface;

/**
 * Login Activity for Autostop. Handles
 * Login, Signup and remember password operations. (NO PARSE INTERACTION)
 * 
 *
 */
public class LoginActivity extends FragmentActivity implements
																										View.OnClickListener,	TextWatcher,
																										DialogManagerActivityInterface {

	
	private Button 								bFacebookSignup;
	private Button 								bLogin;
	private Button 								bSignup;	
	private Button								infoButton;
	
	private EditText 							etPassword;
	private EditText 							etUsername;
	private LoginAsync 			  		login;
	/**
	 * True once either field has been edited since the last setDefaultLoginValues call;
	 * getLoginValues checks it to decide whether to save the fields.
	 */
	private boolean 							credentialsChanged;
	private ProgressDialog 				progressDialog;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_bg);
		initializeButtons();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Refilling here instead of in onCreate means a stored username and password overwrite the
		// fields each time the activity comes back to the front.
		setDefaultLoginValues();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bLogin:
			executeLogin();
			break;
		case R.id.bSignup:
			// Type 1 comes from the signup button and 2 from the Facebook signup button;
			// SignupActivity gets it as the signup_type extra.
			openSignupDialog(1);
			break;
		case R.id.bResetPassword:
			createResetPasswordDialog();
			break;
		case R.id.bInfo:
			Intent intent = new Intent(this,AutoPreferenceActivity.class);
			startActivity(intent);
			break;
		case R.id.bSignupWithFacebook:
			openSignupDialog(2);
			break;
		}
	}
	
	private void openSignupDialog(int signupType) {
		Intent intent = new Intent(this,SignupActivity.class);
		intent.putExtra("signup_type",signupType);
		startActivity(intent);
	}
	
	
	private void createResetPasswordDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The listener below reads etPassReset from this same inflated view, which is why it is
		// kept final.
		final View textEntryView = inflater.inflate(R.layout.dialog_reset_email, null);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title_recover_password))
				.setView(textEntryView)
				.setPositiveButton(getString(R.string.button_send), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						String email = ((EditText) textEntryView.findViewById(R.id.etPassReset)).getText().toString();
								executePasswordReset(email);							
							}
					})
				.setNegativeButton(getString(R.string.button_not_send),	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Do nothing.
					}
				}).create().show();
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the progress dialog from staying on screen after the activity
		// leaves the foreground.
		removeDialog();
	}
	
	
	private void executePasswordReset(String username) {
		// The entered email goes in as the first argument with null as the second, and the new
		// task replaces any earlier one held in login.
		login = new LoginAsync(this,2);
		login.execute(username, null);
	}

	private void executeLogin() {
		login = new LoginAsync(this,1);
		// getLoginValues runs once per value, and both values are read from shared preferences,
		// not straight from the fields.
		login.execute(getLoginValues().getString("username"), getLoginValues()
				.getString("password"));
	}

	private void initializeButtons() {
		bSignup = (Button) findViewById(R.id.bSignup);
		bLogin = (Button) findViewById(R.id.bLogin);
		infoButton = (Button) findViewById(R.id.bInfo);
		bFacebookSignup= (Button) findViewById(R.id.bSignupWithFacebook);
		etUsername = (EditText) findViewById(R.id.etUsername);
		etPassword = (EditText) findViewById(R.id.etPassword);

		etUsername.addTextChangedListener(this);
		etPassword.addTextChangedListener(this);

		bLogin.setOnClickListener(this);
		bSignup.setOnClickListener(this);
		bFacebookSignup.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		((Button) findViewById(R.id.bResetPassword))
				.setOnClickListener(this);
	}

	private void setDefaultLoginValues() {
		Bundle userDetails = BundlesHelper.getStoredDataInSharedPreferences(this);
		// The fields are only filled when a username is stored; otherwise whatever is in them
		// stays.
		if (userDetails.getString("username") != null) {
			((EditText) findViewById(R.id.etUsername))
			.setText(userDetails.getString("username"));
			((EditText) findViewById(R.id.etPassword))
			.setText(userDetails.getString("password"));
		}
		// Update the current locale
		AsyncLocaleFinder localeFinder = new AsyncLocaleFinder(this);
		localeFinder.execute();

		// This must come last: the setText calls above fire afterTextChanged, which would
		// otherwise mark the prefilled values as edited.
		credentialsChanged = false;
	}

	/**
	 * When the fields were edited they are stored first, so the returned bundle then matches what
	 * is on screen.
	 */
	private Bundle getLoginValues() {
		// if credentials have changed since setDefaultLoginValues();
		// store them.
		if (credentialsChanged) {
			Bundle loginValues = new Bundle();
			loginValues.putString("username", etUsername.getText()
					.toString());
			loginValues.putString("password", etPassword.getText()
					.toString());
			BundlesHelper
					.storeDataInSharedPreferences(this, loginValues);
		}
		return BundlesHelper
				.getStoredDataInSharedPreferences(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any change to either field, including text set in code, marks the credentials for saving
		// on the next login.
		credentialsChanged = true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public void showDialogWithMessage(String message) {
		// The dialog is built once and reshown with each call's message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getString(R.string.dialog_title_generic_working));
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	@Override
	public void removeDialog() {
		// The null check covers a pause before any dialog was ever shown.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


}
