/*
 * Snapshot of a live position: a timestamp, a location name and a geographic point. The date is
 * set as a Date but read back as epoch milliseconds.
 */
package mike.ostia.rm.objects;

import com.parse.ParseGeoPoint;

import java.util.Date;

public class LiveUpdateData {
	
	private Date date;
	private String currentLocationName;
	private ParseGeoPoint currentLocationGeoposition;
	
	
	public LiveUpdateData(Date date, String currentLocationName, ParseGeoPoint currentLocationGeoPoint){
		this.date = date;
		this.currentLocationGeoposition = currentLocationGeoPoint;
		this.currentLocationName = currentLocationName;
	}
	
	public long getDate() {
		// Throws NullPointerException if the date was given as null.
		return date.getTime();
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getCurrentLocationName() {
		return currentLocationName;
	}
	public void setCurrentLocationName(String currentLocationName) {
		this.currentLocationName = currentLocationName;
	}
	public ParseGeoPoint getCurrentLocationGeoposition() {
		return currentLocationGeoposition;
	}
	public void setCurrentLocationGeoposition(
			ParseGeoPoint currentLocationGeoposition) {
		this.currentLocationGeoposition = currentLocationGeoposition;
	}

}
