/*
 * Announce kept in a local Android database, combining the base announce fields with a Route and
 * exposing them through the map announce interface. convertToContentValuesOfflineAnnounce flattens
 * user, route and announce fields into named columns. convertToOfflineAnnounceCursor rebuilds an
 * announce from a cursor row by fixed column positions, with a CoordinateRoute as its route.
 * Coordinates always come through the route, which yields (0,0) points when its flags are false.
 * The state flag is only stored and returned here for the interface.
 */
package mike.ostia.rm.objects;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.PointF;

import com.parse.ParseGeoPoint;

import java.util.ArrayList;

import mike.ostia.rm.mapannounce.MapAnnounce;

public class OfflineAnnounce extends AbstractAnnounce implements MapAnnounce {

	private String startLocation;
	private PointF destinationCoordinates;
	protected  boolean hasDestinationCoordinates = false;
    private Route route;
    private boolean state;


	/**
	 * Leaves route, user info and date unset; getters that go through them throw
	 * NullPointerException until they are filled, as the cursor converter does.
	 */
	public OfflineAnnounce(){
		
	}
	
	/**
	 * The route must be non-null. Its destination name becomes this announce's destination.
	 */
	public OfflineAnnounce(UserInfo userInfo, long date, Route route, String uuid, int userType){
		// Throws NullPointerException before anything is stored if route is null.
		super(route.getDestinationLocation(), userInfo, uuid, userType, date);
        this.route = route;
	}

    /**
     * Returns the route's start flag as 1 or 0; needs a route to be set.
     */
    public int hasStartLocationCoordinates(){
        return route.hasStartLocationCoordinates() ? 1 : 0;
    }
    public int hasDestinationCoordinates(){
        return route.hasDestinationCoordinates() ? 1 : 0;
    }

	
	
    @Override
    public String toString() {
        // Needs both user info and a route. The destination parts read through
        // getDestinationGeoPoint, which gives (0,0) for a route without destination coordinates.
        return "Announce. Username: " + this.userInfo.getUsername() + "; startLocation: " + route.getStartLocation() + 
        		"; destination: " + this.destination + "; hasPhoneNumber: " + userInfo.getPhoneNumber() +  "; hasDestination: " + route.hasDestinationCoordinates() +
        		"; destinationX: " + getDestinationGeoPoint().getLongitude() + "; destinationY: " + getDestinationGeoPoint().getLatitude();
    }

    public Route getRoute() {
        return route;
    }
    public void setRoute(Route route){
        this.route = route;
    }

    @Override
    public ParseGeoPoint getDestinationGeoPoint() {
    	return this.getRoute().getDestinationCoordinates();
   }
    
    @Override
    public ParseGeoPoint getStartLocationGeopoint(){
    	return this.getRoute().getStartLocationCoordinates();
    }

    /**
     * Get the ContentValues associated with an OfflineAnnounce
     *
     * @param offlineAnnounce The OfflineAnnounce.
     * @return The ContentValues of the specified OfflineAnnounce.
     */
    public static ContentValues convertToContentValuesOfflineAnnounce(OfflineAnnounce offlineAnnounce){
        ContentValues contentValues = new ContentValues();

        UserInfo userInfo = offlineAnnounce.getUserInfo();
        Route route = offlineAnnounce.getRoute();


        contentValues.put("username", userInfo.getUsername());
        contentValues.put("destination", offlineAnnounce.getDestination());
        contentValues.put("start_location", route.getStartLocation());
        contentValues.put("has_phone", userInfo.hasPhoneNumberInt());
        contentValues.put("has_destination", route.hasDestinationCoordinatesInt());
        contentValues.put("has_start", route.hasStartLocationCoordinatesInt());
        contentValues.put("phone_number", offlineAnnounce.getUserInfo().getPhoneNumber());
        contentValues.put("destination_x", route.getDestinationCoordinates().getLongitude());
        contentValues.put("destination_y", route.getDestinationCoordinates().getLatitude());
        contentValues.put("start_x", route.getStartLocationCoordinates().getLongitude());
        contentValues.put("start_y", route.getStartLocationCoordinates().getLatitude());
        contentValues.put("date", offlineAnnounce.getDate());
        contentValues.put("uuid", offlineAnnounce.getUUID());
        contentValues.put("user_type", offlineAnnounce.getUserType());
        return contentValues;
    }

    /**
     * Match values taken from offline announces database Cursor
     * to a OfflineAnnounce object.
     *
     * @param cursor Cursor to be processed.
     *
     * @return OfflineAnnounce found.
     */
    public static OfflineAnnounce convertToOfflineAnnounceCursor(Cursor cursor){
        OfflineAnnounce offlineAnnounce = new OfflineAnnounce();
        UserInfo userInfo;
        CoordinateRoute route;
        if (cursor != null){

            userInfo = new UserInfo(cursor.getString(1));
            // A null or empty phone value leaves hasPhoneNumber false.
            userInfo.setPhoneNumber(cursor.getString(11));
            // Columns 6 and 5 are the start and destination flags; any nonzero number counts as
            // true. Integer.parseInt throws on null or non-numeric text.
            route = new CoordinateRoute(cursor.getString(2), cursor.getString(3), Integer.parseInt(cursor.getString(6)) != 0, Integer.parseInt(cursor.getString(5)) != 0);
            // ParseGeoPoint takes latitude first, so column 10 is read as latitude and 9 as
            // longitude, matching the x-longitude, y-latitude naming used when writing.
            // Double.parseDouble throws on null, even when the flag is false and the point is then
            // dropped.
            route.shouldHaveDestinationCoordinates(new ParseGeoPoint(Double.parseDouble(cursor.getString(10)), Double.parseDouble(cursor.getString(9))));
            // Same layout for the start point: column 8 is latitude and 7 longitude.
            route.shouldHaveStartLocationCoordinates(new ParseGeoPoint(Double.parseDouble(cursor.getString(8)), Double.parseDouble(cursor.getString(7))));


            // The ID is parsed from text and throws NumberFormatException on null or non-numeric
            // values.
            offlineAnnounce.setID(Integer.parseInt(cursor.getString(0)));
            offlineAnnounce.setUserInfo(userInfo);
            offlineAnnounce.setDestination(cursor.getString(3));
            offlineAnnounce.setRoute(route);
            offlineAnnounce.setDate(cursor.getLong(12));
            offlineAnnounce.setUUID(cursor.getString(13));
            offlineAnnounce.setUserType(cursor.getInt(14));
        }

        return offlineAnnounce;
    }

    @Override
    public String getAnnounceUser() {
        return getUserInfo().getUsername();
    }

    @Override
    public String getAnnouncePosition() {
        return getRoute().getStartLocation();
    }

    @Override
    public String getAnnounceDestination() {
        return getRoute().getDestinationLocation();
    }

    @Override
    public String getAnnouncePhone() {
        return getUserInfo().getPhoneNumber();
    }

    @Override
    public ArrayList<String> getOptionalLocations() {
        // Returns null, not an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public boolean getState() {
        return state;
    }

    @Override
    public long getAnnounceDate() {
        return this.getDate();
    }
}
