/*
 * Models a live ride announce whose route holds start and destination names and coordinates, and
 * converts it between three forms: Parse objects, database ContentValues and Cursor rows. The
 * Parse keys and column names written by one method must match those read back by its paired
 * method in this class, so renaming a key means changing both sides. The class also adapts the
 * announce to MapAnnounce, exposing names, phone and geopoints taken from the route and user info,
 * along with a selection flag and a list of optional locations.
 */
package mike.ostia.rm.liveannounce;

import android.content.ContentValues;
import android.database.Cursor;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Date;

import mike.ostia.rm.autostop.utils.ParseHelper;
import mike.ostia.rm.autostop.utils.StringUtilities;
import mike.ostia.rm.extenstion.LiveAnnounceAdditionalLocations;
import mike.ostia.rm.mapannounce.MapAnnounce;
import mike.ostia.rm.objects.AbstractAnnounce;
import mike.ostia.rm.objects.LiveCoordinateRoute;
import mike.ostia.rm.objects.LiveUpdateData;
import mike.ostia.rm.objects.Route;
import mike.ostia.rm.objects.UserInfo;

public class LiveAnnounce extends AbstractAnnounce implements MapAnnounce {

	private static final String TAG = "Live Announce";
	/**
	 * Created eagerly, so adding, setting or reading optional locations works even on an announce
	 * built with the no-argument constructor.
	 */
	private LiveAnnounceAdditionalLocations additionalLocations = new LiveAnnounceAdditionalLocations();
	/**
	 * Stays null after the no-argument constructor until setRoute is called, and every route-based
	 * getter below dereferences it.
	 */
	private LiveCoordinateRoute route;
	/**
	 * Backs setState and getState, which MapAnnounce uses as a selected or unselected flag.
	 */
	private boolean isSelected;

	public LiveAnnounce(){

	}

	/**
	 * The superclass receives the destination name taken from the route, so route must be non-null
	 * when this constructor is called.
	 */
	public LiveAnnounce(UserInfo userInfo, String uuid, int userType,long date, LiveCoordinateRoute route) {
		super(route.getDestinationLocation(), userInfo, uuid, userType, date);
		this.route = route;
	}

	public LiveCoordinateRoute getRoute() {
		return route;
	}

	public void setRoute(LiveCoordinateRoute route) {
		this.route = route;
	}

	public ParseGeoPoint getCurrentPositionAsParseGeoPoint() {
		return route.getStartLocationCoordinates();
	}

	/**
	 * Stores the new start coordinates and also resets the inherited date to the current time, so
	 * getLastUpdate reflects the most recent position change.
	 */
	public void setCurrentPositionWithMicrodegrees(ParseGeoPoint currentPosition){
		route.shouldHaveStartLocationCoordinates(currentPosition);
		this.date.setTime(new Date().getTime());
	}

	public long getLastUpdate() {
		return date.getTime();
	}

	/**
	 * Overwrites the inherited date's value in place rather than replacing the object, so the date
	 * must already exist.
	 */
	public void setLastUpdate(long date) {
		this.date.setTime(date);
	}

	public double checkDistance() {
		return 0;
	}

	public void addAdditionalLocation(String location){
		additionalLocations.addAdditionalLocation(location);
	}

