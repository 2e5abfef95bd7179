/*
 * Callback that delivers the user's own live announce once it is fetched.
 */
package mike.ostia.rm.dbhandlers.callbacks;

import mike.ostia.rm.liveannounce.LiveAnnounce;

public interface MyLiveAnnounceGetter {
    void onMyLiveAnnounceGet(LiveAnnounce liveAnnounce);
}
