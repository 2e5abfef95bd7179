/*
 * Callback that delivers the offline announces obtained from a Parse query.
 */
package mike.ostia.rm.interfaces;

import java.util.ArrayList;

import mike.ostia.rm.objects.OfflineAnnounce;

public interface ParseAnnouncesGetter {
	public void onParseAnnouncesGet(ArrayList<OfflineAnnounce> offlineAnnounces);
}
