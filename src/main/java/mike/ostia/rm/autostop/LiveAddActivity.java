/*
 * Lets the user post a live announce and shows whether one already exists. The role comes from the
 * "userType" extra of the launching intent. The add button shows a progress dialog and passes the
 * destination, phone and transit text to a MyLiveAnnounceLifecycleManager. The state label is
 * updated in two ways: once by querying MyAnnounceHandler on each resume, and then by broadcasts
 * with the status-changed action, which are received only between onResume and onPause. When the
 * status equals MY_ANNOUNCE_ADDED, the screen finishes.
 */
package mike.ostia.rm.autostop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import mike.ostia.rm.dbhandlers.MyAnnounceHandler;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceGetter;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.liveannounce.myannounce.MyAnnounceChangesListener;
import mike.ostia.rm.managers.MyLiveAnnounceLifecycleManager;
import mike.ostia.rm.receiver.MyAnnounceChangesReceiver;

public class LiveAddActivity extends Activity implements MyAnnounceChangesListener{

	private MyLiveAnnounceLifecycleManager alarmUpdater;
	private int userType;
	private Context context;
	private MyAnnounceHandler myAnnounceHandler;
	private MyAnnounceChangesReceiver myAnnounceUpdater;
	private IntentFilter myAnnounceFilter;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_add);
		context = this;

		// Created once and shown on add. removeDialog hides it when a query result, an empty
		// state, code 110 or 111, or destruction arrives.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(getString(R.string.dialog_title_generic_working));
		myAnnounceHandler = new MyAnnounceHandler(context);
		initializeButtons();
	}

	private void initializeUpdaters() {
		if (myAnnounceUpdater == null || myAnnounceFilter == null) {
			myAnnounceUpdater = new MyAnnounceChangesReceiver();
			myAnnounceUpdater.setMyAnnounceChangesReceiver(this);
			myAnnounceFilter = new IntentFilter();
			myAnnounceFilter.addAction("mike.ostia.rm.ACTION_MY_ANNOUNCE_STATUS_CHANGED");
		}
	}
	private void setActivityTitle() {
		switch (userType) {
		case 0:
			setTitle(getString(R.string.title_add_passenger));
			break;
		case 1:
			setTitle(getString(R.string.title_add_driver));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Start the location update alarm
		initializeLocationAlarm();
		initUserType(getIntent());
		initializeUpdaters();
		updateUI();
		setActivityTitle();
		// The same receiver instance is unregistered in onPause. initializeUpdaters creates it
		// only once so that this pairing holds across resumes.
		registerReceiver(myAnnounceUpdater, myAnnounceFilter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(myAnnounceUpdater);
	}

	private void initializeLocationAlarm() {
		if (alarmUpdater == null) {
			alarmUpdater = new MyLiveAnnounceLifecycleManager(context, userType);
		}
	}

	private void initUserType(Intent intent) {
		// Reads the activity's own intent, not the parameter. It requires the "userType" extra to
		// be present.
		userType = getIntent().getExtras().getInt("userType");
	}


	private void initializeButtons() {
		((Button) findViewById(R.id.bAddAnnounce)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progressDialog.show();
				alarmUpdater.setUserType(userType);
				// Stored in a field and sent as-is, even when it is empty.
				optionals = ((EditText)findViewById(R.id.etTransit)).getText().toString();
				
				alarmUpdater.addLiveAnnounceWithDestinationAndPhoneAndOptionalLocationsAsString(getDestinationName(),getPhoneNumber(),optionals);
				
			}
		});

	}
	private String optionals;

	protected String getPhoneNumber() {
		return ((EditText)findViewById(R.id.etTel)).getText().toString();
	}

	private String getDestinationName() {
		return ((EditText)findViewById(R.id.etDestination)).getText().toString();
	}

	
	private void updateUI() {
		// Shows the refreshing label before the asynchronous query returns. A found announce then
		// leads to ADDED, which finishes the screen, and none leads to EMPTY.
		isAnnounceActive(context.getResources().getInteger(R.integer.MY_ANNOUNCE_REFRESHING));
		myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {

			@Override
			public void onMyLiveAnnounceGet(LiveAnnounce myLiveAnnounce) {
				removeDialog();
				if (myLiveAnnounce != null){
					isAnnounceActive(context.getResources().getInteger(R.integer.MY_ANNOUNCE_ADDED));
				}else {
					isAnnounceActive(context.getResources().getInteger(R.integer.MY_ANNOUNCE_EMPTY));

				}
				
			}
		});

	}

	@Override
	public void onMyLiveAnnounceModified(int status) {
		// Codes 110 and 111 are handled here with their own toasts and the no-announce label.
		// Every other status is matched against the integer resources in isAnnounceActive.
		if (status == 110) {
			removeDialog();
			Toast.makeText(context, getString(R.string.toast_bai_no_live_ann_left), Toast.LENGTH_SHORT).show();
			((TextView)findViewById(R.id.etState)).setText(getString(R.string.label_no_announce));
		}else if (status == 111){
			removeDialog();
			Toast.makeText(context, getString(R.string.toast_generic_err_try_again), Toast.LENGTH_SHORT).show();
			((TextView)findViewById(R.id.etState)).setText(getString(R.string.label_no_announce));
		}else
			isAnnounceActive(status);

	}

	private void removeDialog() {
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	
	private void isAnnounceActive(int status) {
		// The three checks are independent comparisons with resource integers. A status that
		// equals none of them leaves the label unchanged.
		if(status == context.getResources().getInteger(R.integer.MY_ANNOUNCE_REFRESHING)){
			((TextView)findViewById(R.id.etState)).setText(getString(R.string.label_adding_announce));
		}

		if(status == context.getResources().getInteger(R.integer.MY_ANNOUNCE_EMPTY)){
			removeDialog();
			((TextView)findViewById(R.id.etState)).setText(getString(R.string.label_no_announce));

		}


		if(status == context.getResources().getInteger(R.integer.MY_ANNOUNCE_ADDED)){
			((TextView)findViewById(R.id.etState)).setText(getString(R.string.label_added_announce));
			// Closes the screen as soon as an announce exists, both right after adding and when
			// one is already present on resume.
			finish();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing, so that it does not outlive the activity.
		removeDialog();

	}

}
