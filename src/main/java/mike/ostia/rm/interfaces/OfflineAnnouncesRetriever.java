/*
 * Callback that delivers a list of offline announces once they have been retrieved.
 */
package mike.ostia.rm.interfaces;

import java.util.ArrayList;

import mike.ostia.rm.objects.OfflineAnnounce;

public interface OfflineAnnouncesRetriever {

	public void announcesRetrieved(ArrayList<OfflineAnnounce> announces);

}
