/*
 * Keeps one Google Maps marker in step with an announcement. Subclasses build the MarkerOptions in
 * createMarkerFromMapAnnounce and choose the icon in getBitmapDescriptor. This class re-adds the
 * marker each time the position or selection changes. The live Marker is replaced on every show,
 * so showAnnounceOnTheMap must run before the hit tests use it.
 */
package mike.ostia.rm.mapannounce;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public abstract class MarkerLiveAnnounce {

	protected MapAnnounce mapAnnounceData;
	protected boolean announceSelected;
	protected MarkerOptions markerOptions;
	protected Marker marker;

	/**
	 * announceSelected is set before getBitmapDescriptor is called, so the override picks the icon
	 * for the new state.
	 */
	protected void selectUnselectMarker(GoogleMap theMap, boolean selectOpt) {
		removeMarkerFromTheMap();
		this.announceSelected = selectOpt;
		BitmapDescriptor markerBmp = getBitmapDescriptor();
		markerOptions = markerOptions.icon(markerBmp);
		showAnnounceOnTheMap(theMap);
	}

	public void updateMarkerPosition(GoogleMap theMap, LatLng position) {
		markerOptions = markerOptions.position(position);
		showAnnounceOnTheMap(theMap);
	}

	/**
	 * The base version returns null, and subclasses override it to map announceSelected to a
	 * drawable.
	 */
	protected BitmapDescriptor getBitmapDescriptor() {
		return null;
	}

	public MarkerLiveAnnounce(MapAnnounce mapAnnounceData) {
		this.mapAnnounceData = mapAnnounceData;
		// The subclass override runs here before the subclass constructor body has assigned its
		// own fields.
		createMarkerFromMapAnnounce();
	}

	protected abstract void createMarkerFromMapAnnounce();

	public MapAnnounce getMapAnnounceData() {
		return mapAnnounceData;
	}

	public MarkerOptions getMarkerOptions() {
		return markerOptions;
	}

	public Marker getMarker() {
		return marker;
	}

	public void removeMarkerFromTheMap() {
		if (marker != null) {
			marker.remove();
		}
	}

	public void showAnnounceOnTheMap(GoogleMap theMap) {
		removeMarkerFromTheMap();
		marker = theMap.addMarker(markerOptions);
	}

	public boolean containsMarker(Marker check) {
		return check.equals(marker);
	}

	public boolean containsMarkerAtPosition(Projection projection, Point tapped) {
		// Needs marker to have been set by an earlier showAnnounceOnTheMap.
		Point startPoint = projection.toScreenLocation(marker.getPosition());
		int tapRange = 22;
		int x1 = tapped.x - tapRange;
		int x2 = tapped.x + tapRange;
		int y1 = tapped.y - tapRange;
		int y2 = tapped.y + tapRange;
		// The rectangle reaches 22 px each way from the tap. For a tap at (100,200) it spans x
		// 78–122 and y 178–222, and Rect.contains counts the left and top edges but not the right
		// and bottom.
		Rect clickRect = new Rect(x1, y1, x2, y2);
		boolean contains = clickRect.contains(startPoint.x, startPoint.y);
		return contains;
	}

	protected BitmapDescriptor getBitmapDescriptor(int idResource) {
		return BitmapDescriptorFactory.fromResource(idResource);
	}

	public void selectMarker(GoogleMap theMap) {
		selectUnselectMarker(theMap, true);
	}

	public void unselectMarker(GoogleMap theMap) {
		selectUnselectMarker(theMap, false);
	}

}
