// Stand-in for Google Maps Android API v2: a marker icon, here just the drawable resource id it
// was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * The real BitmapDescriptor has no such getter.
	 */
	public int getResourceId() {
		return resourceId;
	}
}
