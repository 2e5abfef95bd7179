/*
 * Launch screen that shows the tutorial on the first run and otherwise routes to login. A
 * "firstTime" flag in shared preferences is cleared as soon as the tutorial is launched. While the
 * tutorial is open, the in-memory firstTime holds the splash back, and the tutorial's return
 * through onActivityResult lets the following onResume go on. Stored credentials with autologin go
 * straight to LoginAsync; otherwise LoginActivity opens with them.
 */
package mike.ostia.rm.autostop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import mike.ostia.rm.async.LoginAsync;
import mike.ostia.rm.autostop.utils.BundlesHelper;
import mike.ostia.rm.facebook.DialogManagerActivityInterface;

public class SplashActivity extends Activity implements
		DialogManagerActivityInterface {

	private Context context;
	final String PREFS_NAME = "MyPrefsFile";
	private boolean firstTime = false;
	private SharedPreferences settings;

	private void checkFirstTimeRun() {
		// The preference is checked once per activity instance; after that settings is non-null
		// and later onResume calls skip the check.
		if (settings == null) {
			settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			if (settings.getBoolean("firstTime", true)) {
				firstTime = true;
				// Written before the tutorial starts, so leaving the app mid-tutorial still counts
				// the first run as done.
				settings.edit().putBoolean("firstTime", false).commit();
				Intent intent = new Intent(this, TutorialActivity.class);
				intent.putExtra("tutorialMaxViews", 5);
				// Request code 1 is checked in onActivityResult; onResume, which follows it, then
				// continues to login once the tutorial returns.
				startActivityForResult(intent, 1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 1, including backing out of the tutorial, clears the flag.
		if (requestCode == 1) {
			firstTime = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkFirstTimeRun();
		if (!firstTime) {
			loginFromSplash();
		}
	}

	private void loginFromSplash() {
		Bundle bundle = BundlesHelper.getStoredDataInSharedPreferences(context);
		// Mode 4 of LoginAsync receives the stored username and password.
		if (bundle.getBoolean("autologin")) {
			loginToDashboardWithBundle(bundle);
		} else {
			startLoginactivityWithBundle(bundle);
		}

		if (firstTime)
			finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishes the splash once it leaves the screen after routing, but keeps it alive while
		// the tutorial covers it so the result can come back.
		if (!firstTime)
			finish();
	}

	private void startLoginactivityWithBundle(Bundle bundle) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void loginToDashboardWithBundle(Bundle bundle) {
		LoginAsync autologin = new LoginAsync(context,
				4);
		autologin.execute(new String[] { bundle.getString("username"),
				bundle.getString("password") });
	}

	@Override
	public void showDialogWithMessage(String message) {
	}

	@Override
	public void removeDialog() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		removeDialog();
	}
}
