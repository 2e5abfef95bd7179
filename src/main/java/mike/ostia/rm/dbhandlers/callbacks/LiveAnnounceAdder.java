/*
 * Callback that reports whether adding a live announce succeeded.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface LiveAnnounceAdder {
    void onLiveAnnounceAdded(boolean isSuccessful);
}
