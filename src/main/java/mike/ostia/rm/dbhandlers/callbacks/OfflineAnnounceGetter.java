/*
 * Callback that delivers a single fetched offline announce.
 */
package mike.ostia.rm.dbhandlers.callbacks;

import mike.ostia.rm.objects.OfflineAnnounce;

public interface OfflineAnnounceGetter {
    public void onOfflineAnnounceGet(OfflineAnnounce offlineAnnounce);
}
