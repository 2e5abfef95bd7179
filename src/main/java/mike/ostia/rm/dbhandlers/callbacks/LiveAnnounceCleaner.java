/*
 * Callback invoked once a live announce has been deleted, without any result.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface LiveAnnounceCleaner {
    void onLiveAnnounceDeleted();
}
