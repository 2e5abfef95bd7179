// Stand-in for Google Maps Android API v2: a projection from map coordinates to screen pixels,
// fixed to the camera and view size of the moment it was taken (Web Mercator, 256 px tiles,
// camera target at the centre of the view).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public class Projection {

	private final LatLng target;
	private final float zoom;
	private final int width;
	private final int height;

	Projection(LatLng target, float zoom, int width, int height) {
		this.target = target;
		this.zoom = zoom;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng location) {
		// Uses only the camera target, zoom and view size; the real projection also accounts for
		// the camera's bearing and tilt.
		double size = 256 * Math.pow(2, zoom);
		double x = worldX(location.longitude, size) - worldX(target.longitude, size) + width / 2.0;
		double y = worldY(location.latitude, size) - worldY(target.latitude, size) + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	private static double worldX(double longitude, double size) {
		return (longitude + 180) / 360 * size;
	}

	private static double worldY(double latitude, double size) {
		double sin = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
	}
}
