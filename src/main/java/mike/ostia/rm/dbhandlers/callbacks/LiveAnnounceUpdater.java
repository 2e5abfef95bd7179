/*
 * Callback that reports how many live announces an update changed.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface LiveAnnounceUpdater {
    void onLiveAnnounceUpdated(int countUpdate);
}
