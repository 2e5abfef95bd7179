// Stand-in for Google Maps Android API v2: a renderer and Play service are not available here;
// keeps markers, polylines, listeners and camera so the app's map code runs, and lets a test
// act as the person tapping (clickMarker, clickMap) and look at what is shown.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	private static final int DEFAULT_WIDTH = 480;
	private static final int DEFAULT_HEIGHT = 800;

	private final SupportMapFragment fragment;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private LatLng cameraTarget = new LatLng(0, 0);
	private float cameraZoom = 2;

	GoogleMap(SupportMapFragment fragment) {
		this.fragment = fragment;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.remove();
		}
		for (Polyline polyline : new ArrayList<Polyline>(polylines)) {
			polyline.remove();
		}
	}

	public Projection getProjection() {
		// When the view has no size yet, 480 by 800 is used, whereas the real map's projection
		// follows the laid-out view.
		int width = DEFAULT_WIDTH;
		int height = DEFAULT_HEIGHT;
		View view = fragment.getView();
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
			width = view.getWidth();
			height = view.getHeight();
		}
		return new Projection(cameraTarget, cameraZoom, width, height);
	}

	public void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
		cameraZoom = update.zoom;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** The markers shown now, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** The polylines shown now, in the order they were added. */
	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public float getCameraZoom() {
		return cameraZoom;
	}

	/** A tap on the marker: calls the marker click listener, if one is set. */
	public void clickMarker(Marker m) {
		if (markerClickListener != null) {
			// The boolean result is ignored here. The real map, when the listener returns false or
			// none is set, moves the camera to the marker and opens its info window.
			markerClickListener.onMarkerClick(m);
		}
	}

	/** A tap on the map away from any marker: calls the map click listener, if one is set. */
	public void clickMap(LatLng p) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(p);
		}
	}
}
