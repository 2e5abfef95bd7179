/*
 * Callback that delivers the raw Parse objects fetched for the user's own announce.
 */
package mike.ostia.rm.interfaces;

import com.parse.ParseObject;

import java.util.List;

public interface ParseMyAnnounceGetter {

	public void onMyAnnounceReceivedFromParse(List<ParseObject> parseObjects);

}
