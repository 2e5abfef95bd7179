/*
 * Runs the home screen shown after sign-in, where the user picks a role by touching the car or
 * passenger image in the gauge and then opens the live or offline screens, which receive that role
 * as the "userType" extra. The role lives in two fields that must change together: userType is 1
 * with hasCar true for a driver, and 0 with hasCar false for a passenger. Only setUserAsADriver
 * and setUserAsAPassenger write both. onCreate subscribes the Parse installation to a push channel
 * named after the current user. The options menu handles logout, Facebook linking and the market
 * screen.
 */
package mike.ostia.rm.autostop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.PushService;
import com.parse.SaveCallback;

import java.util.ArrayList;

import mike.ostia.rm.autostop.utils.ActionsHelper;
import mike.ostia.rm.autostop.utils.ParseRegistrationHelper;
import mike.ostia.rm.facebook.FacebookAuthentication;
import mike.ostia.rm.facebook.ParseLinkerListener;
import mike.ostia.rm.ui.GaugeView;

public class DashboardActivity extends Activity {

	private GaugeView gaugeView;
	private int userType;
	/**
	 * Starts as driver and is reset in initState, so it always mirrors userType by the time the UI
	 * is shown.
	 */
	private boolean hasCar = true;
	/**
	 * Passed as the first argument to GaugeView.rotate each time a role is selected.
	 */
	private static final int speedometerSpeed = 600;
	private ImageView ivCar;
	private ImageView ivMan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);

		// Must run before initState, because role selection calls setSelected on ivCar and ivMan
		// and rotates gaugeView.
		initViews();
		initState(savedInstanceState);
		updateCurrentParseInstallation();
		setMessagesButtonAction();

	}

	private void initViews() {

			// The gauge is looked up only when a view field is missing, but both images are looked
			// up again on every call, inside the gauge's own view tree.
			if (gaugeView == null || ivCar == null || ivMan == null) {
				gaugeView = (GaugeView) findViewById(R.id.gaugeView);
			}
			ivCar = (ImageView) gaugeView.findViewById(R.id.ivCar);
			ivMan = (ImageView) gaugeView.findViewById(R.id.ivPassenger);

	}

	private void setMessagesButtonAction() {
		((Button) findViewById(R.id.bMyMessages))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent openMessagesIntent = new Intent(
								DashboardActivity.this, MessageActivity.class);
						startActivity(openMessagesIntent);

					}
				});

	}

	private void updateCurrentParseInstallation() {
		final Context activity = this;
		ArrayList<String> subscriptionChannels = new ArrayList<String>();
		// Requires a signed-in ParseUser. The channel list holds only the username, so it replaces
		// any earlier channels on this installation.
		subscriptionChannels.add(ParseUser.getCurrentUser().getUsername());
		// PUSH NOTIFICATION REGISTRATION
		ParseInstallation currentInstallation = ParseInstallation
				.getCurrentInstallation();
		currentInstallation.put("channels", subscriptionChannels);
		// Pushes opened from the notification area open MessageActivity.
		PushService.setDefaultPushCallback(this, MessageActivity.class);
		SaveCallback updateMyInstallationCallback = new SaveCallback() {

			@Override
			public void done(ParseException exception) {
				// if ParseException is not null, then update to the Installation
				// failed.
				if (exception != null) {
					Toast.makeText(activity, exception.getMessage(),
							Toast.LENGTH_SHORT).show();
				}

			}
		};
		// The save runs in the background. A toast appears only on failure, and success is silent.
		currentInstallation.saveInBackground(updateMyInstallationCallback);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dashboard_menu, menu);
		// Appends the username to the logout title, for example a title of Log out becomes "Log
		// out (name)".
		menu.findItem(R.id.iLogOut).setTitle(
				menu.findItem(R.id.iLogOut).getTitle()
						+ " ("
						+ ParseUser.getCurrentUser().getUsername() + ")");
		return true;
	}

	public void touched(View v) {

		ComponentName activityToBeStarted = null;

		// An id that matches neither case leaves activityToBeStarted null, so the intent carries
		// no component.
		switch (v.getId()) {
		case R.id.bLive:

			activityToBeStarted = new ComponentName(getApplication(),
					LiveDashboardActivity.class);
			break;
		case R.id.bOffline:

			activityToBeStarted = new ComponentName(getApplication(),
					OfflineActivity.class);
			break;
		}

		startSelectedActivity(activityToBeStarted);

	}

	public void startSelectedActivity(ComponentName activityToBeStarted) {
		Intent intent = new Intent();
		// The target screen reads the role from this extra, as LiveAddActivity does in
		// initUserType.
		intent.putExtra("userType", userType);
		intent.setComponent(activityToBeStarted);
		startActivity(intent);
	}

	private void initState(Bundle savedInstanceState) {
		// After recreation the role comes back from onSaveInstanceState. For example, a saved 0
		// gives hasCar false, and the passenger image is then selected.
		if (savedInstanceState != null) {
			userType = savedInstanceState.getInt("userType");
			hasCar = userType == 1;
		} else {
			userType = 1;
			hasCar = true;
		}

		selectTypeUpdateUI();

	}

	private void selectTypeUpdateUI() {
		if (hasCar)
			setSelected(gaugeView.findViewById(R.id.ivCar));
		else
			setSelected(gaugeView.findViewById(R.id.ivPassenger));
	}

	private int lastViewTouched;

	public void setSelected(View v) {
		// A view with neither id leaves the role unchanged, but the id is still recorded and the
		// gauge still rotates using the current hasCar.
		if (v.getId() == R.id.ivCar)
			setUserAsADriver();
		else if (v.getId() == R.id.ivPassenger)
			setUserAsAPassenger();
		lastViewTouched = v.getId();
		gaugeView.rotate(speedometerSpeed, hasCar);
	}

	private void setUserAsADriver() {
		ivCar.setSelected(true);
		ivMan.setSelected(false);
		userType = 1;
		hasCar = true;
		setTitle(getString(R.string.label_i_am_driver));
	}

	private void setUserAsAPassenger() {
		ivCar.setSelected(false);
		ivMan.setSelected(true);
		userType = 0;
		hasCar = false;
		setTitle(getString(R.string.label_i_am_passenger));
	}

	/**
	 * Back is swallowed, so this screen cannot be left with the back key.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean actionStatus = true;
		switch (item.getItemId()) {
		case R.id.iLogOut:
			// The dialog is kept in a field so that onDestroy can dismiss it if it is still
			// showing.
			progress = new ProgressDialog(this);
			progress.setTitle(getString(R.string.dialog_mes_logout));
			progress.show();
			ParseRegistrationHelper.logout(this, ParseUser.getCurrentUser(),
					userType);
			break;
		case R.id.iLinkAccount:
			linkFacebookAccount(this);
			break;
		case R.id.iMarket:
			ActionsHelper.openBuyerActivity(this);
			break;
		default:
			// Returning false for unknown items lets the system handle them.
			actionStatus = false;
			break;
		}
		return actionStatus;
	}

	private void linkFacebookAccount(final Context context) {
		FacebookAuthentication fbAuth = new FacebookAuthentication();
		// Registers this activity for the Facebook flow, and the flow's result comes back through
		// onActivityResult.
		fbAuth.setCallbackActivity(this);
		fbAuth.linkFacebookAccount(new ParseLinkerListener() {

			@Override
			public void onUpdateStatusFailed(String errorCode) {
				Toast.makeText(context, errorCode, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLinkedSuccessfully() {
				Toast.makeText(context,
						getString(R.string.toast_fb_account_linked_success),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLinkedFailed(String errorCode) {
				Toast.makeText(context, errorCode, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onAlreadyLinked() {
				Toast.makeText(context,
						getString(R.string.toast_fb_account_already_linked),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Completes the Facebook authentication that linkFacebookAccount started.
		ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back by initState in onCreate.
		outState.putInt("userType", userType);
		outState.putInt("lastViewTouched", lastViewTouched);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restored here only, while userType is restored in onCreate.
		lastViewTouched = savedInstanceState.getInt("lastViewTouched");
	}

	private ProgressDialog progress;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
	}

	private void dismissDialog() {
		if (progress != null) {
			progress.dismiss();
		}
	}

}
