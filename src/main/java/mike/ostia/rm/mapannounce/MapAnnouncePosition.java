/*
 * Supplies an announcement's start and destination coordinates as Parse geopoints.
 */
package mike.ostia.rm.mapannounce;

import com.parse.ParseGeoPoint;

public interface MapAnnouncePosition {

	public ParseGeoPoint getStartLocationGeopoint();

	public ParseGeoPoint getDestinationGeoPoint();

}
