/*
 * Callback that delivers a list of fetched offline announces to its caller.
 */
package mike.ostia.rm.dbhandlers.callbacks;

import java.util.ArrayList;

import mike.ostia.rm.objects.OfflineAnnounce;

public interface OfflineAnnouncesGetter {
    public void onOfflineAnnouncesGet(ArrayList<OfflineAnnounce> offlineAnnouncesArray);
}
