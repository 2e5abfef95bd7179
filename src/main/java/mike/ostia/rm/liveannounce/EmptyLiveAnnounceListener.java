/*
 * Implements all five live announce query callbacks as empty methods, so a caller can pass it
 * where no result handling is needed, or subclass it and override only the callbacks it cares
 * about.
 */
package mike.ostia.rm.liveannounce;

import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public class EmptyLiveAnnounceListener implements LiveAnnouncesParseOutListener
{

	@Override
	public void onLiveNearbyAnnouncesRetrieved(List<LiveAnnounce> announces)
	{

	}

	@Override
	public void onParseLiveAnnouncesRetrieved(List<ParseObject> parseObjects)
	{

	}

	@Override
	public void onNoLiveAnnounceRetrieved()
	{

	}

	@Override
	public void onLiveAnnouncesNotRetrievedWithParseException(ParseException exception)
	{

	}

	@Override
	public void onLiveMatchingAnnouncesRetrieved(List<LiveAnnounce> matchingAnnounces)
	{

	}
}
