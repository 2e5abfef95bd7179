/*
 * Shows a dashboard for the user's own live announce, in which the enabled buttons and the visible
 * image follow one of three states: announce present, loading, or absent. Each resume reads the
 * user type from the launching intent, sets the title and button background for it, and marks the
 * screen as loading. It then asks MyAnnounceHandler for the announce and applies the answer when
 * the callback arrives. While the activity is resumed, a receiver for the announce-status
 * broadcast passes new statuses to onMyLiveAnnounceModified. Clicks open the map, the list or the
 * add screen, cancel the announce, or toggle a custom view's animations.
 */
package mike.ostia.rm.autostop;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import mike.ostia.rm.dbhandlers.MyAnnounceHandler;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceGetter;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.liveannounce.myannounce.MyAnnounceChangesListener;
import mike.ostia.rm.managers.MyLiveAnnounceLifecycleManager;
import mike.ostia.rm.receiver.MyAnnounceChangesReceiver;
import mike.ostia.rm.ui.CView;

public class LiveDashboardActivity extends Activity implements MyAnnounceChangesListener,
		View.OnClickListener{

	/**
	 * Holds the activity itself, so the asynchronous callback can also read resources through it.
	 */
	private Context context;
	/**
	 * Value 0 selects the passenger title and background and 1 selects the driver ones; any other
	 * value leaves both unchanged.
	 */
	private int userType;
	/**
	 * Built once, with the user type known at that moment; a later change to the intent's user
	 * type does not reach it.
	 */
	private MyLiveAnnounceLifecycleManager alarmUpdater;
	private MyAnnounceChangesReceiver myAnnounceUpdater;
	private IntentFilter myAnnounceFilter;
	private CView animatedView;
	/**
	 * Set after a start call and cleared after a stop call, so that bAnimate alternates between
	 * the two.
	 */
	private boolean animated = false;
	private MyAnnounceHandler myAnnounceHandler;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_dash_cont);
		context = this;
		myAnnounceHandler = new MyAnnounceHandler(context);
		initializeButtons();
		
	}

	
	/**
	 * Receiver and filter are created once and then reused on every resume, so the same instance
	 * is registered in onResume and unregistered in onPause.
	 */
	private void initializeUpdaters() {
		if(myAnnounceUpdater == null || myAnnounceFilter == null){
			myAnnounceUpdater = new MyAnnounceChangesReceiver();
			myAnnounceUpdater.setMyAnnounceChangesReceiver(this);
			myAnnounceFilter = new IntentFilter();
			myAnnounceFilter.addAction("mike.ostia.rm.ACTION_MY_ANNOUNCE_STATUS_CHANGED");
		}
		
	}

	private void setActivityTitle(){
		switch(userType){
			case 0: 
				setTitle(getString(R.string.title_offline_passenger));
				break;
			case 1: 
				setTitle(getString(R.string.title_offline_driver));
				break;			
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The user type is read first, so the manager, built only once, gets it.
		initUserType(getIntent());
		initializeLocationAlarm();
		initializeUpdaters();
		updateUI();
		// Registration comes after the initial state is requested, and onPause undoes it, so every
		// registration has exactly one matching unregister.
		registerReceiver(myAnnounceUpdater, myAnnounceFilter);
	
	}



	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(myAnnounceUpdater);
	}



	private void initializeLocationAlarm() {
		if(alarmUpdater == null) 
			alarmUpdater = new MyLiveAnnounceLifecycleManager(context, userType);
	}





	/**
	 * The extra is read from the activity's own intent; getInt returns 0 when the key is absent,
	 * which gives the passenger title.
	 */
	private void initUserType(Intent intent) {
		userType = getIntent().getExtras().getInt("userType");
		setActivityTitle();
	}
	
	
	private void initializeButtons(){
		((Button) findViewById(R.id.bOpenLiveAnnounce)).setOnClickListener(this);
		((Button) findViewById(R.id.bAnimate)).setOnClickListener(this);
		((Button) findViewById(R.id.bOpenLiveMap)).setOnClickListener(this);
		((Button) findViewById(R.id.bOpenLiveList)).setOnClickListener(this);
		((Button) findViewById(R.id.bRemoveLiveAnnounce)).setOnClickListener(this);
	}
	
	/**
	 * Shows the loading state first, which disables all four action buttons until the asynchronous
	 * lookup answers with ADDED or EMPTY.
	 */
	private void updateUI(){
	
		switch(userType){
			case 0: 
				((Button) findViewById(R.id.bAnimate)).setBackgroundResource(R.drawable.bill_l_p);
				break;
			case 1: 
				((Button) findViewById(R.id.bAnimate)).setBackgroundResource(R.drawable.bill_l_d);
				break;			
		}
		isAnnounceActive(context.getResources().getInteger(R.integer.MY_ANNOUNCE_REFRESHING));
		myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {
			
			@Override
			public void onMyLiveAnnounceGet(LiveAnnounce myLiveAnnounce) {
				if(myLiveAnnounce != null)
					isAnnounceActive(context.getResources().getInteger(R.integer.MY_ANNOUNCE_ADDED));
				else
					isAnnounceActive(context.getResources().getInteger(R.integer.MY_ANNOUNCE_EMPTY));
				
			}
		});

		
	}
	

	/**
	 * Statuses 110 and 111 only show a toast and leave the buttons as they are; every other status
	 * goes to isAnnounceActive.
	 */
	@Override
	public void onMyLiveAnnounceModified(int status) {
		if(status == 110){
			Toast.makeText(context, getString(R.string.toast_bai_no_live_ann_left), Toast.LENGTH_SHORT).show();
		}
		else if(status == 111){
			Toast.makeText(context, getString(R.string.toast_generic_err_try_again), Toast.LENGTH_SHORT).show();
		}else{
			isAnnounceActive(status);
		}

	}
	
	/**
	 * Runs three separate checks against resource integers, so a status matching none of them
	 * changes nothing. EMPTY enables only the open-announce button; ADDED enables remove, list and
	 * map; REFRESHING disables all four and shows sun2 in place of sun.
	 */
	private void isAnnounceActive(int status){
		if(status == context.getResources().getInteger(R.integer.MY_ANNOUNCE_EMPTY)){
			((ImageView) findViewById(R.id.sun2)).setVisibility(View.GONE);
			((ImageView) findViewById(R.id.sun)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.sun)).setEnabled(true);
			((Button) findViewById(R.id.bRemoveLiveAnnounce)).setEnabled(false);
			((Button) findViewById(R.id.bOpenLiveAnnounce)).setEnabled(true);
			((Button) findViewById(R.id.bOpenLiveList)).setEnabled(false);
			((Button) findViewById(R.id.bOpenLiveMap)).setEnabled(false);
		}
		if(status == context.getResources().getInteger(R.integer.MY_ANNOUNCE_REFRESHING)) {
			((ImageView) findViewById(R.id.sun2)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.sun)).setVisibility(View.INVISIBLE);
			((Button) findViewById(R.id.bRemoveLiveAnnounce)).setEnabled(false);
			((Button) findViewById(R.id.bOpenLiveAnnounce)).setEnabled(false);
			((Button) findViewById(R.id.bOpenLiveList)).setEnabled(false);
			((Button) findViewById(R.id.bOpenLiveMap)).setEnabled(false);
		}
		if(status == context.getResources().getInteger(R.integer.MY_ANNOUNCE_ADDED)) {
			((ImageView) findViewById(R.id.sun2)).setVisibility(View.GONE);
			((ImageView) findViewById(R.id.sun)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.sun)).setEnabled(false);
			((Button) findViewById(R.id.bRemoveLiveAnnounce)).setEnabled(true);
			((Button) findViewById(R.id.bOpenLiveAnnounce)).setEnabled(false);
			((Button) findViewById(R.id.bOpenLiveList)).setEnabled(true);
			((Button) findViewById(R.id.bOpenLiveMap)).setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		Intent showLiveMapIntent;
		// Stays null in every case except bOpenLiveAnnounce.
		ComponentName activityToBeStarted = null;
		switch(v.getId()){
			case R.id.bOpenLiveMap: 
				showLiveMapIntent = new Intent(this, LiveMapActivity.class);
				startActivity(showLiveMapIntent);
				break;
			case R.id.bOpenLiveList: 
				Intent intent = new Intent(this, LiveAnnouncesActivity.class);
				startActivity(intent);
				break;
			case R.id.bRemoveLiveAnnounce: 
				// Creates a new manager on each click, separate from alarmUpdater, and cancels
				// through it with the argument 20.
				MyLiveAnnounceLifecycleManager myAnnounceTimer = new MyLiveAnnounceLifecycleManager(context, userType);
				myAnnounceTimer.cancelLiveAnnounce(20);
				break;
			// Has no break, so control continues into default, which starts LiveAddActivity; for
			// any other unlisted id the component stays null.
			case R.id.bOpenLiveAnnounce: 
				activityToBeStarted= new ComponentName(getApplication(), LiveAddActivity.class);
			default: startActivity(activityToBeStarted);
				break;
			case R.id.bAnimate:
				// The custom view is looked up on the first tap and kept for later taps.
				if(animatedView == null)
					animatedView = (CView) findViewById(R.id.cview);
				if(!animated){	
					animated = true;
					animatedView.startAllAnimations();
				}
				else{
					animated = false;
					animatedView.stopAllAnimations();
				}
				break;
		}
		
	}
	
	/**
	 * Adds the user type as an extra, so the started screen receives the same role as this one.
	 */
	private void startActivity(ComponentName activityToBeStarted){
		Intent intent = new Intent();
		intent.putExtra("userType", userType);
		intent.setComponent(activityToBeStarted);
		startActivity(intent);
	}
}
