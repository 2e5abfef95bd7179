/*
 * Callback that delivers the number of stored offline announces.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface OfflineAnnouncesCounter {
    public void onOfflineAnnouncesCount(int countAnnounces);
}
