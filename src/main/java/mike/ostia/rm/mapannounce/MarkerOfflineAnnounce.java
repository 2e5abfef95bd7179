/*
 * Draws an announcement as two markers, start and destination, joined by a 2-px polyline. The
 * options and the added map objects are kept side by side. The constructor builds the options from
 * the announcement. Each later change edits the options, removes the three map objects and re-adds
 * them through showAnnounceOnMap. Selection swaps both icons and turns the line green.
 */
package mike.ostia.rm.mapannounce;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import mike.ostia.rm.autostop.R;
import mike.ostia.rm.autostop.utils.Constants;

public class MarkerOfflineAnnounce {
	
	/**
	 * Icon selectors for getBitmapDescriptor; any value other than TYPE_START gets a stop icon.
	 */
	private final int TYPE_DESTINATION = 1;
	private final int TYPE_START = 2;

	private MapAnnounce mapAnnounceData;

	/**
	 * The options are the source of truth, while the Marker and Polyline fields below hold what is
	 * currently on the map.
	 */
	private MarkerOptions startMarker;
	private MarkerOptions destinationMarker;
	private PolylineOptions connectionLine;

	private Marker startMapMarker, destinationMapMarker;
	private Polyline connectionPolyline;

	public MarkerOfflineAnnounce(MapAnnounce mapAnnounceData) {
		this.mapAnnounceData = mapAnnounceData;
		createMarkerFromMapAnnounce();
	}

	public MapAnnounce getAnnounceInfo() {
		return mapAnnounceData;
	}

	public void showAnnounceOnMap(GoogleMap theMap) {
		// Adds without removing what is already there, so callers remove first, as the update and
		// selection methods do.
		startMapMarker = theMap.addMarker(startMarker);
		destinationMapMarker = theMap.addMarker(destinationMarker);
		connectionPolyline = theMap.addPolyline(connectionLine);
	}

	public boolean containsMarker(Marker check) {
		return check.equals(startMapMarker) || check.equals(destinationMapMarker);
	}

	public boolean containsMarkerAtPosition(Projection projection, Point tapped) {
		Point startPoint = projection.toScreenLocation(startMapMarker.getPosition());
		Point endPoint = projection.toScreenLocation(destinationMapMarker.getPosition());
		// A tap counts if either endpoint is within 22 px of it on both axes. For a tap at
		// (100,200), a start at (110,190) hits while a destination at (130,200) does not.
		int tapRange = 22;
		int x1 = tapped.x - tapRange;
		int x2 = tapped.x + tapRange;
		int y1 = tapped.y - tapRange;
		int y2 = tapped.y + tapRange;
		Rect clickRect = new Rect(x1, y1, x2, y2);
		boolean startContains = clickRect.contains(startPoint.x, startPoint.y);
		boolean endContains = clickRect.contains(endPoint.x, endPoint.y);
		return startContains || endContains;
	}

	public void updateOfflineAnnounceOnMap(GoogleMap theMap,
			MapAnnounce announce) {
		removeMarkerFromTheMap();
		// Positions come from the announce argument, not from the stored mapAnnounceData, which
		// keeps the object it was built with.
		LatLng newLatLngStart = Constants.convertParseGeoPointToLatLng(announce.getStartLocationGeopoint());
		LatLng newLatLngDestination = Constants.convertParseGeoPointToLatLng(announce.getDestinationGeoPoint());
		startMarker = startMarker.position(newLatLngStart);
		destinationMarker = destinationMarker.position(newLatLngDestination);
		// The line is rebuilt in black, so a selected announcement's green line turns black here
		// while its icons stay selected.
		connectionLine = new PolylineOptions().add(newLatLngStart,
				newLatLngDestination).color(Color.BLACK).width(2);
		showAnnounceOnMap(theMap);
	}

	public void selectUnselectMarker(GoogleMap theMap, boolean selectOpt) {
		removeMarkerFromTheMap();
		BitmapDescriptor startMarkerBitmap = getBitmapDescriptor(TYPE_START,
				selectOpt);
		BitmapDescriptor destinationMarkerBitmap = getBitmapDescriptor(
				TYPE_DESTINATION, selectOpt);
		startMarker = startMarker.icon(startMarkerBitmap);
		destinationMarker = destinationMarker.icon(destinationMarkerBitmap);
		// Black when unselected and green when selected; the width is kept because only the colour
		// changes.
		connectionLine = !selectOpt ? connectionLine.color(Color.BLACK)
				: connectionLine.color(Color.GREEN);
		showAnnounceOnMap(theMap);
	}

	private BitmapDescriptor getBitmapDescriptor(int type, boolean selection) {
		int resource;
		// selection picks the 2 variant and otherwise the 1 variant; for example, TYPE_START with
		// selection true gives start2.
		if (selection) {
			resource = type == TYPE_START ? R.drawable.start2 : R.drawable.stop2;
		} else {
			resource = type == TYPE_START ? R.drawable.start1 : R.drawable.stop1;
		}
		return BitmapDescriptorFactory.fromResource(resource);
	}

	public void removeMarkerFromTheMap() {
		// Removes only when all three objects were added, which means after showAnnounceOnMap;
		// before that it does nothing.
		if (startMapMarker != null && destinationMapMarker != null && connectionPolyline != null) {
			startMapMarker.remove();
			destinationMapMarker.remove();
			connectionPolyline.remove();
		}
	}

	private void createMarkerFromMapAnnounce() {
		LatLng startPoint = Constants.convertParseGeoPointToLatLng(mapAnnounceData.getStartLocationGeopoint());
		LatLng endPoint = Constants.convertParseGeoPointToLatLng(mapAnnounceData.getDestinationGeoPoint());

		// The initial icons are the unselected ones, the same as getBitmapDescriptor(type, false).
		startMarker = new MarkerOptions().position(startPoint).title("Start")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.start1));

		destinationMarker = new MarkerOptions().position(endPoint)
				.title("Stop")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.stop1));

		connectionLine = new PolylineOptions().add(startPoint, endPoint).color(
				Color.BLACK).width(2);

	}

}
