/*
 * Callback that reports how many offline announces an update changed.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface OfflineAnnouncesUpdater {
    void onOfflineAnnounceUpdated(int countUpdates);
}
