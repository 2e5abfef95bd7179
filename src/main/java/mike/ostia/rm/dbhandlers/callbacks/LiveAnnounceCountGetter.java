/*
 * Callback that delivers the number of live announces as an int.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface LiveAnnounceCountGetter {
    void onLiveAnnouncesCountGet(int count);
}
