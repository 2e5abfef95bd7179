/*
 * Callback that delivers a single fetched live announce to its caller.
 */
package mike.ostia.rm.dbhandlers.callbacks;

import mike.ostia.rm.liveannounce.LiveAnnounce;

public interface LiveAnnounceGetter {
    void onLiveAnnounceGet(LiveAnnounce liveAnnounce);
}
