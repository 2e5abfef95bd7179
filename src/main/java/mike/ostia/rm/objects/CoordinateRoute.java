/*
 * Route whose start and destination may carry geographic points. Two flags fixed at construction
 * decide whether each point is used. The should-have setters store a point only when its flag is
 * true. The getters return the stored point when the flag is true and a new (0,0) point otherwise.
 * The int variants give the same flags as 1 or 0 for database columns.
 */
package mike.ostia.rm.objects;

import com.parse.ParseGeoPoint;

public class CoordinateRoute extends Route {
	
	private boolean hasStartLocationCoordinates = false;
	private boolean hasDestinationCoordinates = false;
	private ParseGeoPoint startLocationCoordinates;
	private ParseGeoPoint destinationCoordinates;


	public CoordinateRoute(String startLocation, String destinationLocation, boolean hasStartLocationCoordinates, boolean hasDestinationCoordinates){
		super(startLocation, destinationLocation);
		this.hasDestinationCoordinates = hasDestinationCoordinates;
		this.hasStartLocationCoordinates = hasStartLocationCoordinates;
	}
	
	@Override
	public boolean hasStartLocationCoordinates(){
		return this.hasStartLocationCoordinates;
	}

	
	@Override
	public boolean hasDestinationCoordinates(){
		return this.hasDestinationCoordinates;
	}


	@Override
	public ParseGeoPoint getStartLocationCoordinates() {
		// When the start flag is true but no point has been stored yet, this returns null rather
		// than the (0,0) fallback.
		return this.hasStartLocationCoordinates ? startLocationCoordinates : new ParseGeoPoint(0,0);
	}


	@Override
	public ParseGeoPoint getDestinationCoordinates() {
		// Same rule as the start point: flag true with nothing stored gives null.
		return this.hasDestinationCoordinates ? destinationCoordinates : new ParseGeoPoint(0,0);
	}

    @Override
    public int hasStartLocationCoordinatesInt(){
        return hasStartLocationCoordinates ? 1 : 0;
    }

    @Override
    public int hasDestinationCoordinatesInt(){
        return hasDestinationCoordinates ? 1 : 0;
    }


    /**
     * Drops the point without notice when the route was built without start coordinates; the
     * FromParseGeoPoint variant behaves the same.
     */
    public void shouldHaveStartLocationCoordinates(ParseGeoPoint startLocationCoordinates) {
        if (this.hasStartLocationCoordinates){
            this.startLocationCoordinates = startLocationCoordinates;
        }
    }
	
	public void shouldHaveStartLocationCoordinatesFromParseGeoPoint(ParseGeoPoint coordinates){
		if (this.hasStartLocationCoordinates){
			this.startLocationCoordinates = coordinates;
		}
	}

    /**
     * Drops the point when the destination flag is false, so for such a route
     * getDestinationCoordinates keeps returning (0,0).
     */
    public void shouldHaveDestinationCoordinates(ParseGeoPoint destinationCoordinates) {
        if (this.hasDestinationCoordinates){
            this.destinationCoordinates = destinationCoordinates;
        }
    }

	public void shouldHaveDestinationCoordinatesFromParseGeoPoint(ParseGeoPoint destinationCoordinates){
		if (this.hasDestinationCoordinates){
			this.destinationCoordinates = destinationCoordinates;
		}
	}

}
