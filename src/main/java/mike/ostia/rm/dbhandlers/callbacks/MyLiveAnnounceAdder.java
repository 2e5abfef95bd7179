/*
 * Callback that receives the user's own live announce once it is added.
 */
package mike.ostia.rm.dbhandlers.callbacks;

import mike.ostia.rm.liveannounce.LiveAnnounce;

public interface MyLiveAnnounceAdder {
    void onLiveAnnounceAdder(LiveAnnounce liveAnnounce);
}
