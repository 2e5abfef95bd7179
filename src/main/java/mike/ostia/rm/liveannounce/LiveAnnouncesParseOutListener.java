/*
 * Callbacks for live announce Parse queries, covering nearby or matching announces, raw Parse
 * objects, an empty result, or a Parse exception.
 */
package mike.ostia.rm.liveannounce;

import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public interface LiveAnnouncesParseOutListener {
	public void onLiveNearbyAnnouncesRetrieved(List<LiveAnnounce> announces);
	public void onParseLiveAnnouncesRetrieved(List<ParseObject> parseObjects);
	public void onNoLiveAnnounceRetrieved();
	public void onLiveAnnouncesNotRetrievedWithParseException(ParseException exception);
	public void onLiveMatchingAnnouncesRetrieved(List<LiveAnnounce> matchingAnnounces);
}
