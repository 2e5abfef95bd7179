/*
 * Exposes start and destination coordinates as Parse geopoints, each with a matching boolean check
 * for whether it is present.
 */
package mike.ostia.rm.interfaces;

import com.parse.ParseGeoPoint;

public interface CoordinateInterface {
	public ParseGeoPoint getDestinationCoordinates();
	public boolean hasDestinationCoordinates();
	public ParseGeoPoint getStartLocationCoordinates();
	public boolean hasStartLocationCoordinates();
}
