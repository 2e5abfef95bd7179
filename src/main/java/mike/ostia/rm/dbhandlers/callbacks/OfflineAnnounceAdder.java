/*
 * Callback that reports whether adding an offline announce succeeded.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface OfflineAnnounceAdder {
    public void onOfflineAnnounceAdded(boolean isSuccessful);
}
