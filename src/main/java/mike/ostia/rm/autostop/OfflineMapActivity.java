/*
 * Shows the user's offline announces as markers on a Google map and lists the announces under a
 * tapped marker in a panel. onCreate reads the user type, builds the list adapter, asks
 * OfflineAnnouncesManager for announces and then sets up the map. The manager answers through
 * announcesRetrieved, which wraps each routable announce in a MarkerOfflineAnnounce, keeps it in
 * moas and draws it on map. Marker taps fill selectedAnnounces from moas and show the panel, while
 * map taps deselect every marker and hide the panel. The user type survives recreation through the
 * saved-instance bundle.
 */
package mike.ostia.rm.autostop;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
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

import mike.ostia.rm.adapters.AnnounceAdapter;
import mike.ostia.rm.autostop.utils.LocalizationConstants;
import mike.ostia.rm.interfaces.OfflineAnnouncesRetriever;
import mike.ostia.rm.managers.OfflineAnnouncesManager;
import mike.ostia.rm.mapannounce.MapAnnounce;
import mike.ostia.rm.mapannounce.MarkerOfflineAnnounce;
import mike.ostia.rm.objects.OfflineAnnounce;
import mike.ostia.rm.objects.Route;

public class OfflineMapActivity extends FragmentActivity implements GoogleMap.OnMarkerClickListener,
		OfflineAnnouncesRetriever, GoogleMap.OnMapClickListener {

	/**
	 * setActivityTitle reads 1 as driver and 0 as passenger, and the value is also handed to
	 * OfflineAnnouncesManager when it is built.
	 */
	private int userType;
	private GoogleMap map;
	private OfflineAnnouncesManager dataManager;
	private ArrayList<MapAnnounce> selectedAnnounces;
	private AnnounceAdapter selectedAnnounceAdapter;
	private ListView selectedAnnouncesListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_map);
		// Must run before initialAnnouncesSetup, which builds the manager from userType;
		// announcesRetrieved draws onto map, which only initialMapSetup assigns.
		initUserData(savedInstanceState);
		initialListSetup();
		initialAnnouncesSetup();
		initialMapSetup();
	}

	private void initialListSetup() {
		selectedAnnouncesListView = (ListView) findViewById(R.id.lvSelectedAnnounces);
		// This list backs the adapter, and onMarkerClick changes it in place before calling
		// notifyDataSetChanged, so it must never be swapped for a new list.
		selectedAnnounces = new ArrayList<MapAnnounce>();
		selectedAnnounceAdapter = new AnnounceAdapter(this,
				R.layout.item_announce_on_map, selectedAnnounces,
				AnnounceAdapter.MAP_APPEARANCE);
		selectedAnnouncesListView.setAdapter(selectedAnnounceAdapter);
	}

	@Override
	protected void onDestroy() {
		clearMarkers();
		selectedAnnounces.clear();
		super.onDestroy();
	}

	private void initialAnnouncesSetup() {
		dataManager = new OfflineAnnouncesManager(this, userType);
		dataManager.setDataManagerListener(this);
		retrieveAnnounces();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initUserData(Bundle savedInstanceState) {
		// A saved bundle wins, so a recreated activity keeps the type stored by
		// onSaveInstanceState; otherwise the launching intent must carry "userType" in its extras.
		if (savedInstanceState != null) {
			userType = savedInstanceState.getInt("userType");
		} else {
			userType = getIntent().getExtras().getInt("userType");
		}
		setActivityTitle();
	}

	private void setActivityTitle() {
		// Any value other than 1 or 0 leaves the current title unchanged.
		switch (userType) {
		case 1:
			setTitle(getString(R.string.title_offline_driver));
			break;

		case 0:
			setTitle(getString(R.string.title_offline_passenger));
			break;
		}
	}

	private LatLng retrieveDefaultMapCenter() {
		SharedPreferences prefs = getSharedPreferences("POSITION", MODE_PRIVATE);
		// The country code is read from "COUNTRY_B", with "RO" used when nothing was stored, and
		// LocalizationConstants turns the code into a center point.
		String countryCode = prefs.getString("COUNTRY_B",
				"RO");
		return LocalizationConstants
				.getLatLngCenterOfCountryForLocale(countryCode);
	}

	private void retrieveAnnounces() {
		// The result comes back through announcesRetrieved, which initialAnnouncesSetup registered
		// as the listener.
		dataManager.getAllAnnouncesForuser(null);
	}

	private ArrayList<MarkerOfflineAnnounce> moas = new ArrayList<MarkerOfflineAnnounce>();

	private void clearMarkers() {
		map.clear();
		moas.clear();
	}

	@Override
	public void announcesRetrieved(ArrayList<OfflineAnnounce> announces) {

		// Only the wrapper list is reset here; each marker is drawn below as soon as its wrapper
		// is created.
		moas.clear();

		for (OfflineAnnounce announce : announces) {

			Route route = announce.getRoute();

			// An announce missing the coordinates of either end is skipped, so it gets no marker
			// and can never be selected.
			if (route.hasDestinationCoordinates()
					&& route.hasStartLocationCoordinates()) {

				MarkerOfflineAnnounce moa = new MarkerOfflineAnnounce(announce);
				moas.add(moa);
				moa.showAnnounceOnMap(map);
			}
		}
	}

	private void initialMapSetup() {
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		mapProjection = map.getProjection();
		LatLng countryCenter = retrieveDefaultMapCenter();
		// Zoom level 7 on the stored country's center.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(countryCenter, 7));
		map.setOnMarkerClickListener(this);
		map.setOnMapClickListener(this);
	}

	private Projection mapProjection;

	@Override
	public boolean onMarkerClick(Marker marker) {
		// the projection is a snapshot of the camera, so take a fresh one
		mapProjection = map.getProjection();
		// Hit-testing works in screen pixels: the tapped marker's position becomes a point and
		// every wrapper is asked whether it has a marker there, so several announces stacked on
		// one spot are all selected together.
		Point p = mapProjection.toScreenLocation(marker.getPosition());

		// The selection is rebuilt on every tap, and wrappers that don't match are explicitly
		// deselected.
		selectedAnnounces.clear();

		for (int i = 0; i < moas.size(); i++) {
			if (moas.get(i).containsMarkerAtPosition(mapProjection, p)) {
				moas.get(i).selectUnselectMarker(map, true);
				// add item to selected announces list
				selectedAnnounces.add(moas.get(i).getAnnounceInfo());
			} else {
				moas.get(i).selectUnselectMarker(map, false);
			}
		}

		selectedAnnounceAdapter.notifyDataSetChanged();
		showUnShowList(true);

		// Returning true marks the tap as handled, so the map skips its default marker behaviour
		// of centering the camera and opening an info window.
		return true;
	}

	private void showUnShowList(boolean show) {
		if (show) {
			((RelativeLayout) findViewById(R.id.flSelectedAnnounces))
					.setVisibility(View.VISIBLE);
		} else {
			((RelativeLayout) findViewById(R.id.flSelectedAnnounces))
					.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("userType", userType);
	}

	@Override
	public void onMapClick(LatLng tappedLocation) {
		// Only deselects and hides; selectedAnnounces keeps its contents until the next marker tap
		// clears it.
		for (MarkerOfflineAnnounce mao : moas) {
			mao.selectUnselectMarker(map, false);
		}
		showUnShowList(false);
	}
}
