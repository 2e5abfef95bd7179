/*
 * Coordinate route with both flags fixed to true, so start and destination points are kept
 * whenever set; the no-argument form leaves both location names null.
 */
package mike.ostia.rm.objects;

public class LiveCoordinateRoute extends CoordinateRoute {

	public LiveCoordinateRoute(String currentLocation,
			String destinationLocation) {
		super(currentLocation, destinationLocation, true, true);
	}
	public LiveCoordinateRoute() {
		super(null, null, true, true);
	}

}
