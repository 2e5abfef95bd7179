/*
 * Callback with two result hooks, one for nearby live announces and one for matching live
 * announces.
 */
package mike.ostia.rm.dbhandlers.callbacks;

import java.util.ArrayList;

import mike.ostia.rm.liveannounce.LiveAnnounce;

public interface LiveAnnouncesGetter {

    void onLiveAnnouncesNearbyGetter(ArrayList<LiveAnnounce> retVal);
    void onLiveAnnouncesMatchingGetter(ArrayList<LiveAnnounce> retVal);
}
