package mike.ostia.rm.liveannounce;

import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Date;

import mike.ostia.rm.autostop.utils.DistanceHelpers;
import mike.ostia.rm.autostop.utils.ParseHelper;

/**
 * A class to manage and create a parse query for parse server LiveAnnounce
 */
public class ParseLiveAnnounceQuery {

    /** The latitude radius. */
    private double destinationLatitudeRadius;
    
    /** The longitude radius. */
    private double destinationLongitudeRadius;
    
    /** The destination latitude. */
    private double destinationLatitude;
    
    /** The destination longitude. */
    private double destinationLongitude;
    
    /**
     * User type of looked for LiveAnnounce 
     */
    private int userType;

    /**
     * A time lower limit (the past). Only LiveAnnounces updated after this time are retrieved.
     */
    private long timeLimit;

    /** The current position of the user. */
    private ParseGeoPoint myCurrentPosition;

    /** The search radius around the current position, in kilometers. */
    private double myCurrentPositionRadiusInKm;
    
    /**
     * Read once when the object is built, so a later change of logged-in user is not picked up;
     * used to leave the user's own announces out of the results.
     */
    private String username = ParseUser.getCurrentUser().getUsername();

    /**
     * Instantiates a new parse LiveAnnounce query.
     */
    public ParseLiveAnnounceQuery() {
	// Default window is one hour (60 * 60 * 1000 = 3,600,000 ms), measured back from the moment of
	// construction.
	setTimeLimitForQuerriedAnnounces(3600000L);
	userType = 1;
	initializeQueryColumns();
    }

    /**
     * Instantiates a new parse LiveAnnounce query.
     * 
     *
     * @param myAnnounce the LiveAnnounce which called this constructor
     */
    public ParseLiveAnnounceQuery(LiveAnnounce myAnnounce) {
	// this() already sets the one-hour window and the default user type 1; the calls below then
	// override the type and the position.
	this();
	initializeQueryColumns();
	setMyUserType(myAnnounce.getUserType());
	setMyCurrentPosition(myAnnounce.getCurrentPositionAsParseGeoPoint());
    }
    
    /**
     * Do extra column initializations for special cases
     */
    private void initializeQueryColumns() {
	
    }
    
    /**
     * Sets my current user type
     *
     * @param uType the u type
     */
    public void setMyUserType(int uType) {
	userType = uType;
    }    

    /**
     * Sets the currently active user position
     * 
     *
     * @param myCurrentPosition the new my current position
     */
    public void setMyCurrentPosition(ParseGeoPoint myCurrentPosition) {
	this.myCurrentPosition = myCurrentPosition;
    }

    /**
     * Sets the distance radius of the looked for position from the current position in kilometers
     * 
     *
     * @param radInKilometers the new distance radius
     */
    public void setDistanceRadius(double radInKilometers) {
	myCurrentPositionRadiusInKm = radInKilometers;
    }
    
    /**
     * Sets the destination radius.
     *
     * @param radInKilometers the new destination radius
     */
    public void setDestinationRadius(int radInKilometers) {
	// Longitude degrees depend on latitude, so call setDestinationPosition first; otherwise
	// latitude 0 is used. The radius is not recomputed if the destination moves later.
	destinationLatitudeRadius = DistanceHelpers.convertKmToLatitudeDegrees(radInKilometers);
	destinationLongitudeRadius = DistanceHelpers.convertKmToLongitudeForLatitude(destinationLatitude,
		radInKilometers);
    }

    /**
     * Sets the time limit for querried LiveAnnounces.
     *
     * @param milis how far back in the past to search for LiveAnnounces
     */
    public void setTimeLimitForQuerriedAnnounces(long milis) {
	// The cutoff is fixed now, not when the query runs. For example, now = 10,000,000 ms and milis
	// = 3,600,000 gives 6,400,000.
	timeLimit = new Date().getTime() - milis;
    }

    /**
     * Sets the destination position.
     * 
     *
     * @param destinationLatitude the destination latitude
     * @param destinationLongitude the destination longitude
     */
    public void setDestinationPosition(double destinationLatitude, double destinationLongitude) {
	this.destinationLatitude = destinationLatitude;
	this.destinationLongitude = destinationLongitude;
    }

    /**
     * Gets the max latitude limit from the last used radius.
     *
     * @return the Maximum latitude limit
     */
    private double getMaxLat() {
	// The four limits form a box of destination ± radius; the query compares against them
	// strictly, so points exactly on an edge are excluded.
	return destinationLatitude + destinationLatitudeRadius;
    }

    /**
     * Gets the min latitude limit from the last used radius.
     *
     * @return the minimum latitude limit
     */
    private double getMinLat() {
	return destinationLatitude - destinationLatitudeRadius;
    }

    /**
     * Gets the max longitude limit from the last used radius.
     *
     * @return the maximum longitude limit
     */
    private double getMaxLong() {
	return destinationLongitude + destinationLongitudeRadius;
    }

    /**
     * Gets the min longitude limit from the last used radius.
     *
     * @return the minimum longitude limit
     */
    private double getMinLong() {
	return destinationLongitude - destinationLongitudeRadius;
    }

    /**
     * Create a ParseQuery object with all the setup requested via this class
     * 
     * 
     * @param activeVA - flag that says if the destination area and the time limit are applied to the query
     * @return the parse query, or null when no current position is set
     */
    public ParseQuery createParseAnnounceQuery(boolean activeVA) {
	// Callers must handle null, which means no current position has been set yet.
	ParseQuery query = null;
	if (myCurrentPosition != null) {
	    query = ParseHelper.getParseQueryBasedOnUserType(userType);
	    // The radius stays 0.0 unless setDistanceRadius was called.
	    query.whereWithinKilometers("currentLocationGeopoint",
		myCurrentPosition, myCurrentPositionRadiusInKm);

	    query.whereNotEqualTo("username", username);
	    // The destination box and the time limit apply only in this mode; otherwise any announce
	    // near the current position matches.
	    if (activeVA) {
		query.whereGreaterThan(
			"destinationLocationLatitude", getMinLat());
		// we are looking only for active LiveAnnounces so set the lower limit of the time 
		query.whereGreaterThan("lastUpdate", timeLimit);
		query.whereLessThan(
			"destinationLocationLatitude", getMaxLat());
		query.whereLessThan(
			"destinationLocationLongitude", getMaxLong());
		query.whereGreaterThan(
			"destinationLocationLongitude", getMinLong());
	    }
	} 
	return query;
    }
    
}
