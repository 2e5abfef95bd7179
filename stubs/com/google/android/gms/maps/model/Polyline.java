// Stand-in for Google Maps Android API v2: a line shown on a GoogleMap. It copies points and
// colour from its options when added.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final List<LatLng> points;
	private final int color;
	private final List<Polyline> shownOn;

	/** Used by GoogleMap.addPolyline: shownOn is the map's list of polylines shown now. */
	public Polyline(PolylineOptions options, List<Polyline> shownOn) {
		this.points = new ArrayList<LatLng>(options.getPoints());
		// The options' width is dropped, while the real Polyline keeps it for getWidth.
		this.color = options.getColor();
		this.shownOn = shownOn;
	}

	public void remove() {
		shownOn.remove(this);
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}
}
