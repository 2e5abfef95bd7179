/*
 * Turns kilometres into degree spans, using a fixed 111.32 km per degree.
 */
package mike.ostia.rm.autostop.utils;

public class DistanceHelpers {

	private static final double KM_PER_DEGREE = 111.32;

	/**
	 * Degrees of latitude spanned by the given distance.
	 */
	public static double convertKmToLatitudeDegrees(double km) {
		return km / KM_PER_DEGREE;
	}

	/**
	 * Degrees of longitude spanned by the given distance at the given latitude.
	 */
	public static double convertKmToLongitudeForLatitude(double latitude, double km) {
		// A degree of longitude shrinks with cos(latitude): 10 km is about 0.0898 degrees at the
		// equator but about 0.1797 at latitude 60, and the result grows without bound toward the
		// poles.
		return km / (KM_PER_DEGREE * Math.cos(Math.toRadians(latitude)));
	}
}