	public void setOptionalLocations(ArrayList<String> list){
		additionalLocations.setAdditionalLocations(list);
	}
	@Override
	public ArrayList<String> getOptionalLocations(){
		return additionalLocations.getAdditionalLocations();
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
	public ParseGeoPoint getDestinationGeoPoint() {
		return getRoute().getDestinationCoordinates();
	}

	@Override
	public ParseGeoPoint getStartLocationGeopoint() {
		return getRoute().getStartLocationCoordinates();
	}

	@Override
	public void setState(boolean state) {
		isSelected = state;
	}

	@Override
	public boolean getState() {
		return isSelected;
	}

	/**
	 * The Parse class is chosen from the user type by ParseHelper, and
	 * createLiveAnnounceFromParseAnnounce later reads the user type back from that class name. The
	 * destination is stored as two separate doubles, while the start position is stored as a
	 * single geopoint.
	 */
	public ParseObject convertLiveAnnounceToParseAnnounce(){
		ParseObject parseAnnounce = ParseHelper.createParseObjectBasedOnUserType(getUserType());
		parseAnnounce.put("username", getUserInfo().getUsername());
		parseAnnounce.put("lastUpdate", getDate());
		parseAnnounce.put("destinationLocationName", getRoute().getDestinationLocation());
		parseAnnounce.put("currentLocationName", getRoute().getStartLocation());
		parseAnnounce.put("phoneNumber", getUserInfo().getPhoneNumber());
		parseAnnounce.put("hasPhone",getUserInfo().hasPhoneNumber());
		ParseGeoPoint startLocationCoordinates = getRoute().getStartLocationCoordinates();
		parseAnnounce.put("destinationLocationLatitude", getRoute().getDestinationCoordinates().getLatitude());
		parseAnnounce.put("destinationLocationLongitude", getRoute().getDestinationCoordinates().getLongitude());
		parseAnnounce.put("currentLocationGeopoint", startLocationCoordinates);
		parseAnnounce.put("uuid", getUUID());
		parseAnnounce.put("id", getID());
		// The list is flattened to one string by StringUtilities, and the readers of this announce
		// split it back with convertStringToArrayList.
		parseAnnounce.put("optionalLocations",
				StringUtilities.convertArrayListToString(additionalLocations.getAdditionalLocations()));

		return parseAnnounce;
	}

	/**
	 * Rebuilds the announce from the keys written by convertLiveAnnounceToParseAnnounce. The route
	 * is built from the two location names first, and its coordinates are attached afterwards.
	 */
	public static LiveAnnounce createLiveAnnounceFromParseAnnounce(ParseObject parseAnnounce){
		String username = parseAnnounce.getString("username");
		UserInfo userInfo = new UserInfo(username);
		String phoneNumber = parseAnnounce.getString("phoneNumber");
		userInfo.setPhoneNumber(phoneNumber);

		String currentLocationName = parseAnnounce.getString("currentLocationName");
		String destinationLocationName = parseAnnounce.getString("destinationLocationName");

		LiveCoordinateRoute route = new LiveCoordinateRoute(currentLocationName, destinationLocationName);
		route.hasStartLocationCoordinates();
		route.hasDestinationCoordinates();

		ParseGeoPoint currentLocationGeoPoint = (ParseGeoPoint)parseAnnounce.get("currentLocationGeopoint");
		route.shouldHaveStartLocationCoordinatesFromParseGeoPoint(currentLocationGeoPoint);

		// The destination is reassembled from two stored doubles; ParseGeoPoint takes latitude
		// first, then longitude.
		double latitude = parseAnnounce.getDouble("destinationLocationLatitude");
		double longitude = parseAnnounce.getDouble("destinationLocationLongitude");
		ParseGeoPoint destinationLocationPGP = new ParseGeoPoint(latitude, longitude);
		route.shouldHaveDestinationCoordinates(destinationLocationPGP);

		String uuid = parseAnnounce.getString("uuid");
		String className = parseAnnounce.getClassName();
		// The user type is not stored as a field but is derived from the Parse class name.
		int userType = ParseHelper.getUserTypeBasedOnParseObjectClassname(className);

		long date = parseAnnounce.getLong("lastUpdate");

		LiveAnnounce result = new LiveAnnounce(userInfo, uuid, userType, date, route);
		// The id is set after construction because the constructor takes no id parameter.
		int id = parseAnnounce.getInt("id");
		result.setID(id);

		ArrayList<String> optionalLocations = StringUtilities.convertStringToArrayList(parseAnnounce.getString
				("optionalLocations"));

		result.setOptionalLocations(optionalLocations);

		return result;
	}

	/**
	 * Returns null when the announce is null. In the stored columns, the x columns hold longitude
	 * and the y columns hold latitude.
	 */
	public static ContentValues convertLiveAnnounceToContentValues(LiveAnnounce announce) {
		ContentValues cv = null;
		if(announce != null){
			UserInfo userInfo = announce.getUserInfo();
			Route route = announce.getRoute();
			cv = new ContentValues();

			cv.put("username", userInfo.getUsername());
			// The destination column is filled from the announce's own destination field, which
			// the full constructor copies from the route.
			cv.put("destination", announce.getDestination());
			cv.put("start_location", route.getStartLocation());
			cv.put("has_phone", userInfo.hasPhoneNumberInt());
			cv.put("phone_number", announce.getUserInfo().getPhoneNumber());
			cv.put("destination_x", route.getDestinationCoordinates().getLongitude());
			cv.put("destination_y", route.getDestinationCoordinates().getLatitude());
			cv.put("start_y", route.getStartLocationCoordinates().getLatitude());
			cv.put("start_x", route.getStartLocationCoordinates().getLongitude());
			cv.put("last_update", announce.getDate());
			cv.put("uuid", announce.getUUID());
			cv.put("user_type", announce.getUserType());
			cv.put("optional_locations",
					StringUtilities.convertArrayListToString(announce.getOptionalLocations()));
		}
		return cv;
	}

	/**
	 * Writes the same columns as convertLiveAnnounceToContentValues, but reads them straight from
	 * a Parse object using the keys set by convertLiveAnnounceToParseAnnounce.
	 */
	public static ContentValues convertParseAnnounceToContentValues(ParseObject parseAnnnounce){

		ContentValues cv = new ContentValues();
		cv.put("username", parseAnnnounce.getString("username"));
		cv.put("destination", parseAnnnounce.getString("destinationLocationName"));
		cv.put("start_location", parseAnnnounce.getString("currentLocationName"));
		// The Boolean phone flag is stored as 1 or 0.
		cv.put("has_phone", parseAnnnounce.getBoolean("hasPhone") ? 1 : 0);
		cv.put("phone_number", parseAnnnounce.getString("phoneNumber"));
		cv.put("destination_x", parseAnnnounce.getDouble("destinationLocationLongitude"));
		cv.put("destination_y", parseAnnnounce.getDouble("destinationLocationLatitude"));
		cv.put("start_y", parseAnnnounce.getParseGeoPoint("currentLocationGeopoint").getLatitude());
		cv.put("start_x", parseAnnnounce.getParseGeoPoint("currentLocationGeopoint").getLongitude());
		cv.put("last_update", parseAnnnounce.getLong("lastUpdate"));
		cv.put("uuid", parseAnnnounce.getString("uuid"));
		cv.put("optional_locations", parseAnnnounce.getString("optionalLocations"));

		// The user type defaults to 1, and the class name is compared ignoring case. For example,
		// "livepassengerannounces" gives 0, "LiveDriverAnnounces" gives 1, and any other class
		// name keeps the default of 1.
		int userType = 1;
		String announceContainer = parseAnnnounce.getClassName();

		if(announceContainer.equalsIgnoreCase("LiveDriverAnnounces")){
			userType = 1;
		}
		else if(announceContainer.equalsIgnoreCase("LivePassengerAnnounces")){
			userType = 0;
		}

		cv.put("user_type", userType);

		return cv;
	}

	/**
	 * Reads the row by fixed column positions 0 to 13, so the query's column order must match
	 * these indexes. Columns 4 to 7 are read as strings and parsed to doubles.
	 */
	public static LiveAnnounce convertToAnnounceFromCursor(Cursor cursor) {
		LiveAnnounce announce = new LiveAnnounce();
		UserInfo userInfo = new UserInfo(cursor.getString(1));
		userInfo.setPhoneNumber(cursor.getString(9));
		LiveCoordinateRoute route = new LiveCoordinateRoute(cursor.getString(2), cursor.getString(3));
		// Column 7 is passed as latitude and column 6 as longitude, which follows the
		// destination_y and destination_x layout; the start position uses columns 5 and 4 in the
		// same way.
		route.shouldHaveDestinationCoordinates(
				new ParseGeoPoint(Double.parseDouble(cursor.getString(7)),Double.parseDouble(cursor.getString(6))));
		route.shouldHaveStartLocationCoordinates(new ParseGeoPoint(Double.parseDouble(cursor.getString(5)),
				Double.parseDouble(cursor.getString(4))));
		// Column 0 is parsed from a string, so a non-numeric value throws a NumberFormatException.
		announce.setID(Integer.parseInt(cursor.getString(0)));
		announce.setUserInfo(userInfo);
		// Column 3 supplies both the route's destination and the announce's own destination field.
		announce.setDestination(cursor.getString(3));
		announce.setRoute(route);
		announce.setDate(cursor.getLong(10));
		announce.setUUID(cursor.getString(11));
		announce.setUserType(cursor.getInt(12));
		announce.setOptionalLocations(StringUtilities.convertStringToArrayList(cursor.getString(13)));

		return announce;
	}

	/**
	 * Builds a partial update that includes only the fields the data actually carries. A null name
	 * or geopoint, or a date of 0, is left out; for example, a geopoint with a date of 0 yields
	 * only start_y and start_x.
	 */
	public static ContentValues convertLiveUpdateDataToContentValues(LiveUpdateData data){
		ContentValues values = new ContentValues();

		String currentLocationName = data.getCurrentLocationName();
		ParseGeoPoint currentLocationGeoposition = data.getCurrentLocationGeoposition();
		long lastUpdate = data.getDate();

		if (currentLocationName != null) values.put("start_location", data.getCurrentLocationName());
		if (currentLocationGeoposition != null) {
			values.put("start_y", data.getCurrentLocationGeoposition().getLatitude());
			values.put("start_x", data.getCurrentLocationGeoposition().getLongitude());
		}
		if(lastUpdate != 0) values.put("last_update", data.getDate());

		return values;
	}

	@Override
	public long getAnnounceDate() {
		Date date = new Date();
		return date.getTime();
	}
}
