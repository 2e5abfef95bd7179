/*
 * Lists live announces that match the user's own announce and offers a button to a map screen. On
 * each resume it fetches the own announce. If one exists, it requests announces for that
 * announce's user type within a radius of its destination. The results replace the list adapter,
 * and the map button is shown only when at least one announce came back. With no own announce, the
 * list and button stay as they were.
 */
package mike.ostia.rm.autostop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import mike.ostia.rm.dbhandlers.LiveAnnounceHandler;
import mike.ostia.rm.dbhandlers.MyAnnounceHandler;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnouncesGetter;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceGetter;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.liveannounce.LiveAnnounceAdapter;

public class LiveAnnouncesActivity extends FragmentActivity implements
		View.OnClickListener {
	private LiveAnnounceHandler liveAnnounceHandler;
	private ListView lvLiveAnnouncesView;
	private MyAnnounceHandler myAnnounceHandler;
	private LiveAnnounceAdapter adapter;
	private Button showMapButton;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_live_announces);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		showMapButton = (Button) findViewById(R.id.bShowMap);
		showMapButton.setOnClickListener(this);
		initializeData();

	}

	private void initializeData() {
		lvLiveAnnouncesView = (ListView) findViewById(R.id.lvLiveAnnounces);
		myAnnounceHandler = new MyAnnounceHandler(this);
		liveAnnounceHandler = new LiveAnnounceHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list is refetched each time the screen comes back into
		// view.
		myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {

			@Override
			public void onMyLiveAnnounceGet(LiveAnnounce myAnnounce) {
				if (myAnnounce != null)
					getAnnouncesForMyAnnounce(myAnnounce);

			}
		});
	}

	private void getAnnouncesForMyAnnounce(LiveAnnounce myAnnounce) {
		int myUserType = myAnnounce.getUserType();
		double destLat = myAnnounce.getRoute().getDestinationCoordinates()
				.getLatitude();
		double destLong = myAnnounce.getRoute().getDestinationCoordinates()
				.getLongitude();
		// The radius is stored as a string preference. When unset, "80" is parsed to 80. A
		// non-numeric value makes parseInt throw NumberFormatException.
		int radius = Integer.parseInt(sharedPreferences.getString(
				"destinationRadius", "80"));

		liveAnnounceHandler
				.getAllAnnouncesForUserWithDestinationConstraint(myUserType,
						destLat, destLong, radius, new LiveAnnouncesGetter() {

							@Override
							public void onLiveAnnouncesNearbyGetter(
									ArrayList<LiveAnnounce> liveAnnounces) {

							}

							@Override
							public void onLiveAnnouncesMatchingGetter(
									ArrayList<LiveAnnounce> liveAnnounces) {

								// The matching callback is the one that fills the screen, while
								// the nearby callback leaves it unchanged.
								populateWithFoundAnnounces(liveAnnounces);
								// An empty result hides the button with GONE, so it also takes no
								// layout space.
								if (liveAnnounces.size() > 0)
									showMapButton.setVisibility(View.VISIBLE);
								else
									showMapButton.setVisibility(View.GONE);
							}
						});

	}

	private void populateWithFoundAnnounces(
			ArrayList<LiveAnnounce> liveAnnounces) {
		// A new adapter is built for each result, replacing the previous list rather than adding
		// to it.
		adapter = new LiveAnnounceAdapter(this,
				R.layout.item_live_announce, liveAnnounces);

		lvLiveAnnouncesView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {

		// Carries no extras, so the map screen gets nothing from this list.
		Intent intent = new Intent(this, LiveMapActivity.class);
		startActivity(intent);

	}

}
