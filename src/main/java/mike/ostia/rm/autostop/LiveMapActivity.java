/*
 * Shows a map with the user's own live announce and with other users' announces whose destination
 * lies near the user's own destination. On resume it registers two receivers and fetches the
 * user's own announce. If an announce exists, it draws that announce's marker, then queries other
 * announces by user type, destination and radius. Results come back through two callbacks, one for
 * nearby and one for matching announces, and each callback replaces its own list of markers.
 * Broadcasts trigger a refetch, either of the user's own marker or of the other announces. Tapping
 * a marker gathers every other marker at the same screen point into a list panel, and tapping the
 * map unselects them and hides the panel.
 */
package mike.ostia.rm.autostop;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import mike.ostia.rm.adapters.LiveAnnounceAdapter;
import mike.ostia.rm.autostop.utils.Constants;
import mike.ostia.rm.autostop.utils.LocalizationConstants;
import mike.ostia.rm.dbhandlers.LiveAnnounceHandler;
import mike.ostia.rm.dbhandlers.MyAnnounceHandler;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnouncesGetter;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceGetter;
import mike.ostia.rm.interfaces.QuerriedAnnouncesChangesListener;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.liveannounce.myannounce.MyAnnounceChangesListener;
import mike.ostia.rm.mapannounce.MapAnnounce;
import mike.ostia.rm.mapannounce.MarkerLiveAnnounce;
import mike.ostia.rm.mapannounce.MarkerMyLiveAnnounce;
import mike.ostia.rm.mapannounce.MarkerOtherLiveAnnounce;
import mike.ostia.rm.receiver.MyAnnounceChangesReceiver;
import mike.ostia.rm.receiver.QuerriedLiveAnnouncesChangesReceiver;

