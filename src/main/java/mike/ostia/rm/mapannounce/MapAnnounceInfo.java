/*
 * Read-only details of an announcement: destination, long date, phone, user, position text,
 * optional locations and identifier.
 */
package mike.ostia.rm.mapannounce;

import java.util.ArrayList;

public interface MapAnnounceInfo {

	public String getAnnounceDestination();

	public long getAnnounceDate();

	public String getAnnouncePhone();

	public String getAnnounceUser();

	public String getAnnouncePosition();

	public ArrayList<String> getOptionalLocations();

	public String getUUID();
	
}
