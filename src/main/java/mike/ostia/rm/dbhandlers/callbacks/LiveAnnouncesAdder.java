/*
 * Callback invoked when adding several live announces at once has finished.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface LiveAnnouncesAdder {
    void onMultipleLiveAnnouncesAdded();
}