public class LiveMapActivity extends FragmentActivity implements GoogleMap.OnMapClickListener,
GoogleMap.OnMarkerClickListener ,QuerriedAnnouncesChangesListener, MyAnnounceChangesListener{

	private GoogleMap map;
	private LiveAnnounceHandler liveAnnounceHandler;
	private MyAnnounceHandler myAnnounceHandler;
	/**
	 * Set by the first successful fetch; the queries for other announces take the user type and
	 * destination from it.
	 */
	private LiveAnnounce myAnnounce;
	/**
	 * Parsed from the string preference "destinationRadius", which defaults to "80".
	 */
	private int radius;
	/**
	 * Each of the matching and nearby lists mirrors the markers currently drawn for its kind, so
	 * it must be cleared together with the map.
	 */
	private ArrayList<MarkerOtherLiveAnnounce> matchingAnnounces = new ArrayList<MarkerOtherLiveAnnounce>();
	private ArrayList<MarkerOtherLiveAnnounce> nearbyAnnounces = new ArrayList<MarkerOtherLiveAnnounce>();
	/**
	 * This list backs the adapter, so every change to it needs notifyDataSetChanged for the list
	 * view to show it.
	 */
	private ArrayList<MarkerOtherLiveAnnounce> selectedAnnounces = new ArrayList<MarkerOtherLiveAnnounce>();
	private QuerriedLiveAnnouncesChangesReceiver announcesReceiver;
	private MyAnnounceChangesReceiver myAnnounceReceiver;
	/**
	 * While false, each query reads the destination and radius again from myAnnounce and from the
	 * preferences.
	 */
	private boolean dataInitialized;
	private double destLat;
	private double destLong;
	private MarkerLiveAnnounce myMarker;
	private SharedPreferences sharedPreferences;
	private Projection mapProjection;
	private RelativeLayout flAnnounceDetails;
	private ListView selectedAnnouncesListView;
	private LiveAnnounceAdapter selectedAnnounceAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		dataInitialized = false;
		initialSetup();
		
	}
	
	private void initialSetup(){
		setContentView(R.layout.activity_map_live_announce);
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		mapProjection = map.getProjection();
		initialListSetup();
		LatLng countryCenter =  retrieveDefaultMapCenter();
		// Centers the camera at zoom 7 on the stored country before any announce is known.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(countryCenter, 7.0F));
		map.setOnMarkerClickListener(this);
		map.setOnMapClickListener(this);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		myAnnounceHandler = new MyAnnounceHandler(this);
		liveAnnounceHandler = new LiveAnnounceHandler(this);
	}
	
	private void initialListSetup() {
		getFrameLayout();
		selectedAnnouncesListView = (ListView) findViewById(R.id.lvSelectedAnnounces);
		// The adapter shares the selectedAnnounces list instead of copying it.
		selectedAnnounceAdapter = new LiveAnnounceAdapter(this, R.layout.item_live_announce_on_map, selectedAnnounces);
		selectedAnnouncesListView.setAdapter(selectedAnnounceAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiverForOtherAnnouncesUpdates();
		registerReceiverForMyAnnounceUpdates();
		getMyAnnounceAndShowIt();
	}
	
	
	/**
	 * A new receiver is made on each resume; the field keeps the latest one, and onPause
	 * unregisters that one.
	 */
	private void registerReceiverForOtherAnnouncesUpdates(){
		announcesReceiver = new QuerriedLiveAnnouncesChangesReceiver();
		announcesReceiver.setQueryAnnouncesListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("mike.ostia.rm.ACTION_LIVE_ANNOUNCES_STATUS_CHANGED");
		registerReceiver(announcesReceiver, filter);
	}
	
	private void registerReceiverForMyAnnounceUpdates(){
		myAnnounceReceiver = new MyAnnounceChangesReceiver();
		myAnnounceReceiver.setMyAnnounceChangesReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("mike.ostia.rm.ACTION_MY_ANNOUNCE_STATUS_CHANGED");
		registerReceiver(myAnnounceReceiver, filter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(announcesReceiver);
		unregisterReceiver(myAnnounceReceiver);
	}
	
	/**
	 * Other announces are queried only after the user's own announce arrives, because the query
	 * needs its user type and destination.
	 */
	private void getMyAnnounceAndShowIt(){
		myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter(){
			private int userType;
			@Override
			public void onMyLiveAnnounceGet(LiveAnnounce myLiveAnnounce) {
				// Without an announce of mine there is nothing to show.
				if(myLiveAnnounce == null)
					return;
				myAnnounce = myLiveAnnounce;
				userType = myAnnounce.getUserType();
				showMyAnnounceMarker(myLiveAnnounce);
				getOtherAnnouncesAndShowThem(userType);
			}
		});
	}
	
	/**
	 * The marker is built from the first announce passed in and reused afterwards; later calls
	 * only show it again.
	 */
	private void showMyAnnounceMarker(MapAnnounce mapAnnounce){
		if(myMarker == null)
			myMarker = new MarkerMyLiveAnnounce(mapAnnounce);
		myMarker.showAnnounceOnTheMap(map);
		
		}
	
	/**
	 * Reads "COUNTRY_B" from the "POSITION" preferences, with "RO" as the default, and maps that
	 * code to a center point.
	 */
	private LatLng retrieveDefaultMapCenter(){
		SharedPreferences sharedPreferences = getSharedPreferences("POSITION", MODE_PRIVATE);
    	String countryCode = sharedPreferences.getString("COUNTRY_B", "RO");
		return LocalizationConstants.getLatLngCenterOfCountryForLocale(countryCode);	
	}
	
	private void updateMyAnnounceOnMap(){
		//my announce status has been updated - update my marker
		myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {
			@Override
			public void onMyLiveAnnounceGet(LiveAnnounce myLiveAnnounce) {
				// A null announce means mine was stopped, so its marker is removed. Otherwise it
				// moves to the announce's start location. No marker was made if the map opened
				// without an announce of mine.
				if(myMarker == null)
					return;
				if(myLiveAnnounce == null){
					myMarker.removeMarkerFromTheMap();
				}//announce was stopped
				else{
					LatLng newPosition = Constants.convertParseGeoPointToLatLng(myLiveAnnounce.getStartLocationGeopoint());
					myMarker.updateMarkerPosition(map, newPosition);
				}
			}
		});
	}
	
	/**
	 * If the user's own announce was never fetched, the broadcast is ignored, since no destination
	 * is known.
	 */
	private void updateOtherAnnouncesOnMap(){
		//announce list was updated - update other announces
		if(myAnnounce != null){
			final int userType = myAnnounce.getUserType();
			getOtherAnnouncesAndShowThem(userType);
		}
	}
	
	/**
	 * With no stored radius the query uses 80 around the destination of the user's own announce.
	 */
	private void getOtherAnnouncesAndShowThem(final int userType){
		if(!dataInitialized){
			destLat = myAnnounce.getRoute().getDestinationCoordinates().getLatitude();
			destLong = myAnnounce.getRoute().getDestinationCoordinates().getLongitude();
			radius = Integer.parseInt(sharedPreferences.getString("destinationRadius", "80"));
		}
		
		liveAnnounceHandler.getAllAnnouncesForUserWithDestinationConstraint(userType, destLat, destLong, radius, new LiveAnnouncesGetter() {
			@Override
			public void onLiveAnnouncesNearbyGetter(ArrayList<LiveAnnounce> liveAnnounces) {
				// Each callback clears the current selection, because the selected markers may be
				// among the ones removed below.
				selectedAnnounces.clear();
				selectedAnnounceAdapter.notifyDataSetChanged();
				clearMarkerList(nearbyAnnounces);
				for(LiveAnnounce liveAnnounce : liveAnnounces){
					MarkerOtherLiveAnnounce mola = new MarkerOtherLiveAnnounce(liveAnnounce, userType, false);
					mola.showAnnounceOnTheMap(map);
					nearbyAnnounces.add(mola);
				}
			}
			
			@Override
			public void onLiveAnnouncesMatchingGetter(ArrayList<LiveAnnounce> liveAnnounces) {
				selectedAnnounces.clear();
				selectedAnnounceAdapter.notifyDataSetChanged();
				clearMarkerList(matchingAnnounces);
				for(LiveAnnounce liveAnnounce : liveAnnounces){
					MarkerOtherLiveAnnounce mola = new MarkerOtherLiveAnnounce(liveAnnounce, userType, true);
					mola.showAnnounceOnTheMap(map);
					matchingAnnounces.add(mola);
				}
				
			}
		});
	}
	
	/**
	 * Removes from the end, so no elements shift; each marker leaves the map before it leaves the
	 * list. For example, a list of three loses index 2, then 1, then 0.
	 */
	private void clearMarkerList(ArrayList<MarkerOtherLiveAnnounce> announces){
		while(announces.size() > 0){
			announces.get(announces.size()-1).removeMarkerFromTheMap();
			announces.remove(announces.size()-1);
		}
	}

	@Override
	public void onAnnouncesListModified(int status) {
		//announce list updated
		updateOtherAnnouncesOnMap();
	}

	@Override
	public void onMyLiveAnnounceModified(int status) {
		//my announce status has been  updated
		updateMyAnnounceOnMap();
		
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// If the user's own marker was tapped, it is selected and its info window is opened here.
		if(myMarker.containsMarker(marker)) {
			//clicked marker is mine
			myMarker.selectMarker(map);
			myMarker.getMarker().showInfoWindow();
		}	
		//now retrieve overlapping markers
		selectedAnnounces.clear();
		// Every other-announce marker at the tapped marker's screen point is selected, so
		// overlapping markers appear together in the list. The projection is a snapshot of the
		// camera, so a fresh one is taken.
		mapProjection = map.getProjection();
		Point p = mapProjection.toScreenLocation(marker.getPosition());
		
		for(MarkerOtherLiveAnnounce mola : nearbyAnnounces){
			if(mola.containsMarkerAtPosition(mapProjection,p)){
				selectedAnnounces.add(mola);
				mola.selectMarker(map);
			}
		}
		
		for(MarkerOtherLiveAnnounce mola : matchingAnnounces){
			if(mola.containsMarkerAtPosition(mapProjection,p)){
				selectedAnnounces.add(mola);
				mola.selectMarker(map);
			}
		}
		// The panel opens only when at least one other announce shares the tapped point.
		if(selectedAnnounces.size() > 0){
			showAnnounceList();
			selectedAnnounceAdapter.notifyDataSetChanged();
		}
		// Returning true stops the map's default marker handling, which would move the camera and
		// open the info window.
		return true; //event consumed
	}
	
	@Override
	public void onMapClick(LatLng tappedLocation) {
		// No marker of mine is made while I have no announce.
		if(myMarker != null)
			myMarker.unselectMarker(map);
		for(MarkerOtherLiveAnnounce marker : selectedAnnounces)
			marker.unselectMarker(map);  
		
		hideAnnounceList();
	}
	
	/**
	 * The visibility is changed only when the panel's current state differs.
	 */
	private void showAnnounceList(){
		if(!flAnnounceDetails.isShown())
			flAnnounceDetails.setVisibility(View.VISIBLE);
	}
	
	private void hideAnnounceList(){
		if(flAnnounceDetails.isShown())
			flAnnounceDetails.setVisibility(View.GONE);
	}

	
	/**
	 * Looks up the panel once and caches it; initialListSetup calls this so that later show and
	 * hide calls find the field already set.
	 */
	private RelativeLayout getFrameLayout(){
		if(flAnnounceDetails == null)
			flAnnounceDetails = (RelativeLayout) findViewById(R.id.flSelectedAnnounces);
		return flAnnounceDetails;
	}

	
	
	
	
}
