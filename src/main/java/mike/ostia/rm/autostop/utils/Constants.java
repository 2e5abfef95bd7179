/*
 * Shared constants and small conversions for the live announce code and the map.
 */
package mike.ostia.rm.autostop.utils;

import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseGeoPoint;

public class Constants {

	/**
	 * The live announces table's columns in table order, as LiveAnnounce.convertToAnnounceFromCursor
	 * reads them by position.
	 */
	public static final String[] CP_LIVE_ANNOUNCE_FULL_PROJECTION = new String[] { "_id",
			"username", "start_location", "destination", "start_x", "start_y",
			"destination_x", "destination_y", "has_phone", "phone_number", "last_update",
			"uuid", "user_type", "optional_locations" };

	/**
	 * The other side of the given user type: drivers (1) look for passengers (0) and passengers
	 * for drivers.
	 */
	public static int getRelatedUserType(int userType) {
		// Example: 1 gives 0, and 0 or any other value gives 1.
		return userType == 1 ? 0 : 1;
	}

	/**
	 * Latitude and longitude carry over unchanged, in degrees.
	 */
	public static LatLng convertParseGeoPointToLatLng(ParseGeoPoint geoPoint) {
		return new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
	}
}
