// Stand-in for the Parse SDK and its hosted backend, in process: a latitude/longitude pair.
package com.parse;

/**
 * A point on the earth, in degrees. Queries measure great-circle distances between points.
 */
public class ParseGeoPoint {

    private static final double EARTH_RADIUS_KM = 6371.0;

    private final double latitude;
    private final double longitude;

    /**
     * Unlike the Parse SDK, which throws IllegalArgumentException for a latitude outside -90 to 90
     * or a longitude outside -180 to 180, this stub stores any values unchecked.
     */
    public ParseGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Great-circle (haversine) distance to another point, in kilometers. */
    double distanceInKilometersTo(ParseGeoPoint other) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(other.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(other.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
