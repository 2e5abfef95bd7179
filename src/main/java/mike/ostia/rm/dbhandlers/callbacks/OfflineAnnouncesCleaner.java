/*
 * Callback that reports how many offline announces a delete removed.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface OfflineAnnouncesCleaner {
    public void onOfflineAnnouncesDeleted(int countDeletions);
}
