// Stand-in for Google Maps Android API v2: a marker shown on a GoogleMap. It copies position,
// title and icon from its options when added, so later changes to the options do not move it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

	private final LatLng position;
	private final String title;
	private final BitmapDescriptor icon;
	private final List<Marker> shownOn;
	private boolean infoWindowShown;

	/** Used by GoogleMap.addMarker: shownOn is the map's list of markers shown now. */
	public Marker(MarkerOptions options, List<Marker> shownOn) {
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.icon = options.getIcon();
		this.shownOn = shownOn;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void remove() {
		infoWindowShown = false;
		shownOn.remove(this);
	}

	public void showInfoWindow() {
		// Other markers keep their flag here, though the real map shows only one info window at a
		// time.
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
