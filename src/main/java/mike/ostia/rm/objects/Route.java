/*
 * Named start and destination locations with a random UUID made at construction. This base version
 * reports no coordinates: flags false or 0, and fresh (0,0) points. CoordinateRoute overrides
 * these queries with real flags and stored points.
 */
package mike.ostia.rm.objects;

import com.parse.ParseGeoPoint;

import java.util.UUID;

import mike.ostia.rm.interfaces.CoordinateInterface;

public class Route implements CoordinateInterface {
	
	protected String startLocation;
	protected String destinationLocation;
    protected UUID route_id;


    public Route(String startLocation, String destinationLocation) {
        this.startLocation = startLocation;
        this.destinationLocation = destinationLocation;
        // Each new route gets a fresh random id, and there is no setter to change it.
        this.route_id = UUID.randomUUID();
    }


    public String getStartLocation() {
        return startLocation;
    }
    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }
    public String getDestinationLocation() {
        return destinationLocation;
    }

    public void setDestinationLocation(String destinationLocation) {
        this.destinationLocation = destinationLocation;
    }

    public UUID getRoute_id() {
        return route_id;
    }


    @Override
    public boolean hasStartLocationCoordinates(){
        return false;
    }

    @Override
    public boolean hasDestinationCoordinates(){
        return false;
    }

    public int hasStartLocationCoordinatesInt(){
        return 0;
    }

    public int hasDestinationCoordinatesInt(){
        return 0;
    }

    @Override
    public ParseGeoPoint getStartLocationCoordinates() {
        // Returns a new point at latitude 0, longitude 0 on every call.
        return new ParseGeoPoint(0,0);
    }

    @Override
    public ParseGeoPoint getDestinationCoordinates() {
        return new ParseGeoPoint(0,0);
    }
}
